/*
 * Paints a raised, pressable key into a Compose draw scope: an optional drop shadow, a dark base
 * plate, a gradient face pushed down by `intensity` dp, faint vertical stripes, a highlight edge
 * and, unless `flat`, a round knob. Each layer is drawn over the previous one, so changing the
 * order changes what covers what. The face position computed at the start is shared by the
 * gradient, stripes, highlight and knob, so they all move down together.
 */
package app.ui2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Because it is a (DrawScope) -> Unit, an instance can be passed directly wherever a draw lambda
 * is expected.
 */
class CanvasBackground(
    private val intensity: Float,
    private val dark: Boolean,
    private val flat: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val glossHeight = intensity.dp.toPx()
            val shadowOffset = 4.dp.toPx()
            val corner = CornerRadius(4.dp.toPx(), 4.dp.toPx())
            val shadowY = size.height - shadowOffset
            // Shadow strength falls linearly with intensity: 0 gives 1, 2 gives 0.5, and 4 or more
            // gives 0 or less, so the shadow is skipped.
            val gloss = 1f - intensity / 4f
            if (gloss > 0f) {
                drawRoundRect(
                    color = Color.Black.copy(alpha = 0.35f * gloss),
                    topLeft = Offset(0f, 2.dp.toPx() * gloss),
                    size = Size(size.width, size.height),
                    cornerRadius = corner,
                )
            }
            // The base plate covers the whole area; at intensity 0 the face leaves its bottom 4dp
            // showing.
            drawRoundRect(
                color = Color(if (dark) 0xFF5B6169 else 0xFF3B4046),
                topLeft = Offset(0f, 0f),
                size = Size(size.width, size.height),
                cornerRadius = corner,
            )
            // The gradient spans exactly the face's vertical extent, so its stops move down with
            // the face.
            val top = if (dark || flat) {
                Brush.verticalGradient(
                    0f to Color(0xFFEEF1F4),
                    0.55f to Color(0xFFB9C0C8),
                    1f to Color(0xFF8E959D),
                    startY = glossHeight,
                    endY = glossHeight + shadowY,
                )
            } else {
                Brush.verticalGradient(
                    colors = listOf(Color(0xFF9AA1A8), Color(0xFF6D747B)),
                    startY = glossHeight,
                    endY = glossHeight + shadowY,
                )
            }
            // the face is drawn lower the higher the intensity, so it looks pressed
            drawRoundRect(
                brush = top,
                topLeft = Offset(0f, glossHeight),
                size = Size(size.width, shadowY),
                cornerRadius = corner,
            )
            val step = 3.dp.toPx()
            val lineWidth = 1.dp.toPx()
            var x = 0f
            // Stripes repeat every 3dp and are 1dp wide, inset 1px from the face's top and bottom;
            // a 10dp-wide key gets stripes at 0, 3, 6 and 9dp.
            while (x < size.width) {
                drawRect(
                    color = Color.White.copy(alpha = 0.05f),
                    topLeft = Offset(x, glossHeight + 1f),
                    size = Size(lineWidth, shadowY - 2f),
                )
                x = x + step
            }
            // The highlight is inset by the corner radius on each side so it stays inside the
            // rounded corners; it dims once intensity reaches 4, the same point where the shadow
            // disappears.
            drawRect(
                color = Color.White.copy(alpha = if (intensity >= 4f) 0.4f else 0.85f),
                topLeft = Offset(corner.x, glossHeight),
                size = Size(size.width - corner.x * 2, lineWidth),
            )
            if (!flat) {
                val center = Offset(size.width / 2, shadowY / 2 + glossHeight)
                val knobRadius = 6.dp.toPx()
                if (dark) {
                    drawCircle(
                        color = Color(0x99FF3B2B),
                        radius = 3.dp.toPx() * 0.6f + knobRadius,
                        center = center,
                    )
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(Color(0xFFFF9C90), Color(0xFFE3261A), Color(0xFF8C1209)),
                            center = Offset(center.x - 0.3f * knobRadius, center.y - 0.3f * knobRadius),
                            radius = 1.17f * knobRadius,
                        ),
                        radius = knobRadius,
                        center = center,
                    )
                } else {
                    drawCircle(color = Color(0xFF4A4F56), radius = knobRadius, center = center)
                }
            }
        }
    }
}
