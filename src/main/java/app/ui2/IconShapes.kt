package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** Geometry helpers of the drawn icons. */
object IconShapes {
    /** The point at fractions ([fx], [fy]) of the square of side [s] whose top left is ([left], [top]). */
    fun iconPoint(left: Float, s: Float, top: Float, fx: Float, fy: Float): Offset = Offset(left + s * fx, top + s * fy)

    /**
     * A ring that grows from [from] to [to] of the icon's smaller side as [progress] goes from 0 to
     * 1, fading out, with a stroke of [strokeDp] dp.
     */
    fun drawProgressPulse(scope: DrawScope, color: Color, progress: Float, from: Float, to: Float, strokeDp: Float) {
        val p = progress.coerceIn(0f, 1f)
        val radius = scope.size.minDimension * (from + (to - from) * p)
        scope.drawCircle(color.copy(alpha = 1f - p), radius, scope.center, style = Stroke(with(scope) { strokeDp.dp.toPx() }))
    }
}

/** Draws an icon by [key]; the drawing itself is [draw], called with the scope. */
object RgbF {
    fun renderCached(scope: DrawScope, key: String, color: Color, draw: (Any?) -> Any?) {
        draw(scope)
    }
}
