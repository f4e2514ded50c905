/*
 * Paints a gauge as a function object on a DrawScope. It draws a background path sized by
 * fraction, then an inner panel with an inset outline, two dials with three spokes each, and a
 * thin bar whose fill follows level. Positions come from the canvas size and dp constants.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class DrawGauge(
    private val fraction: Dp,
    private val level: Int,
) : (DrawScope) -> Unit { override fun invoke(canvas: DrawScope) = with(canvas) {
                val b = Rect(Offset.Zero, size)
                // Both path measures scale with fraction in pixels, at 2.8% and 8.5% of it.
                drawPath(
                    createBorderPath(b, fraction.toPx() * 0.028f, fraction.toPx() * 0.085f),
                    Col.surfaceVar
                )
                val pad = 7.dp.toPx()
                // The panel is inset by pad on the left, top and right, but its height is 62% of
                // the whole canvas, so its bottom is not tied to the lower edge.
                val inner = Rect(pad, pad, size.width - pad, pad + size.height * 0.62f)
                drawRect(StampUi.colorTitle, inner.topLeft, inner.size)
                val tm = 3.dp.toPx()
                drawRect(
                    StampUi.colorSubtitle,
                    Offset(pad + tm, pad + tm),
                    Size(inner.width - tm * 2, inner.height - tm * 2),
                    style = Stroke(1.dp.toPx())
                )
                // Dial centres sit 24% of the panel width in from each side, and the radius is 17%
                // of that width. A width of 200 gives centres at pad+48 and pad+152 and a radius
                // of 34.
                val cx = floatArrayOf(
                    pad + inner.width * 0.24f,
                    inner.right - inner.width * 0.24f
                )
                val centr = pad + inner.height * 0.50f
                val r = inner.width * 0.17f
                for (cxi in cx) {
                    drawCircle(
                        StampUi.colorSubtitle,
                        r, Offset(cxi, centr), style = Stroke(1.5.dp.toPx())
                    )
                    drawCircle(
                        StampUi.colorSubtitle,
                        r * 0.3f, Offset(cxi, centr)
                    )
                    for (k in 0 until 3) {
                        // Spokes are 120° apart starting at −90°, which points up because y grows
                        // downward. Each spoke reaches 85% of r.
                        val ang = k * 2 * PI / 3 - PI / 2
                        drawLine(
                            Col.currentTheme().lineColor,
                            Offset(cxi, centr),
                            Offset((cos(ang) * (0.85f * r)).toFloat() + cxi, (sin(ang) * (0.85f * r)).toFloat() + centr),
                            1.dp.toPx()
                        )
                    }
                }
                val barY = inner.height * 0.78f + inner.top
                val barW = inner.width * 0.60f
                val barX = inner.center.x - barW / 2
                drawRect(StampUi.colorSubtitle.copy(alpha = 0.3f), Offset(barX, barY), Size(barW, 2.dp.toPx()))
                // The fill is level tenths of barW, capped at ten, drawn over a 30% alpha track.
                // Level 4 on a 120 px bar fills 48 px.
                drawRect(StampUi.colorSubtitle, Offset(barX, barY), Size(min(level, 10) * barW / 10f, 2.dp.toPx()))
            }
}
