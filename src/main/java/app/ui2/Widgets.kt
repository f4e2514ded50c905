/*
 * Widgets holds two small composables. AppCard hands its content to Theme.card as the leading
 * slot. ProgressLine draws a track in the theme's border colour and lays a fill box over it at the
 * given fraction of its width.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/** Small parts of the screens. */
object Widgets {
    /** A pressable card: [content] then [title]. */
    @Composable
    fun AppCard(modifier: Modifier = Modifier, title: String, onClick: () -> Unit, content: @Composable () -> Unit) =
        Theme.card(modifier = modifier, title = title, onClick = onClick, leading = content)

    /** A bar [thickness] dp high, filled to [fraction] (0..1) with [color]. */
    @Composable
    fun ProgressLine(fraction: Double, color: Color, thickness: Int, modifier: Modifier = Modifier) {
        // The outer box is the unfilled track. Its height is the thickness in dp, and the inner
        // box is drawn over it.
        Box(modifier.height(thickness.dp).background(ThemeColors.currentTheme().border, RectangleShape)) {
            // The fraction is clamped before use, so 1.4 fills the whole bar, -0.2 leaves it empty
            // and 0.25 fills the first quarter from the start edge.
            Box(Modifier.fillMaxHeight().fillMaxWidth(fraction.coerceIn(0.0, 1.0).toFloat()).background(color, RectangleShape))
        }
    }
}
