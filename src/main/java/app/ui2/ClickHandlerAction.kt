/*
 * Packs two click callbacks into one zero-argument function: the constructor used sets kind to 0
 * or 1 and invoke branches on it. Kind 0 either flushes the elapsed time held in timeState, or
 * shows and announces a "Hold to erase" hint and launches a counter-tagged coroutine. Kind 1 runs
 * an assign-count coroutine through GameScreens.runOnce when exactly one entry is present, and
 * otherwise sets valueState to true.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClickHandlerAction : () -> Unit {
    val kind: Int
    val scope: Any?
    val timeState: MutableState<*>?
    val target: Any?
    val valueState: MutableState<*>?
    val handler: MutableIntState?
    val extra: Any?
    val counterState: Any?
    val view: Any?

    constructor(
        handler: () -> Unit,
        list: ArrayList<Any?>,
        second: ArrayList<Any?>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableIntState,
        viewModel: GameViewModel,
        entry: CodeEntry
    ) {
        // Arguments land in fields by position, not by name. The view model goes to counterState,
        // the lambda to view and the entry to target, and the kind-1 branch of invoke casts each
        // field back to that type.
        kind = 1
        scope = list
        extra = second
        counterState = viewModel
        target = entry
        this.handler = fifth
        view = handler
        timeState = third
        valueState = fourth
    }

    constructor(
        scope: Any?,
        timeState: MutableState<*>,
        target: Any?,
        valueState: MutableState<*>,
        handler: MutableIntState,
        extra: MutableState<*>,
        counterState: MutableState<*>,
        view: View
    ) {
        kind = 0
        this.scope = scope
        this.timeState = timeState
        this.target = target
        this.valueState = valueState
        this.handler = handler
        this.extra = extra
        this.counterState = counterState
        this.view = view
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val view = view as View
                if (timeState!!.value != null) {
                    GameScreens3.flushElapsedTime(timeState!!, target, valueState!!, handler!!, false)
                } else if (valueState!!.value == SizeVariant.medium || valueState!!.value == SizeVariant.small) {
                    Haptics.playAmbientTap()
                    val message = LocalizedText.localize("Удержи, чтобы стереть", "Hold to erase")
                    (extra as MutableState<String>).value = message
                    val counter = counterState as MutableState<Int>
                    // Each tap bumps the counter, and DelayedReset3 receives the new value as a
                    // token, so the coroutine gets the count as it stood at this tap.
                    counter.value = counter.value + 1
                    val token = counter.value
                    // A throwing accessibility call is caught here, so it does not stop the
                    // coroutine launch below.
                    try {
                        view.announceForAccessibility(LocalizedText.localize("Удержи, чтобы стереть", "Hold to erase"))
                    } catch (t: Throwable) {
                        Result.failure<Unit>(t)
                    }
                    (scope as CoroutineScope).launch(block = DelayedReset3(token, counter, extra as MutableState<String>, null))
                }
            }
            else -> {
                // An empty scope list gives null here. That, like a second list whose size is not
                // exactly 1, falls to the else branch.
                val stamp = (scope as ArrayList<Any?>).firstOrNull() as ItemBox?
                if ((extra as ArrayList<Any?>).size == 1 && stamp != null) {
                    val counter = counterState as GameViewModel
                    GameScreens.runOnce(view as () -> Unit, counter, timeState!!, AssignCountCoroutine(counter, target as CodeEntry, stamp, handler!!, null))
                } else {
                    (valueState as MutableState<Any?>).value = true
                }
            }
        }
    }
}
