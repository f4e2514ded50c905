/*
 * Draws a pill-shaped horizontal bar in four layers: a faint background tint, a translucent fill
 * sized by `_burstAlpha`, a solid fill sized by `_ringAlpha`, and a `rampStart` overlay on the
 * solid fill past the `_burstRadius` mark. Each state value is a fraction of the full width, read
 * at draw time.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.functions.Function1

class GlowRingDrawer(val logoColor: Color, val repeatCount: Int, val rampStart: Color, val _burstAlpha: State<Float>, val _ringAlpha: State<Float>, val _burstRadius: State<Float>) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // Half the height as corner radius makes both ends fully round; a 40 px tall bar gets
        // radius 20.
        val radius = drawScope.size.height / 2
        val cornerRadius = CornerRadius(radius, radius)
        drawScope.drawRoundRect(color = logoColor.copy(alpha = 0.14f), cornerRadius = cornerRadius)
        if (_burstAlpha.value > 0.0f) {
            // A value of 0.5 on a 200 px bar draws a fill 100 px wide from the left edge.
            drawScope.drawRoundRect(color = logoColor.copy(alpha = 0.35f), size = Size(_burstAlpha.value * drawScope.size.width, drawScope.size.height), cornerRadius = cornerRadius)
        }
        val iterator = _ringAlpha
        if (iterator.value > 0.0f) {
            drawScope.drawRoundRect(color = logoColor, size = Size(iterator.value * drawScope.size.width, drawScope.size.height), cornerRadius = cornerRadius)
        }
        // Highlight the part of the bar that lies beyond the _burstRadius mark
        if (repeatCount > 0 && iterator.value > _burstRadius.value) {
            val iterator2 = drawScope.size.width
            drawScope.drawRect(color = rampStart, topLeft = Offset(_burstRadius.value * iterator2, 0.0f), size = Size((iterator.value - _burstRadius.value) * drawScope.size.width, drawScope.size.height))
        }
    }
}
