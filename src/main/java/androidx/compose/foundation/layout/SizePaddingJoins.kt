package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// The renamed SizeKt and PaddingKt calls of the Java composables, sizes in dp as floats.

/** The renamed size modifiers (SizeKt); [mask] marks arguments that take their defaults. */
object d_2 {
    /** height(dp). */
    @JvmStatic
    fun e(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    /** heightIn(min, max): mask bit 1 leaves max unbounded. */
    @JvmStatic
    fun g(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.heightIn(Dp(min), if ((mask and 2) != 0) Dp.Unspecified else Dp(max))

    /** size(dp), the same on both sides. */
    @JvmStatic
    fun j(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))

    /** size(width, height). */
    @JvmStatic
    fun k(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(Dp(width), Dp(height))
}

/** The renamed padding modifiers (PaddingKt). */
object a_2 {
    /** padding(horizontal, vertical). */
    @JvmStatic
    fun j(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(Dp(horizontal), Dp(vertical))

    /** padding(start, top, end, bottom). */
    @JvmStatic
    fun l(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))
}
