package app.ui2

import kotlin.math.roundToInt

/**
 * The meaning of each state depends on kind: gestureGate is a Boolean for kinds 0 and 1, a Float
 * zoom for kind 2, and a Number for the default.
 */
class StateUpdateLambda(
    val gestureGate: s0.U_2<Any?>,
    val fields: s0.U_2<Any?>,
    val note: s0.U_2<Any?>,
    // Selects which lambda body runs.
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val title = p1 as String
                // While gestureGate is true, the title is ignored and no haptic fires.
                if (!(gestureGate.value as Boolean)) {
                    fields.value = title
                    note.value = null
                    Haptics.click()
                }
                return Unit
            }
            1 -> {
                val title = p1 as String
                if (!(gestureGate.value as Boolean)) {
                    fields.value = title
                    note.value = null
                    Haptics.click()
                }
                return Unit
            }
            2 -> {
                Haptics.click()
                // Double tap toggles between no zoom and 2.5× zoom.
                if ((gestureGate.value as Float) > 1.01f) {
                    gestureGate.value = 1f
                    fields.value = K0.c_2(0L)
                } else {
                    gestureGate.value = 2.5f
                    fields.value = K0.c_2(UiUtils.scaledOffset(note,
                        (fields.value as K0.c_2).a_3, 2.5f))
                }
                return Unit
            }
            3 -> {
                val coords = p1 as a1.p_2
                val off = coords.c0(0L)
                gestureGate.value = K0.c_2.g(off)
                fields.value = K0.c_2.f(off)
                // Adds the low 32 bits of Z() to the g coordinate.
                note.value = K0.c_2.g(off) + (coords.Z() and 0xffffffffL).toInt()
                return Unit
            }
            else -> {
                // For example, 3.6 becomes 4 and 12.0 becomes 10.
                val level = (p1 as Float).roundToInt().coerceIn(0, 10)
                // Callbacks run only when the level changes. True is returned either way.
                if (level != (gestureGate.value as Number).toInt()) {
                    (fields.value as (Any?) -> Any?).invoke(level)
                    (note.value as () -> Any?).invoke()
                }
                return true
            }
        }
    }
}
