/*
 * Draws a triangle whose base runs along the canvas bottom and whose apex sits at the top centre.
 * It works as a function applied to a DrawScope, so a draw modifier can call it.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Fills a triangle across the canvas and outlines its two sloped sides. */
class CanvasDrawer4(private val fillColor: Color, private val lineColor: Color, private val drawContent: () -> Unit) : (DrawScope) -> Unit {
    /**
     * The points scale with each call's canvas size. On a 200×100 canvas they are (0,100), (100,0)
     * and (200,100).
     */
    override fun invoke(canvas: DrawScope) {
        // The path is never closed, but a fill treats it as closed, so the base is filled and left
        // unstroked.
        val path: Path = Path()
        path.moveTo(0.0f, canvas.size.height)
        path.lineTo(canvas.size.width / 2f, 0.0f) // 2f = 2.0f
        path.lineTo(canvas.size.width, canvas.size.height)
        // Runs before any fill or line is drawn here.
        drawContent()
        canvas.drawPath(path, fillColor)
        val start = Offset(0.0f, canvas.size.height)
        val apex = Offset(canvas.size.width / 2f, 0.0f) // 2f = 2.0f
        // Converts 1dp with the canvas density, so it is 3px at density 3.
        val strokeWidth = with(canvas) { 1.dp.toPx() } // sw = 1dp
        canvas.drawLine(lineColor, start, apex, strokeWidth)
        // Mirrors the left outline from the apex down to the bottom-right corner.
        canvas.drawLine(lineColor, Offset(canvas.size.width / 2f, 0.0f), Offset(canvas.size.width, canvas.size.height), with(canvas) { 1.dp.toPx() })
    }
}
