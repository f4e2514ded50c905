package L0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toComposePathEffect

// Colour values and calls of the Java canvas blocks, on packed colour longs.

object x {
    /** Black, packed. */
    @JvmField
    val b: Long = Color.Black.value.toLong()

    /** White, packed. */
    @JvmField
    val d: Long = Color.White.value.toLong()

    /** [color] with its alpha replaced by [alpha] (Color.copy(alpha = ...)). */
    @JvmStatic
    fun c(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** The red component of [color] (Color.red). */
    @JvmStatic
    fun i(color: Long): Float = Color(color.toULong()).red

    /** The green component of [color] (Color.green). */
    @JvmStatic
    fun h(color: Long): Float = Color(color.toULong()).green

    /** The blue component of [color] (Color.blue). */
    @JvmStatic
    fun f(color: Long): Float = Color(color.toULong()).blue
}

/** An Android path effect as a Java canvas block hands it to a stroke. */
class l_2(private val effect: android.graphics.PathEffect) {
    fun toPathEffect(): PathEffect = effect.toComposePathEffect()
}

/** A drawing canvas as the Java canvas blocks hold it; [m] saves its state. */
class u_2(@JvmField val canvas: androidx.compose.ui.graphics.Canvas) {
    fun m() = canvas.save()
}

/** Colour conversions on packed colour longs. */
object s_2 {
    /** The ARGB int of [color] (Color.toArgb). */
    @JvmStatic
    fun x(color: Long): Int = Color(color.toULong()).toArgb()
}
