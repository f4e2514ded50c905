/*
 * Draws a marker for a colour, chosen by mode. Mode 0 paints a 3dp-wide bar the full height of the
 * left edge, but only when enabled. Every other mode draws a rectangle outline one dp thick: solid
 * over a 16% alpha fill when enabled, dashed and unfilled otherwise.
 */
package app.ui2

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class CanvasDrawer5(val mode: Int, val color: Long, val enabled: Boolean) :
    Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        when (mode) {
            0 -> {
                val tint = color
                val isClosed = enabled
                if (isClosed) {
                    val rectSize = Size(with(scope) { 3.dp.toPx() }, scope.size.height)
                    scope.drawRect(tint, size = rectSize)
                }
            }
            else -> {
                val tint = color
                val isClosed = enabled
                if (isClosed) {
                    scope.drawRect(tint.copy(alpha = 0.16f))
                }
                // density is the pixel count of 1dp, so the stroke is always one dp wide.
                val strokeWidth = scope.density
                val half = strokeWidth / 2
                // The rectangle is inset by half the stroke, so the centred stroke stays inside
                // the bounds. With density 2 the stroke is 2px, the origin is (1,1) and the size
                // is width-2 by height-2.
                val topLeft = Offset(half, half)
                val rectSize = Size(scope.size.width - strokeWidth, scope.size.height - strokeWidth)
                val pathEffect = if (isClosed) {
                    null
                } else {
                    // Each dash and gap is three stroke widths long; with density 2 that is 6px on
                    // and 6px off, starting at phase 0.
                    val dashIntervals = floatArrayOf(3 * strokeWidth, 3 * strokeWidth)
                    DashPathEffect(dashIntervals, 0.0f).toComposePathEffect()
                }
                scope.drawRect(tint, topLeft, rectSize, style = Stroke(strokeWidth, pathEffect = pathEffect))
            }
        }
    }
}
