/*
 * Draws an optional path in one color and alpha, stretched so its source size fills the DrawScope
 * it is invoked with.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

private class CanvasImageDrawer(
    private val path: Path?,
    private val sourceSize: Size,
    private val color: Color,
    private val alpha: Float,
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.run {
            // A null path draws nothing, and no transform is applied.
            val shape = path ?: return
            // scale the path from its own size to the canvas size
            val sx = size.width / sourceSize.width
            val sy = size.height / sourceSize.height
            // Scaling about the origin keeps the path's top-left at the canvas corner; a 24x24
            // source on a 48x96 canvas gives sx 2 and sy 4.
            withTransform({ scale(sx, sy, Offset.Zero) }) {
                drawPath(shape, color, alpha)
            }
        }
    }
}
