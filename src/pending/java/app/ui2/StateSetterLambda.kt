package app.ui2

import android.graphics.Bitmap

/**
 * Each kind writes primary and then secondary. Most kinds clear secondary.
 */
class StateSetterLambda(
    // Selects which lambda body runs.
    val kind: Int,
    val primary: s0.U_2<Any?>,
    val secondary: s0.U_2<Any?>,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Input is cut to its first 32 characters.
                primary.value = (p1 as String).take(32)
                secondary.value = null
                return
            }
            1 -> {
                val scope = p1 as L0.S_2
                // The same Float is applied to both m and n. Kind 3 repeats this body.
                scope.m((primary.value as Float))
                scope.n((primary.value as Float))
                scope.C(K0.c_2.f((secondary.value as K0.c_2).a_3))
                scope.O(K0.c_2.g((secondary.value as K0.c_2).a_3))
                return
            }
            2 -> {
                val from = p1 as Bitmap
                primary.value = from
                secondary.value = ExifData.instance
                return
            }
            3 -> {
                val scope = p1 as L0.S_2
                scope.m((primary.value as Float))
                scope.n((primary.value as Float))
                scope.C(K0.c_2.f((secondary.value as K0.c_2).a_3))
                scope.O(K0.c_2.g((secondary.value as K0.c_2).a_3))
                return
            }
            4 -> {
                // Resets to 1f with a zero K0.c_2.
                primary.value = 1f
                secondary.value = K0.c_2(0L)
                return
            }
            5 -> {
                primary.value = p1 as SelectedItem
                secondary.value = null
                return
            }
            6 -> {
                // Input is cut to its first 80 characters.
                primary.value = (p1 as String).take(80)
                secondary.value = null
                return
            }
            7 -> {
                primary.value = (p1 as String?)
                secondary.value = null
                return
            }
            else -> {
                primary.value = null
                secondary.value = null
                return
            }
        }
    }
}
