/*
 * Draws one settings option in one of four looks chosen by an integer style, with selection
 * changing fill, text color and sometimes text size or weight. Styles 1, 2 and the fallback take
 * their colors from ThemeColors.currentTheme(). Style 0 uses lightColors plus fixed black and
 * white whatever the theme. Style 0 fills its parent, so its caller decides its size.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

@Composable
fun SettingsRowContent(
    style: Int,
    selected: Boolean,
    title: String,
) {
    // Any style other than 0, 1 or 2 gets the full-width row framed in the danger color.
    when (style) {
        // A compact chip of fixed 26 dp height, sized to its text. Its border stays at 60% alpha,
        // and when selected the fill takes the full border color with selectedText drawn on top.
        1 ->
            Box(
                modifier = Modifier
                    .height(26.dp)
                    .background(if (selected) ThemeColors.currentTheme().border else Color.Transparent, RectangleShape)
                    .border(1.dp, ThemeColors.currentTheme().border.copy(alpha = 0.6f), RectangleShape)
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Theme.styledText(
                    title,
                    size = 12,
                    color = if (selected) ThemeColors.currentTheme().selectedText else ThemeColors.currentTheme().border,
                    bold = true,
                )
            }

        // A full-width cell at least 28 dp tall; the label passes through
        // LabelFormatter.formatLabel, is uppercased and kept to one line.
        2 ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 28.dp)
                    .background(if (selected) ThemeColors.currentTheme().border else Color.Transparent, RectangleShape)
                    .border(1.dp, ThemeColors.currentTheme().border.copy(alpha = 0.6f), RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                Theme.styledText(
                    LabelFormatter.formatLabel(title).uppercase(),
                    size = 11,
                    color = if (selected) ThemeColors.currentTheme().selectedText else ThemeColors.currentTheme().border,
                    bold = true,
                    maxLines = 1,
                )
            }

        // A circular badge filling its parent. Unselected it is transparent with white text;
        // selected it gets a 60% black disc, a lightColors ring, and text grown from 10 to 11.
        0 ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (selected) Color.Black.copy(alpha = 0.6f) else Color.Transparent, CircleShape)
                    .border(1.dp, if (selected) lightColors.border else Color.Transparent, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Theme.styledText(
                    text = title,
                    size = if (selected) 11 else 10,
                    bold = true,
                    color = if (selected) lightColors.border else Color.White,
                    maxLines = 1,
                )
            }

        else ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 38.dp)
                    .background(if (selected) ThemeColors.currentTheme().danger else Color.Transparent, RectangleShape)
                    .border(1.dp, ThemeColors.currentTheme().danger.copy(alpha = if (selected) 1.0f else 0.4f), RectangleShape)
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the title take the remaining width so the check mark stays at
                // the right end; the title is bold only when selected.
                Theme.styledText(
                    title,
                    size = 11,
                    color = if (selected) ThemeColors.currentTheme().selectedText else ThemeColors.currentTheme().text,
                    modifier = Modifier.weight(1f),
                    bold = selected,
                )
                // Only the selected row of the fallback style shows a check mark.
                if (selected) {
                    Theme.styledText("✓", size = 12, color = ThemeColors.currentTheme().selectedText, bold = true)
                }
            }
    }
}
