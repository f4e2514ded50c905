/*
 * Renders one count-driven piece of a field panel, chosen by an integer kind: a numbered marker
 * row, stamp title with explanation, a queue row, a count row, a number badge, or one of two
 * icon-and-label pairs. Count and kind are fixed at construction. Each composition reads colors
 * from the current theme, so a theme change recolors every branch.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.AppIcons

/**
 * Both values are private vals, so showing another count or kind needs a new instance.
 */
class FieldPanelContent(private val count: Int, private val kind: Int) {

   // Each kind renders a different part of the field panel for the given count.
   @Composable
   operator fun invoke() {
      // Kinds 0 to 5 have their own branches. Every other value, negatives included, takes the
      // else branch.
      when (kind) {
         0 -> Row(
            modifier = Modifier.heightIn(min = 44.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
         ) {
            // The numero sign precedes the count, so count 7 reads "№ 7", followed by a small
            // marker icon in the secondary text color.
            Theme.styledText("\u2116 " + count, 12, ThemeColors.currentTheme().textSecondary)
            Theme.icon(AppIcons.fieldMarker(), ThemeColors.currentTheme().textSecondary, 10)
         }
         1 -> {
            // Strings.withCount joins the count with the localized stamps label, kept to one line
            // in the accent color.
            Theme.styledText(
               Strings.withCount(count, LocalizedText.localize("МАРКИ", "STAMPS")),
               13,
               ThemeColors.currentTheme().accent,
               true,
               maxLines = 1,
            )
            // Any positive count explains what a stamp allows. Zero or a negative count says none
            // are held and that a hack may give one.
            Theme.styledText(
               if (count > 0) {
                  LocalizedText.localize("Марка нужна, чтобы протянуть сюда связь и зарядить точку издалека. Хак может принести ещё.",
                     "A stamp lets you link to this spot and top it up from afar. Hacks can give more.")
               } else {
                  LocalizedText.localize("Марок этой точки нет. Хак может принести марку.",
                     "No stamps for this spot. A hack may give you one.")
               },
               13,
               ThemeColors.currentTheme().text,
            )
         }
         // The queue row fills the width inside a highlight panel. The title's weight(1f) takes
         // the spare width, pushing the badge and chevron to the end.
         2 -> Row(
            modifier = Theme.panel(ThemeColors.currentTheme().highlight, Modifier.fillMaxWidth()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
         ) {
            Theme.styledText(
               LocalizedText.localize("ОЧЕРЕДЬ", "QUEUE"),
               13,
               ThemeColors.currentTheme().highlight,
               true,
               Modifier.weight(1f),
            )
            // The badge appears only for a positive count. Count 3 shows a highlight-filled "3",
            // while zero leaves just the title and chevron.
            if (count > 0) {
               Theme.styledText(
                  count.toString(),
                  13,
                  ThemeColors.currentTheme().onHighlight,
                  true,
                  Modifier.background(ThemeColors.currentTheme().highlight)
                     .padding(horizontal = 8.dp, vertical = 2.dp),
               )
            }
            Theme.styledText("\u203a", 16, ThemeColors.currentTheme().highlight, true)
         }
         // Same layout as the queue row, but in the accent color, with the label from
         // Strings.countLabel and no separate badge.
         3 -> Row(
            modifier = Theme.panel(ThemeColors.currentTheme().accent, Modifier.fillMaxWidth()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
         ) {
            Theme.styledText(
               Strings.countLabel(count),
               13,
               ThemeColors.currentTheme().accent,
               true,
               Modifier.weight(1f),
            )
            Theme.styledText("\u203a", 16, ThemeColors.currentTheme().accent, true)
         }
         // The count is shown as a badge sized 92 dp.
         4 -> Badges.numberBadge(count, 92.dp)
         // The icon and label turn to the secondary color when count is zero or less. The label's
         // boolean argument is count > 0, so with count 0 it gets false.
         5 -> {
            GameScreens4.statusIcon(
               if (count > 0) ThemeColors.currentTheme().text else ThemeColors.currentTheme().textSecondary,
               16,
            )
            Theme.styledText(
               Strings.primaryCountLabel(count),
               13,
               if (count > 0) ThemeColors.currentTheme().text else ThemeColors.currentTheme().textSecondary,
               count > 0,
               maxLines = 1,
            )
         }
         else -> {
            // Same dimming rule as kind 5, but with the counter icon and
            // Strings.secondaryCountLabel.
            GameScreens4.counterIcon(
               if (count > 0) ThemeColors.currentTheme().text else ThemeColors.currentTheme().textSecondary,
               16,
            )
            Theme.styledText(
               Strings.secondaryCountLabel(count),
               13,
               if (count > 0) ThemeColors.currentTheme().text else ThemeColors.currentTheme().textSecondary,
               count > 0,
               maxLines = 1,
            )
         }
      }
   }
}
