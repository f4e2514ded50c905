/*
 * Strokes a dashed, half-transparent outline of the whole draw area in the theme's secondary text
 * color, with the top-right corner cut off diagonally. The depth of that cut comes from the notch
 * size and is capped by the canvas size, so small canvases still get a closed, sensible shape.
 */
package app.ui2

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a dashed outline around the canvas with its top-right corner cut off, the cut being
 * at most a third of the shorter side.
 */
private class DashedBorderDrawer(
    private val notch: Dp
) { operator fun invoke(
                drawScope: DrawScope
            ) {
                val notchPx = drawScope.run { notch.toPx() }
                val width = drawScope.size.width
                val height = drawScope.size.height
                // For example, a notch of 50 px gives 8 px, but on a 20 by 30 px canvas the cap is
                // 20 / 3, so the depth becomes about 6.67 px.
                val depth = (notchPx * 0.16f).coerceAtMost(minOf(width, height) / 3f)
                val cut = Path().apply {
                    moveTo(0f, 0f)
                    // The path runs clockwise from the top-left, and the diagonal from (width -
                    // depth, 0) to (width, depth) forms the cut corner.
                    lineTo(width - depth, 0f)
                    lineTo(width, depth)
                    lineTo(width, height)
                    lineTo(0f, height)
                    close()
                }
                // The dashes are 4 dp long with 3 dp gaps on a 1 dp stroke, and the pattern starts
                // at phase 0.
                drawScope.drawPath(
                    path = cut,
                    color = ThemeColors.currentTheme().textSecondary.copy(alpha = 0.5f),
                    style = Stroke(
                        width = drawScope.run { 1.dp.toPx() },
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(drawScope.run { 4.dp.toPx() }, drawScope.run { 3.dp.toPx() }),
                            0f
                        )
                    )
                )
            } }
