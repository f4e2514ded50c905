/*
 * Builds the composable body for one lazy-list item, where each index selects a list of strings
 * drawn as one row of equally weighted cells. Every cell gets a selection setter and a click
 * handler, and putOnSection draws the cell with them. A cell is shown as selected when its string
 * equals selectedName.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.core.LocationScope

fun creditListItems(
    items: ArrayList<List<String>>,
    viewModel: GameViewModel,
    enabled: Boolean,
    theme: LocationScope,
    navigator: Portal,
    onPick: (String) -> Unit,
    selectedName: MutableState<String>,
    selectedTheme: MutableState<String>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val name = items[index]
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing)
    ) {
        for (cell in name) {
            val isSelected = selectedName.value == cell
            val cellModifier = Modifier.weight(1.0f, true)
            // The lambda is remembered with no keys, so it is created once per loop position and
            // kept across recompositions.
            val danceViewModel = remember {
                StateSetter(
                    18,
                    selectedName
                )
            }
            // Rebuilt whenever the theme, view model, navigator, callback or cell string changes,
            // so the handler never keeps stale arguments.
            val dataViewModel = remember(theme, viewModel, navigator, onPick, cell) {
                OnceLaunchLambda(
                    cell,
                    theme,
                    selectedTheme,
                    viewModel,
                    navigator,
                    onPick,
                    1
                )
            }
            putOnSection(viewModel, cell, enabled, isSelected, cellModifier, danceViewModel, dataViewModel)
        }
        // A single entry still takes only half of the row.
        if (name.size == 1) {
            Spacer(Modifier.weight(1.0f, true))
        }
    }
}
