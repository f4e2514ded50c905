package app.ui2

import kotlin.jvm.functions.Function3

/**
 * Renders one of two slot lists. Kind 0 shows SlotList and expects values to be a Map. Any other
 * kind shows SlotListWithResult and expects values to be a Function1. A mismatched value makes the
 * cast throw.
 */
class ParcelListItem(
    val model: GameViewModel,
    val enabled: Boolean,
    val onToggle: C0.z_2,
    val values: Any?,
    val onDismiss: C0.z_2,
    val dismissed: s0.U_2,
    val valueState: s0.U_2,
    val errorState: s0.U_2,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerValue as s0.o_2
                val changed = (changedValue as Number).toInt()
                // Mask 0x11 keeps bits 0 and 4, and 16 means bit 4 is set and bit 0 clear. Only
                // then, and with D() true, does R() run instead of the content.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    composer.X(888919004)
                    var rememberedSelect = composer.M()
                    val empty = s0.l_2.a
                    // The selection callback is built only when the empty marker is read, then
                    // reused. Later changes to its captured values are not picked up.
                    if (rememberedSelect === empty) {
                        val callback = SlotSelectionCallbacks(onDismiss, onToggle, dismissed, valueState, 0)
                        composer.h0(callback)
                        rememberedSelect = callback
                    }
                    val select = rememberedSelect as Function1<*, *>
                    composer.q(false)
                    composer.X(888919607)
                    val enabledChanged = composer.h(enabled)
                    val map = values as Map<*, *>
                    val inputsChanged = enabledChanged or composer.i(map)
                    var rememberedToggle = composer.M()
                    // Rebuilt when enabled or the map changes, so the toggle never keeps acting on
                    // an old map or enabled flag.
                    if (inputsChanged || rememberedToggle === empty) {
                        val callback = SlotToggleCallbacks(map, enabled, onToggle, onDismiss, dismissed, errorState, 2)
                        composer.h0(callback)
                        rememberedToggle = callback
                    }
                    val toggle = rememberedToggle as Function1<*, *>
                    composer.q(false)
                    ButtonKt.SlotList(model, enabled, onToggle, select, toggle, composer, 3456)
                }
            }

            else -> {
                val composer = composerValue as s0.o_2
                val changed = (changedValue as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    composer.X(888934093)
                    val enabledChanged = composer.h(enabled)
                    var rememberedResult = composer.M()
                    val empty = s0.l_2.a
                    // Keyed only on enabled. The other captured values come from the build that
                    // first ran.
                    if (enabledChanged || rememberedResult === empty) {
                        val callback = SlotResultCallback(enabled, onToggle, onDismiss, dismissed, valueState)
                        composer.h0(callback)
                        rememberedResult = callback
                    }
                    val onResult = rememberedResult as Function2<*, *, *>
                    var rememberedSelect = p2.a_2.i(888935164, composer, false)
                    if (rememberedSelect === empty) {
                        val callback = SlotSelectionCallbacks(onDismiss, onToggle, dismissed, errorState, 1)
                        composer.h0(callback)
                        rememberedSelect = callback
                    }
                    val select = rememberedSelect as Function1<*, *>
                    composer.q(false)
                    composer.X(888935719)
                    // In this branch values must be a Function1, while kind 0 casts the same field
                    // to Map.
                    val onValue = values as Function1<*, *>
                    val valueChanged = composer.g(onValue)
                    var rememberedAction = composer.M()
                    // Each new callback instance gets a fresh CallbackActions wrapper, so the
                    // action never calls an old callback.
                    if (valueChanged || rememberedAction === empty) {
                        rememberedAction = CallbackActions(25, onValue)
                        composer.h0(rememberedAction)
                    }
                    val action = rememberedAction as Function0<*>
                    composer.q(false)
                    ButtonKt.SlotListWithResult(model, enabled, onToggle, onResult, select, action, composer, 24960)
                }
            }
        }
        return Unit
    }
}
