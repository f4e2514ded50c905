/*
 * Draws a small marker centred in a Compose draw area, with its shape chosen by mode; all sizes
 * are multiplied by density so they scale as dp.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class LampRingDrawer(val color: Color, val mode: Int) : (DrawScope) -> Unit {
    override fun invoke(drawContext: DrawScope) {
        val density = drawContext.density
        val size = drawContext.size
        val center = Offset(size.width / 2f, size.height / 2f)
        when (mode) {
            // Mode 0 is the only shape that uses the color parameter: a dot of radius 3.5 dp.
            0 -> drawContext.drawCircle(color, center = center, radius = 3.5f * density)
            // Mode 1 strokes a triangle of size 7 dp in the palette's disabled colour.
            1 -> drawContext.drawPath(
                    buildTrianglePath(7f * density, center),
                    Theme.currentPalette().disabled,
                    style = Stroke(width = 1.8f * density, cap = StrokeCap.Round, join = StrokeJoin.Round))
            else -> {
                // Any other mode draws an X of two 1.6 dp lines joining corners 4 dp from the
                // centre, in the disabled colour.
                val arm = 4f * density
                val lineColor = Theme.currentPalette().disabled
                val x = center.x; val y = center.y
                val start = Offset(x - arm, y - arm)
                val end = Offset(x + arm, y + arm)
                drawContext.drawLine(lineColor, start, end, 1.6f * density)
                drawContext.drawLine(Theme.currentPalette().disabled,
                    Offset(x - arm, y + arm),
                    Offset(x + arm, y - arm),
                    strokeWidth = 1.6f * density) } }
    }
}
