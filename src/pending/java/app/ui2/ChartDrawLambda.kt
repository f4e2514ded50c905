package app.ui2

import android.graphics.DashPathEffect
import kotlin.math.roundToInt

class ChartDrawLambda(
    val density: Float,
    // Selects which lambda body runs.
    val kind: Int,
    val source: Any?,
    val target: Any?,
) : (Any?) -> Any? {

    /**
     * Fixes kind 1, with the points as source and the glyph as target.
     */
    constructor(points: List<*>, glyph: CommandGlyph, density: Float) :
        this(density, 1, points, glyph)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as L0.S_2
                // For example, d() = 2 at density 3 gives -(56 + 120) × 3 = -528.
                scope.O(-(((source as W.c_2).d() as Number).toFloat() * 28 + 120) * density)
                scope.a(((target as W.c_2).d() as Number).toFloat())
                return Unit
            }
            1 -> {
                val scope = p1 as N0.d_2
                val r = minOf(p2.a_2.b(scope, "\$this\$Canvas"), K0.f_2.c(scope.d()))
                val gridColor = L0.x.c(0.75f, ThemeColors.current().strokeColor)
                val ry = target as CommandGlyph
                val points = source as List<*>
                val pts = UiUtils.buildPath(points, ry.selectedIndices, r, ry.variant, density, false)
                // Dashed outline.
                val strokeWidth = scope.z(5f)
                // Dash pattern of 2 on and 9 off, scaled through scope.z.
                val dash = DashPathEffect(floatArrayOf(scope.z(2f), scope.z(9f)), 0f)
                N0.d_2.G(scope, pts, gridColor, 0f, N0.g_2(strokeWidth, 0f, 1, 1, L0.l_2(dash), 2), 52)
                // With no selection, only the dashed outline is drawn.
                val chosen = ry.selectedIndices.firstOrNull() ?: return Unit
                // An index outside the points list skips the ring.
                if (chosen in points.indices) {
                    val radius = scope.z(12f)
                    val center = UiUtils.toCanvasPoint(r, r * 0.42f, (points[chosen] as K0.c_2).a_3)
                    N0.d_2.D0(scope, gridColor, radius, center, N0.g_2(scope.z(2f), 0f, 0, 0, null, 30), 104)
                }
                return Unit
            }
            else -> {
                // Used by any kind other than 0 and 1.
                val selectedId = (target as s0.U_2<Any?>).value as Int?
                val layout = ((source as s0.U_2<Any?>).value as () -> Any?).invoke() as MarkerLayout
                var found: MarkerPlacement? = null
                for (item in layout.placements as Iterable<*>) {
                    val placement = item as MarkerPlacement
                    // Without a selected id no placement matches, so the position stays off
                    // screen.
                    if (selectedId == null) continue
                    if (placement.marker.id == selectedId && !placement.hidden) {
                        found = placement
                        break
                    }
                }
                // Hidden or missing marker: park far off screen.
                val position = found?.position ?: a.a_2.d(-10000f, -10000f)
                // Shifts both coordinates back by 22 × density, which is 44 at density 2.
                val shift = 22 * density
                val offset = D.h_2.a(
                    (K0.c_2.f(position) - shift).roundToInt(),
                    (K0.c_2.g(position) - shift).roundToInt())
                return x1.h_2(offset)
            }
        }
    }
}
