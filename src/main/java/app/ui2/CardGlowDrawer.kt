/*
 * Draws an emblem at the centre. While progress is below 1.25, it reveals that content from the
 * top with a masking gradient and, if glowAlpha is positive, darkens a band at the reveal edge.
 */
package app.ui2

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min

class CardGlowDrawer(
    @JvmField val startX: Float,
    @JvmField val endX: Float,
    @JvmField val progress: Float,
    @JvmField val glowAlpha: Float
) : (DrawScope) -> Unit {
    override fun invoke(p: DrawScope) {
        val emblemSize = with(p) { 96.dp.toPx() }
        GameComposables.drawEmblem(p, p.center, emblemSize, startX + endX)
        val progress = progress
        // At 1.25 the opaque stop reaches 1, so the whole extent is kept and no mask is drawn.
        if (progress < 1.25f) {
            val extent = p.size.minDimension
            val baseColor = Color.Black
            val edgeColor = Color.Transparent
            // Example: progress 0.5 keeps the content above 0.25 of extent, fades it out by 0.5
            // and hides everything below.
            val stops = arrayOf(
                0f to baseColor,
                min(1f, max(0f, progress - 0.25f)) to baseColor,
                min(1f, max(0.001f, progress)) to edgeColor
            )
            // Masks the already drawn content with the reveal gradient
            p.drawRect(Brush.verticalGradient(*stops, startY = 0f, endY = extent), blendMode = BlendMode.DstIn)
            if (glowAlpha > 0f) {
                // At progress 0.5 the band runs from 0.2 to 0.5 of extent; SrcAtop darkens only
                // pixels the mask left visible.
                val bandCenter = (progress - 0.15f) * extent
                val colors = listOf(edgeColor, baseColor.copy(alpha = 0.85f), edgeColor)
                val halfBand = extent * 0.15f
                p.drawRect(
                    Brush.verticalGradient(colors, bandCenter - halfBand, bandCenter + halfBand),
                    blendMode = BlendMode.SrcAtop
                )
            }
        }
    }
}
