/*
 * Builds a one-argument callback whose behaviour is fixed by the constructor that made it, with
 * the captured values kept in untyped fields. The InsertCard constructor sets mode 0: invoke takes
 * a String, updates two Boolean flags, reads the counter and starts ConfirmTask in the given
 * scope. The Portal constructor sets mode 1: invoke takes a LinkCandidate and passes it, with
 * every captured state, to LinkPlanner.updateSelection. The same field holds different types in
 * each mode, so invoke casts each field according to mode.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class ActionHandler2 : Function1<Any?, Unit> {
    /**
     * Only the two constructors set mode, so it is always 0 or 1, and every cast in invoke depends
     * on it.
     */
    val mode: Int
    val target: Any?
    val viewModel: GameViewModel
    /**
     * Holds a CoroutineScope in mode 0 but a LinkMode in mode 1, just as index holds a
     * MutableIntState or an ArrayList.
     */
    val scope: Any?
    val index: Any?
    val firstState: Any?
    val secondState: Any?
    val thirdState: Any?
    val fourthArg: Any?
    val fifthArg: Any?

    constructor(
        card: InsertCard,
        coroutineScope: CoroutineScope,
        firstState: MutableState<Boolean>,
        counter: MutableIntState,
        secondState: MutableState<Boolean>,
        viewModel: GameViewModel,
        thirdState: MutableState<*>,
        list: List<*>,
        onDone: Function0<Unit>,
    ) {
        mode = 0
        target = card;
        scope = coroutineScope;
        this.firstState = firstState;
        index = counter;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.thirdState = thirdState;
        fourthArg = list;
        fifthArg = onDone
    }

    constructor(
        portal: Portal,
        viewModel: GameViewModel,
        linkMode: LinkMode,
        list: ArrayList<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
    ) {
        mode = 1
        target = portal
        this.viewModel = viewModel
        scope = linkMode
        index = list
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
        fourthArg = fourthState
        fifthArg = fifthState
    }

    /**
     * The input is cast before branching, so a value that is not a String in mode 0, or not a
     * LinkCandidate in mode 1, throws ClassCastException before any state changes.
     */
    override fun invoke(input: Any?) {
        val str: Any
        if (mode == 0) {
            str = input as String
        } else {
            str = input as LinkCandidate
        }
        when (mode) {
            0 -> {
                val card = target as InsertCard
                val command = str as String
                val coroutineScope = scope as CoroutineScope
                val secondFlag = secondState as MutableState<Boolean>
                val vm = viewModel
                val extraState = thirdState as MutableState<*>
                val list = fourthArg as List<*>
                val onDone = fifthArg as () -> Unit
                val firstFlag = firstState as MutableState<Boolean>
                
                // Both flags are written and the counter is read right away, before the coroutine
                // starts, so the UI sees the new flags at once and the task gets the index as it
                // was at this call.
                firstFlag.value = false
                val counter = index as MutableIntState
                val selected = counter.intValue
                secondFlag.value = true

                // ConfirmTask runs in its own coroutine, so invoke returns without waiting for it.
                coroutineScope.launch {
                    ConfirmTask(vm, card, selected, command, extraState, list, onDone, secondFlag)
                }
            }
            1 -> {
                val portal = target as Portal
                val vm = viewModel
                val linkMode = scope as LinkMode
                val list = index as ArrayList<*>
                val state1 = firstState as MutableState<*>
                val state2 = secondState as MutableState<*>
                val state3 = thirdState as MutableState<*>
                val state4 = fourthArg as MutableState<*>
                val state5 = fifthArg as MutableState<*>
                
                // The trailing false is always passed from this callback.
                LinkPlanner.updateSelection(portal, vm, linkMode, list, state1, state2, state3, state4, state5, str, false)
            }
        }
    }
}
