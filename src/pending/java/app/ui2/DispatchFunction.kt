/*
 * Packs the arguments for one of four calls into a kind code, a flag and four untyped slots, so
 * that one Function2 type stands for each call. invoke casts the slots back according to kind and
 * makes the call. Kinds 0, 1 and 3 draw composables and take p1 as the Composer, while kind 2
 * handles a key input, with p1 as a string and p2 as a list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.runtime.snapshots.SnapshotStateMap

class DispatchFunction : Function2<Any?, Any?, Any?>{
    /**
     * Selects the branch in invoke; each constructor sets a different value from 0 to 3.
     */
    val kind: Int
    val flag: Boolean
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(viewModel: GameViewModel, enabled: Boolean, entries: Map<*, *>,
                onFirst: (Any?) -> Any?,
                onSecond: (Any?) -> Any?, changed: Int) {
        kind = 1; flag = enabled; first = viewModel
        second = entries; third = onFirst; fourth = onSecond
    }

    constructor(enabled: Boolean, modifier: Modifier, onFirst: (() -> Unit), onSecond: (() -> Unit),
                content: ComposableLambda, changed: Int) {
        kind = 0; flag = enabled; first = modifier
        second = onFirst; third = onSecond; fourth = content
    }

    constructor(label: String, start: Long?, end: Long?, enabled: Boolean, modifier: Modifier, changed: Int) {
        // The slots here do not follow the parameter order of drawCassette, and invoke puts them
        // back in that order.
        kind = 3; flag = enabled; first = modifier; second = label; third = start; fourth = end
    }

    constructor(enabled: Boolean, firstSelection: SnapshotStateMap<Any?, Any?>, secondSelection: SnapshotStateMap<Any?, Any?>,
                pending: MutableState<Any?>, result: MutableState<Any?>) {
        kind = 2; flag = enabled; first = firstSelection; second = secondSelection; third = pending; fourth = result
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> { val composer = p1 as Composer
                SwitchWithActions(flag, first as Modifier, second as (() -> Unit),
                    third as (() -> Unit), fourth as ComposableLambda, composer,
                    updateChangedFlags(24577)) }
            1 -> { val composer = p1 as Composer
                showResultsSummary(first as GameViewModel, flag,
                    second as Map<*, *>,
                    third as (Any?) -> Any?,
                    fourth as (Any?) -> Any?, composer,
                    updateChangedFlags(3457)) }
            // With flag set, both selection maps, pending and the string go to
            // toggleSelectionAndReset. Otherwise the code runs only when ThrottleGate.tryAcquire
            // returns false, and a parsed request clears pending and becomes the result.
            2 -> { val c = p1 as String; val codes = p2 as List<*>
                val pending = third as MutableState<Any?>
                if (flag) {
                    toggleSelectionAndReset(first as SnapshotStateMap<Any?, Any?>, second as SnapshotStateMap<Any?, Any?>, pending, c)
                } else if (!ThrottleGate.tryAcquire()) {
                    GameComposables.parseKeyRequest(c, codes, null)?.let { request ->
                        Haptics.playAmbientPulse()
                        pending.value = null; (fourth as MutableState<Any?>).value = request } } }
            else -> { val composer = p1 as Composer
                // Any kind other than 0, 1 or 2 takes this branch, though only kind 3 is set by a
                // constructor.
                drawCassette(second as String, third as Long?, fourth as Long?,
                    flag, first as Modifier, composer, updateChangedFlags(24577)) }
        }
        return Unit
    }
}
