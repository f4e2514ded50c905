/*
 * Renders one list row as a function object callable by Compose. The row is surface-coloured, at
 * least 60 dp tall and bordered in the given colour, with a 44 dp badge followed by a title above
 * a subtitle. The subtitle switches to the theme's positive colour whenever progress is above
 * zero. invoke adapts the stored composable lambda to the (Composer, Int) calling form and skips
 * work when Compose allows it.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class ListItemComposable(
    private val color: Color,
    private val entry: ListEntry,
    private val textColor: Color,
    private val subtitle: String,
    private val progress: Double
) : (Composer, Int) -> Unit {
    /**
     * Built once per instance, yet it reads ThemeColors.currentTheme() each time it composes, so a
     * theme change shows on recomposition.
     */
    private val content: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 60.dp)
                .background(ThemeColors.currentTheme().surface, RectangleShape)
                .border(1.dp, color.copy(alpha = 0.4f), RectangleShape)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            JsonUtils.Badge(
                entry.badgeLabel,
                Modifier.size(44.dp).border(1.dp, textColor.copy(alpha = 0.7f), RectangleShape),
                Pair(entry.badgeCount, entry.badgeStyle)
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Theme.styledText(entry.title, 12, textColor, true, maxLines = 1)
                val subtitleColor = if (progress > 0.0) ThemeColors.currentTheme().positive else ThemeColors.currentTheme().textSecondary
                Theme.styledText(subtitle, 12, subtitleColor, maxLines = 1)
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        // This follows Compose's generated skip check: low bits equal to 2 together with a
        // skipping composer let the whole group be reused unchanged.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A composable lambda is compiled to a (Composer, Int) function.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}
