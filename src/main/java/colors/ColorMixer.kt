package colors

import androidx.core.graphics.ColorUtils

/** Color blending. */
object ColorMixer {
    /** Lays [foreground] over [background] by its alpha. */
    @JvmStatic
    fun composite(foreground: Int, background: Int): Int = ColorUtils.compositeColors(foreground, background)
}
