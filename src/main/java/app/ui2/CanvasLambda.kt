/*
 * Serves as one callback with two behaviours chosen by kind. Kind 0 draws a stroked circle on the
 * DrawScope argument, with the alpha taken from the Animatable's value. Any other kind converts
 * the Offset source into an IntOffset and ignores the argument.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class CanvasLambda(private val inset: Float, private val scale: Float, private val kind: Int, private val source: Any) :
    Function1<Any?, Any> {
    override fun invoke(density: Any?): Any {
        when (this.kind) {
            0 -> {
                val drawScope = density as DrawScope
                drawScope.drawCircle(
                    color = ThemeColors.currentTheme().stroke.copy(alpha = ((source as Animatable<*, *>).value as Number).toFloat()),
                    radius = with(drawScope) { 18.dp.toPx() },
                    center = OffsetUtil.d(inset, scale),
                    style = Stroke(width = with(drawScope) { 1.5.dp.toPx() })
                )
                return Unit
            }

            else -> {
                // Example: source (100, 200), inset 10 and scale 2 give x = 90 and y = 200 − 82 −
                // 10 = 108, each rounded to the nearest integer.
                val v = source as Offset
                return IntOffset(
                    (v.x - inset).roundToInt(), ((v.y - (41f * scale)) - inset).roundToInt()
                )
            }
        }
    }
}
