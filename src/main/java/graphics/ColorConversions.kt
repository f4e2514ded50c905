package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

// Colour conversions the map code calls under this name.
object Colors {
    /** The colour as an ARGB int, as Android views and MapLibre take it. */
    fun toArgb(color: Color): Int = color.toArgb()
}
