/*
 * Implements three callbacks in one function object, choosing the body by kind and casting source,
 * target and the argument to what that body needs. Kind 0 turns two Float animatables into values
 * for a graphics layer. Kind 1 draws a dashed outline of a point list and rings the glyph's first
 * selected point. Every other kind finds the selected, visible marker placement and returns an
 * IntOffset for it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.graphics.DashPathEffect
import kotlin.math.roundToInt
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

class ChartDrawLambda(
    val density: Float,
    // Selects which lambda body runs.
    val kind: Int,
    val source: Any?,
    val target: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the kind 1 outline drawer, with the points as source and the glyph as target.
     */
    constructor(points: List<*>, glyph: CommandGlyph, density: Float) :
        this(density, 1, points, glyph)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                // A source value of 0.5 gives -(0.5 × 28 + 120) = -134, which is multiplied by
                // density and passed to O.
                scope.O(-(((source as Animatable<Float, AnimationVector1D>).d() as Number).toFloat() * 28 + 120) * density)
                scope.drawContent(((target as Animatable<Float, AnimationVector1D>).d() as Number).toFloat())
                return Unit
            }
            1 -> {
                val scope = p1 as DrawScope
                // r, the smaller canvas side, is the size that both the path and the ring position
                // are computed for.
                val r = minOf(scope.size.width, scope.size.height)
                val gridColor = ThemeColors.currentTheme().stroke.copy(alpha = 0.75f)
                val ry = target as CommandGlyph
                val points = source as List<*>
                val pts = UiUtils.buildPath(points, ry.selectedIndices, r, ry.variant, density, false)
                // Dashed outline.
                val strokeWidth = with(scope) { 5f.dp.toPx() }
                val dash = DashPathEffect(floatArrayOf(with(scope) { 2f.dp.toPx() }, with(scope) { 9f.dp.toPx() }), 0f)
                scope.drawPath(pts, gridColor, style = Stroke(strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round, pathEffect = dash.toComposePathEffect()))
                // With no selected index the outline is still drawn but no ring; an index outside
                // points is skipped below rather than read.
                val chosen = ry.selectedIndices.firstOrNull() ?: return Unit
                if (chosen in points.indices) {
                    val radius = with(scope) { 12f.dp.toPx() }
                    val center = UiUtils.toCanvasPoint(r, r * 0.42f, (points[chosen] as Offset))
                    scope.drawCircle(gridColor, radius, center, style = Stroke(with(scope) { 2f.dp.toPx() }))
                }
                return Unit
            }
            else -> {
                val selectedId = (target as MutableState<Any?>).value as Int?
                val layout = ((source as MutableState<Any?>).value as () -> Any?).invoke() as MarkerLayout
                var found: MarkerPlacement? = null
                for (item in layout.placements as Iterable<*>) {
                    val placement = item as MarkerPlacement
                    // With no selected id no placement can match, so found stays null and the
                    // marker is parked off screen.
                    if (selectedId == null) continue
                    if (placement.marker.id == selectedId && !placement.hidden) {
                        found = placement
                        break
                    }
                }
                // Hidden or missing marker: park far off screen.
                val position = found?.position ?: Offset(-10000f, -10000f)
                // Shifts up and left by 22 dp in pixels; at density 2 a placement at (100, 200)
                // yields IntOffset(56, 156).
                val shift = 22 * density
                val offset = IntOffset(
                    (position.x - shift).roundToInt(),
                    (position.y - shift).roundToInt())
                return offset
            }
        }
    }
}
