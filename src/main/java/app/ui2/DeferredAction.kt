/*
 * Two Boolean-returning callbacks that read their inputs from shared holders (Compose
 * MutableState, Kotlin Ref) when called, not when built. DeferredAction picks among stored
 * callbacks, and EnergyRefreshAction updates GameViewModel energy and level state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class DeferredAction(
    private val enabled: Boolean,
    private val first: MutableState<(() -> Unit)?>,
    private val second: MutableState<Boolean>,
    private val third: MutableState<() -> Unit>,
    private val fourth: MutableState<(() -> Unit)?>
) : () -> Boolean {
    override operator fun invoke(): Boolean =
        if (!enabled)
            run {
                first.value?.invoke()
                false
            }
        else {
            if (readFlag(second)) third.value() else fourth.value?.invoke()
            true
        }

}
class EnergyRefreshAction(
    private val enabled: Boolean,
    private val first: Ref.ObjectRef<String?>,
    private val third: GameViewModel,
    private val fourth: Ref.BooleanRef,
    private val fifth: Ref.IntRef
) : () -> Boolean {
    override operator fun invoke(): Boolean =
        run {
            first.element?.let { third.animateEnergy(it) }
            // Cleared so the same energy value is animated only once.
            first.element = null
            if (enabled) {
                third.dynamicFreeTicks -= 1
                fourth.element = false
                val post = fifth.element
                // Example: if fifth holds 5 and maxLevel is 3, maxLevel is raised to 5 and true is
                // returned; if fifth is 3 or less, a pending refresh is flagged and false is
                // returned.
                val more = post > third.maxLevel
                if (more) third.maxLevel = post else third.hasPendingRefresh = true
                third.maybeRefresh()
                more
            } else true
        }

}
