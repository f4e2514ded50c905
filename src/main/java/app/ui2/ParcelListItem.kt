/*
 * Renders one of two slot lists chosen by kind: kind 0 calls ButtonKt.SlotList and any other kind
 * calls ButtonKt.SlotListWithResult. Each branch keeps its callbacks in the composer's remembered
 * slots and rebuilds a callback only when the inputs it is keyed on change. The two
 * SnapshotStateMaps and the MutableState fields are shared, so the same instances go into several
 * callbacks and into the list itself.
 */
package app.ui2

import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * values changes type with kind: it must be a Map for kind 0 and a one-argument function
 * otherwise. Passing the other type makes the cast in invoke throw.
 */
class ParcelListItem(
    val model: GameViewModel,
    val enabled: Boolean,
    val onToggle: SnapshotStateMap<Any?, Any?>,
    val values: Any?,
    val onDismiss: SnapshotStateMap<Any?, Any?>,
    val dismissed: MutableState<Any?>,
    val valueState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The scope argument is never read, and the result is always Unit.
     */
    override fun invoke(scope: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                // The group is skipped when the change mask reports nothing relevant changed and
                // the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(888919004)
                    var rememberedSelect = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The select callback compares no inputs, so it is built once on first
                    // composition. Variant 0 receives valueState.
                    if (rememberedSelect === empty) {
                        val callback = SlotSelectionCallbacks(onDismiss, onToggle, dismissed, valueState, 0)
                        composer.updateRememberedValue(callback)
                        rememberedSelect = callback
                    }
                    val select = rememberedSelect as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(888919607)
                    val enabledChanged = composer.changed(enabled)
                    val map = values as Map<*, *>
                    val inputsChanged = enabledChanged or composer.changedInstance(map)
                    var rememberedToggle = composer.rememberedValue()
                    // The toggle callback is rebuilt when enabled changes or a different map
                    // instance arrives. It is the only one here that gets the values map and
                    // errorState.
                    if (inputsChanged || rememberedToggle === empty) {
                        val callback = SlotToggleCallbacks(map, enabled, onToggle, onDismiss, dismissed, errorState, 2)
                        composer.updateRememberedValue(callback)
                        rememberedToggle = callback
                    }
                    val toggle = rememberedToggle as Function1<*, *>
                    composer.endReplaceGroup()
                    ButtonKt.SlotList(model, enabled, onToggle, select, toggle, composer, 3456)
                }
            }

            else -> {
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(888934093)
                    val enabledChanged = composer.changed(enabled)
                    var rememberedResult = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The result callback is keyed only on enabled. Replacing the maps or states
                    // held in fields does not rebuild it.
                    if (enabledChanged || rememberedResult === empty) {
                        val callback = SlotResultCallback(enabled, onToggle, onDismiss, dismissed, valueState)
                        composer.updateRememberedValue(callback)
                        rememberedResult = callback
                    }
                    val onResult = rememberedResult as Function2<*, *, *>
                    var rememberedSelect = composer.run { endReplaceGroup(); startReplaceGroup(888935164); rememberedValue() }
                    if (rememberedSelect === empty) {
                        // Unlike kind 0, select here is variant 1 and receives errorState rather
                        // than valueState. It too is built only once.
                        val callback = SlotSelectionCallbacks(onDismiss, onToggle, dismissed, errorState, 1)
                        composer.updateRememberedValue(callback)
                        rememberedSelect = callback
                    }
                    val select = rememberedSelect as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(888935719)
                    val onValue = values as Function1<*, *>
                    val valueChanged = composer.changed(onValue)
                    var rememberedAction = composer.rememberedValue()
                    // CallbackActions wraps the supplied function and is rebuilt whenever
                    // composer.changed reports a different function. Because that check uses
                    // equals, a fresh lambda instance on each recomposition rebuilds it every
                    // time.
                    if (valueChanged || rememberedAction === empty) {
                        rememberedAction = CallbackActions(25, onValue)
                        composer.updateRememberedValue(rememberedAction)
                    }
                    val action = rememberedAction as Function0<*>
                    composer.endReplaceGroup()
                    ButtonKt.SlotListWithResult(model, enabled, onToggle, onResult, select, action, composer, 24960)
                }
            }
        }
        return Unit
    }
}
