/*
 * Lays out a settings picker as a centred column: a dim title, a scrollable list of rows and a
 * full-width cancel chip. Each row is drawn by drawItemRow at the given itemHeight. Tapping a row
 * calls onItemClick with that item and then onCancel(false), so a selection also closes the
 * picker. The cancel chip calls onCancel(false) on its own.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import kotlin.math.max

@Composable
internal fun SettingsListContent(
    title: String,
    onCancel: (Boolean) -> Unit,
    visibleItems: ArrayList<SettingsItem>,
    repository: GameViewModel,
    itemHeight: Int,
    onItemClick: (SettingsItem) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Theme.styledText(title, 13, ThemeColors.currentTheme().dim, true)
        // The list takes at most about a third of the screen height, but never less than 220dp.
        val listMaxHeight = max(220f, LocalConfiguration.current.screenHeightDp * 0.34f).dp
        // Worked example: an 800dp screen gives a 272dp cap, while a 600dp screen gives 204dp,
        // which is raised to the 220dp floor. Rows beyond the cap scroll.
        Column(
            Modifier.fillMaxWidth().heightIn(max = listMaxHeight).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            visibleItems.forEach { item -> drawItemRow(repository, item, itemHeight, Modifier.fillMaxWidth()) { onItemClick(item); onCancel(false) } }
        }
        Theme.chip(UiText.cancelButtonText(), ThemeColors.currentTheme().neutral, modifier = Modifier.fillMaxWidth(), minHeight = 34.dp) { onCancel(false) }
    }
}
