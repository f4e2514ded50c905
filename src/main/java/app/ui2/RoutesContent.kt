package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Star

/**
 * Each button is an item of the enclosing FlowRow, so buttons wrap onto a new line when the row is
 * full.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.RoutesContent(
    viewModel: GameViewModel,
    cipherState: MutableState<Boolean>,
    panelState: MutableState<Boolean>,
) {
    // remember has no key, so the cipherState from the first composition stays bound to this
    // handler.
    titledButton(
        LocalizedText.localize("ШИФРОВКА", "CIPHER"),
        Modifier.widthIn(100.dp),
        Icons.Filled.Lock,
        onClick = remember { StateAction(4, cipherState) },
    )
    // The inbox shows only when a player exists and its inserts are non-null.
    if (viewModel.getPlayer()?.inserts != null) {
        Box(modifier = Modifier.widthIn(120.dp)) {
            showInbox(viewModel, remember { StateAction(5, panelState) })
        }
    }
    // An unknown state still shows the routes button
    if (viewModel.gameState.value != false) {
        titledButton(
            LocalizedText.localize("МАРШРУТЫ", "ROUTES"),
            Modifier.widthIn(100.dp),
            Icons.Filled.Place,
            onClick = remember(viewModel) { ViewModelAction(9, viewModel) },
        )
    }
    // Hidden when there are no recent entries; the label shows how many there are.
    if (viewModel.getRecentList().isNotEmpty()) {
        titledButton(
            Strings.rewardsLabel(viewModel.getRecentList().size),
            Modifier.widthIn(100.dp),
            Icons.Filled.Star,
            color = ThemeColors.currentTheme().highlight,
            subtitle = LocalizedText.localize("Награда за уровень ждёт", "Level reward waiting"),
            onClick = remember(viewModel) { ViewModelAction(10, viewModel) },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun LazyItemScope.RoutesRow(
    viewModel: GameViewModel,
    cipherState: MutableState<Boolean>,
    panelState: MutableState<Boolean>,
) {
    // Both gaps are 8 dp, between buttons in a line and between wrapped lines.
    FlowRow(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        RoutesContent(viewModel, cipherState, panelState)
    }
}
