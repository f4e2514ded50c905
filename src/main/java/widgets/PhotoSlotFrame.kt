/*
 * Draws an empty photo slot as a Box whose background, painted behind its content, is a dashed
 * rounded outline in the secondary text color of ThemeColors.currentTheme(): 1.5 dp wide, 8 dp
 * corners, 6 dp dashes with 4 dp gaps.
 */
package widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.ui2.ThemeColors

/** An empty photo slot: a dashed rounded frame in the secondary text color, with [content] inside. */
@Composable
fun PhotoSlotFrame(modifier: Modifier, content: @Composable () -> Unit) {
    val color = ThemeColors.currentTheme().textSecondary
    Box(
        modifier.drawBehind {
            // Dp sizes turn into pixels here because the draw scope carries the screen density.
            val w = 1.5.dp.toPx()
            // The stroke is centred on the box's edge, so half its width falls outside the bounds.
            drawRoundRect(
                color,
                cornerRadius = CornerRadius(8.dp.toPx()),
                style = Stroke(w, pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()))),
            )
        },
    ) { content() }
}
