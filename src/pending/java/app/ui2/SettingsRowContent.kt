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

/**
 * style picks the look. 1 is a compact chip, 2 a full-width uppercase label, and 0 a circular
 * badge. Any other value is a full-width row tinted with the theme error color that shows a check
 * when selected.
 */
@Composable
fun SettingsRowContent(
    style: Int,
    selected: Boolean,
    title: String,
) {
    when (style) {
        1 ->
            Box(
                modifier = Modifier
                    .height(26.dp)
                    .background(if (selected) ThemeColors.currentTheme().border else L0.x.g, RectangleShape)
                    .border(1.dp, L0.x.c(0.6f, ThemeColors.currentTheme().border), RectangleShape)
                    .padding(horizontal = 10.dp),
                contentAlignment = E0.b_2.Q,
            ) {
                styledText(
                    title,
                    fontSize = 12,
                    color = if (selected) ThemeColors.currentTheme().selectedText else ThemeColors.currentTheme().border,
                    bold = true,
                )
            }

        2 ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 28.dp)
                    .background(if (selected) ThemeColors.currentTheme().border else L0.x.g, RectangleShape)
                    .border(1.dp, L0.x.c(0.6f, ThemeColors.currentTheme().border), RectangleShape),
                contentAlignment = E0.b_2.Q,
            ) {
                // The title is formatted before it is uppercased, and it is held to a single line.
                styledText(
                    LabelFormatter.formatLabel(title).uppercase(),
                    fontSize = 11,
                    color = if (selected) ThemeColors.currentTheme().selectedText else ThemeColors.currentTheme().border,
                    bold = true,
                    maxLines = 1,
                )
            }

        // The selected border and text here use lightColors in both themes, unlike the other
        // styles, which follow currentTheme.
        0 ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (selected) L0.x.c(0.6f, L0.x.b) else L0.x.g, CircleShape)
                    .border(1.dp, if (selected) lightColors.border else L0.x.g, CircleShape),
                contentAlignment = E0.b_2.Q,
            ) {
                styledText(
                    text = title,
                    fontSize = if (selected) 11 else 10,
                    bold = true,
                    color = if (selected) lightColors.border else L0.x.d,
                    maxLines = 1,
                )
            }

        else ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 38.dp)
                    .background(if (selected) ThemeColors.currentTheme().error else L0.x.g, RectangleShape)
                    .border(1.dp, L0.x.c(if (selected) 1.0f else 0.4f, ThemeColors.currentTheme().error), RectangleShape)
                    .padding(horizontal = 10.dp),
                verticalAlignment = E0.b_2.W,
            ) {
                // weight(1f) gives the title all remaining width, which keeps the check mark at
                // the row's end. The title is bold only when selected.
                styledText(
                    title,
                    fontSize = 11,
                    color = if (selected) ThemeColors.currentTheme().selectedText else ThemeColors.currentTheme().textPrimary,
                    modifier = Modifier.weight(1f),
                    bold = selected,
                )
                if (selected) {
                    styledText("✓", fontSize = 12, color = ThemeColors.currentTheme().selectedText, bold = true)
                }
            }
    }
}
