/*
 * Composable pieces for item and entry cards, each drawing only from the arguments it gets and the
 * current theme. One shows content only once a value exists, taken directly or from a State. One
 * stacks an entry's team-coloured type line, a description, and a title beside a count badge. One
 * fills an item icon gauge by count relative to a level, shown offline when the game is not
 * online.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

@Composable
private fun <T> ValueContent(
    value: T?,
    state: State<T?>,
    content: @Composable (T) -> Unit,
) {
    // Falls back to the state's value when no value was given directly
    val current = value ?: state.value
    // When both the direct value and the state are null, content is never called, so nothing is
    // drawn.
    if (current != null) {
        content(current)
    }
}

@Composable
private fun EntryDetails(
    entry: Entry,
    team: Team,
    title: String,
    value: Int,
) {
    Row {
        Theme.styledText(Labels.typeName(entry.type).uppercase(), 13, team.color(), bold = true, maxLines = 1)
        // A missing subtype falls back to the team's default name; if Labels.qualifier returns
        // null, only the type name is shown.
        val qualifier = Labels.qualifier(entry.type, entry.subtype ?: team.defaultName)
        if (qualifier != null) {
            Theme.styledText(" \u00b7 " + qualifier.lowercase(), 13, ThemeColors.currentTheme().textSecondary, maxLines = 1)
        }
    }
    Theme.styledText(Labels.describe(entry.type), 13, ThemeColors.currentTheme().textSecondary)
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight without fill lets the title shrink to the space left beside the badge, but it is
        // not stretched to fill it.
        Theme.styledText(title, 12, ThemeColors.currentTheme().textSecondary, modifier = Modifier.weight(1f, fill = false))
        CountBadge(value, 12)
    }
}

@Composable
private fun ItemLambda(
    item: ItemBox,
    count: Int,
    level: Int?,
    game: GameViewModel,
) {
    // Fill is count over level, or over 100 when level is null; the divisor is at least 1 and the
    // result is capped at 1.0. For example, count 30 with no level gives 0.3, and count 30 with
    // level 0 gives 1.0.
    ItemIconGauge(
        name = item.name,
        fill = (count.toDouble() / maxOf(1, level ?: 100)).coerceAtMost(1.0),
        modifier = Modifier.fillMaxWidth().height(84.dp).shadow(8.dp, RoundedCornerShape(CardRadius)),
        bitmap = itemIcon(item.id, count),
        offline = !game.isOnlineSafe(),
    )
}
