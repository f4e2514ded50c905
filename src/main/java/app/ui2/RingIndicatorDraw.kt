/*
 * Draws scaled image content framed by the current crop state, then strokes a circular ring over
 * it.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class RingIndicatorDraw(
        private val brush: ImageBitmap,
        private val lineWidth: Int,
        private val indicatorColor: Int,
        private val lineColor: Color,
        private val strokeWidth: MutableState<CropFrame>,
        private val secondStrokeWidth: Int
) : Function1<DrawScope, Unit> {
        override fun invoke(drawScope: DrawScope) {
                // A value of 0 selects a 2dp ring. Any other value gives a thinner 1.5dp ring.
                when (secondStrokeWidth) {
                        0 -> with(drawScope) {
                                // The frame is read from the state on every draw, so a new crop
                                // value changes the next frame.
                                val insetFrame = GameScreens.toBounds(strokeWidth.value, lineWidth, indicatorColor)
                                val profile = size.width
                                GameScreens.drawScaledContent(this, brush, insetFrame, profile)

                                // The radius is reduced by half the stroke width, so the ring's
                                // outer edge meets the bounds. For a 48px width at density 1,
                                // radius 23 with a 2px stroke covers 22 to 24.
                                val radius = size.width / 2f - 1.dp.toPx()

                                val style = Stroke(width = 2.dp.toPx())

                                // drawCircle centres on the scope by default, and it runs after
                                // the content so the ring stays visible.
                                drawCircle(color = lineColor, radius = radius, style = style)
                        }
                        else -> with(drawScope) {
                                val insetFrame = GameScreens.toBounds(strokeWidth.value, lineWidth, indicatorColor)
                                val profile = size.width
                                GameScreens.drawScaledContent(this, brush, insetFrame, profile)

                                // Same half-stroke inset as the other branch: 0.75dp for the 1.5dp
                                // stroke.
                                val radius = size.width / 2f - 0.75.dp.toPx()
                                val style = Stroke(width = 1.5.dp.toPx())

                                drawCircle(color = lineColor, radius = radius, style = style)
                        }
                }
        }
}
