package androidx.fragment.app

import androidx.compose.ui.graphics.Color

// A colour step of the Java canvas blocks, under the renamed name they call it by.
object B0_2 {
    /** [color] (packed) with its alpha replaced by [alpha]; [base] is the same colour again. */
    @JvmStatic
    fun d(alpha: Float, color: Long, @Suppress("UNUSED_PARAMETER") base: Long): Long =
        Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** [on] when [flag] is true, else 0 (an animation target that follows a flag). */
    @JvmStatic
    fun f(flag: Any?, on: Float): Float = if (flag == true) on else 0.0f

    /** A new icon path that starts with a move to ([x], [y]). */
    @JvmStatic
    fun e(x: Float, y: Float): R0.g_2 = R0.g_2().also { it.k(x, y) }
}
