package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate

/**
 * Canvas drawing of a band that moves across the width with [sweep]; [variant] picks the skin.
 */
fun DrawScope.drawSkinSweep(variant: Int, sweep: State<Float>) {
    // Variant 0 draws the theme band; every other value draws the tilted shade.
    when (variant) {
        0 -> {
            val theme = ThemeColors.currentTheme()
            // dim the back:
            drawRect(color = theme.background.copy(alpha = 0.15f))
            // a band 30% wide at the sweep position, clipped to the bounds:
            val revealX = size.width * sweep.value
            // Clip to the whole canvas so the band is cut off at the edge.
            val glass = Path().apply { addRect(Rect(Offset.Zero, size)) }
            clipPath(glass) {
                drawRect(
                    color = theme.background,
                    topLeft = Offset(revealX, 0f),
                    size = Size(size.width * 0.3f, size.height),
                )
            }
        }

        else -> {
            // band: 35% wide, tilted 18 degrees around its centre.
            val band = size.width * 0.35f
            val bandLeft = size.width * sweep.value
            // Pivot at the band's centre: width 200, sweep 0.25 gives band 70, left 50, centre 85.
            val cx = bandLeft + band / 2
            val cy = size.height / 2
            rotate(18f, pivot = Offset(cx, cy)) {
                // Clear at both ends and 0.28 in the middle, so the band has soft edges.
                val shade = Brush.horizontalGradient(
                    listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.28f), Color.Black.copy(alpha = 0f)),
                    startX = bandLeft,
                    endX = bandLeft + band,
                )
                // over-tall: after the rotate the band has to reach past the top and bottom edges.
                drawRect(
                    brush = shade, topLeft = Offset(bandLeft, -size.height),
                    size = Size(band, size.height * 3),
                    blendMode = BlendMode.Plus,
                )
            }
        }
    }
}
