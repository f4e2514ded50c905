/*
 * Compose draw callbacks that turn dp inputs into pixels at draw time through the scope's density.
 * The constructor that is called fixes the mode, and invoke reads p1 as the matching scope type.
 */
package app.ui2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Draw lambdas for dashed strokes:
// mode 0 draws a dashed rounded border over the content (drawWithContent),
// mode 1 draws a faded dashed circle on a Canvas, its radius and center scaled by the density.
internal class DashedStrokeDrawer private constructor(
    private val mode: Int,
    private val strokeWidth: Float,
    private val color: Color,
    private val dashOn: Float,
    private val dashOff: Float,
) : (Any?) -> Unit {

    /**
     * With color second, this selects mode 0, the inset rounded border; strokeWidth is the stroke
     * width in dp.
     */
    constructor(
        strokeWidth: Float,
        color: Color,
        dashOn: Float,
        dashOff: Float,
    ) : this(0, strokeWidth, color, dashOn, dashOff)

    /**
     * With color first, this selects mode 1; here strokeWidth is the circle radius, and dashOn and
     * dashOff are its center x and y, all in dp.
     */
    constructor(
        color: Color,
        strokeWidth: Float,
        dashOn: Float,
        dashOff: Float,
    ) : this(1, strokeWidth, color, dashOn, dashOff)

    override fun invoke(p1: Any?) {
        when (mode) {
            // A receiver of the wrong scope type for the mode throws ClassCastException.
            0 -> with(p1 as ContentDrawScope) {
                // Content is drawn first so the border lies on top of it.
                drawContent()
                // The stroke is inset by half its width so it stays inside the bounds.
                val strokePx = strokeWidth.dp.toPx()
                // For example, 2 dp at density 3 gives a 6 px stroke and a 3 px inset, shrinks the
                // size by 6 px each way, and makes the corner 36 − 3 = 33 px, so the outer edge
                // keeps a 12 dp curve.
                val inset = strokePx / 2
                drawRoundRect(
                    color = color,
                    topLeft = Offset(inset, inset),
                    size = Size(
                        size.width - strokePx,
                        size.height - strokePx,
                    ),
                    cornerRadius = CornerRadius(
                        (12.dp.toPx() - inset)
                            .coerceAtLeast(0f),
                    ),
                    style = Stroke(
                        width = strokePx,
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(
                                dashOn.dp.toPx(),
                                dashOff.dp.toPx(),
                            ),
                            0f,
                        ),
                    ),
                )
            }
            else -> with(p1 as DrawScope) {
                // The color's alpha is replaced by 0.25, and the dash pattern is fixed at 2 dp on
                // and 5 dp off with a 1 dp line.
                drawCircle(
                    color = color.copy(alpha = 0.25f),
                    radius = density * strokeWidth,
                    center = Offset(
                        density * dashOn,
                        density * dashOff,
                    ),
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(
                                2.dp.toPx(),
                                5.dp.toPx(),
                            ),
                            0f,
                        ),
                    ),
                )
            }
        }
    }
}
