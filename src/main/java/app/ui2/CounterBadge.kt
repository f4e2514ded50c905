/*
 * Draws a badge at least 44 dp tall with a 1 dp square border in badgeColor, showing a localized
 * prefix, a multiplication sign and the count in 13-size monospace text on one line. A highlighted
 * badge is filled with the full badgeColor and uses the theme's red text. Otherwise the fill is
 * badgeColor at 12% alpha and the text takes badgeColor.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Implementing the composable function type lets an instance be passed wherever a no-argument
 * content lambda is expected.
 */
class CounterBadge(val count: Int, val badgeColor: Color, val highlighted: Boolean) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier.heightIn(min = 44.dp)
        val value: Color = if (highlighted) badgeColor else badgeColor.copy(alpha = 0.12f)
        val baseModifier: Modifier = modifier.background(
            color = value,
            shape = RectangleShape,
        )
        val border = baseModifier.border(1.dp, badgeColor, RectangleShape)
        val padding = border.padding(horizontal = 12.dp)
        Box(padding, contentAlignment = Alignment.Center) {
            val localization = LocalizedText.localize(
                "\u041a",
                "K",
            )
            // For count 3 this gives the prefix, a space and "×3".
            val countText = "$localization \u00D7$count"
            val textColor = if (highlighted) ThemeColors.currentTheme().red else badgeColor
            Theme.styledText(countText, 13, textColor, true, maxLines = 1, monospace = true)
        }
    }

}
