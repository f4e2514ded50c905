/*
 * Draws an accent-colored pulse around a component, as a stroked outline over its content or as a
 * themed shadow, both scaled by the alpha read on each call. One instance serves as either a draw
 * callback or a graphics-layer callback, and its kind decides which scope type the argument is
 * cast to, so passing the wrong scope for the kind makes the cast throw.
 */
package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Kind 0 draws the shape's outline over the content; any other kind sets up the shadow layer.
private class PulseOverlay(
    private val kind: Int,
    private val alpha: () -> Float,
    private val brush: Shape
) : (Any?) -> Unit {

    override fun invoke(x: Any?) {
        when (kind) {
            0 -> {
                val scope = x as ContentDrawScope
                scope.drawContent()
                val value = alpha()
                // A zero or negative alpha skips the outline and leaves only the content.
                if (value > 0f) {
                    val outline = brush.createOutline(scope.size, scope.layoutDirection, scope)
                    val color = ThemeColors.currentTheme().accent
                    // Alpha is clamped to 0..1 for the color, and the stroke is 2 dp converted to
                    // pixels with the scope's density.
                    scope.drawOutline(outline, color.copy(alpha = value.coerceIn(0f, 1f)),
                        style = Stroke(width = with(scope) { 2.dp.toPx() }))
                }
            }
            else -> {
                val layer = x as GraphicsLayerScope
                // Elevation is alpha times 14 dp in pixels and alpha is not clamped here, so alpha
                // 0.5 at density 2 gives 14 px.
                layer.shadowElevation = layer.density * (alpha() * 14)
                layer.shape = brush
                // The content is not clipped; the shape only gives the shadow its outline.
                layer.clip = false
                layer.ambientShadowColor = ThemeColors.currentTheme().accent
                layer.spotShadowColor = ThemeColors.currentTheme().accent
            }
        }
    }
}
