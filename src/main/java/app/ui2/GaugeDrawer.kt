/*
 * Draw callback for a dial gauge inside a given shape. It fills and strokes the inset shape
 * outline. Then, clipped to that outline, it draws a tick scale, an arc just outside the ticks,
 * and a needle whose angle comes from frac plus elapsed. All of these share one centre (va, vb)
 * and radius maxR.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp

class GaugeDrawer(
    val shape: Shape,
    val edge: Color,
    val dot: Color,
    val dotDim: Color,
    val animActive: Boolean,
    val frac: Double,
    val elapsed: Double,
    val fillMix: Boolean,
    val warn: Color,
) : Function1<DrawScope, Unit> {
    override fun invoke(context: DrawScope) {
        with(context) {
            // Inset by half a dp on each side and shifted back by the same amount, so the 1 dp
            // outline stroke, centred on the path, stays inside the drawing area.
            val s = 0.5f.dp.toPx()
            val r = Offset(s, s)
            val shape2 = shape.createOutline(
                Size(size.width - s * 2f, size.height - s * 2f),
                layoutDirection,
                context
            )
            val path = Path()
            when (shape2) {
                is Outline.Rectangle -> path.addRect(shape2.rect)
                is Outline.Rounded -> path.addRoundRect(shape2.roundRect)
                is Outline.Generic -> path.addPath(shape2.path)
            }
            path.translate(r)
            drawPath(path = path, color = edge.copy(alpha = 0.08f))
            drawPath(path = path, color = edge.copy(alpha = 0.35f), style = Stroke(1.dp.toPx()))

            // Ticks, arc and needle are cut off wherever they reach past the shape.
            clipPath(path) {
                val cos70 = kotlin.math.cos(1.2217304763960306).toFloat()
                // The radius is the smaller of a width bound (16 dp margin each side) and a height
                // bound. When the height bound wins, vb minus maxR works out to exactly 11 dp, so
                // the circle of radius maxR reaches to 11 dp below the top.
                val maxR = minOf(
                    size.width / 2f - 16.dp.toPx(),
                    (size.height - 17.dp.toPx() - 12.dp.toPx() * cos70) / (1f - cos70)
                )
                val va = size.width / 2f
                val vb = (maxR - 12.dp.toPx()) * cos70 + size.height - 6.dp.toPx()

                // Шкала на 140°, начиная с −160°
                val density = 20
                // There are 21 ticks over the sweep. i = 0, 5, 10, 15 and 20 are long (12 dp, 2 dp
                // wide), and the rest are short (7 dp). From i = 14 (t = 0.7) on, ticks take the
                // full dot colour.
                for (i in 0..density) {
                    val t = i.toDouble() / density
                    val rad = 2.443460952792061 * t + -2.792526803190927
                    val big = i % 5 == 0
                    val col = if (t >= 0.7) dot else dotDim.copy(alpha = if (big) 0.9f else 0.5f)
                    drawLine(
                        color = col,
                        start = GameScreens.computeOffset(va, vb, rad, maxR - if (big) 12.dp.toPx() else 7.dp.toPx()),
                        end = GameScreens.computeOffset(va, vb, rad, maxR),
                        strokeWidth = if (big) 2.dp.toPx() else 1.dp.toPx(),
                    )
                }

                // The arc lies 3 dp beyond the tick ends and is dimmed to 60% alpha while
                // animActive is false.
                val radius = maxR + 3.dp.toPx()
                val startAngle = Math.toDegrees(-1.0821041362364845).toFloat()
                val sweepAngle = Math.toDegrees(0.7330382858376184).toFloat()
                val dotColor = dot.copy(alpha = if (animActive) 1.0f else 0.6f)
                val arcOffset = Offset(va - radius, vb - radius)
                val arcSize = Size(radius * 2f, radius * 2f)
                drawArc(
                    color = dotColor,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = arcOffset,
                    size = arcSize,
                    style = Stroke(width = 4.dp.toPx()),
                )
                // For frac = 0.5 and elapsed = 0 this gives 0.5 × 140° − 160° = −90°. A frac above
                // 1 is capped at the scale end, but elapsed is added after the cap. The needle
                // runs from 14 dp behind the centre to 2 dp short of maxR.
                val angle = 2.443460952792061 * minOf(1.0, frac) + -2.792526803190927 + elapsed
                val paintCol = if (fillMix) dot else warn
                drawLine(
                    color = paintCol,
                    start = GameScreens.computeOffset(va, vb, Math.PI + angle, 14.dp.toPx()),
                    end = GameScreens.computeOffset(va, vb, angle, maxR - 2.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}
