/*
 * Builds composable lambdas for choosing a spot, which the caller invokes inside its own
 * composition. The first overload stacks a localized title, a height-capped scrolling list with
 * one row per spot, a notice for an empty list and a full-width chip. The second passes its
 * arguments straight to DialogUi.TextInputDialog.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Spot picker: a title, a scrollable list of spots and a full-width button below.
fun SpotListContent(
    tape: String,
    durationMillis: Long,
    spots: List<SpotInfo>,
    onSpotClick: (SpotInfo) -> Unit,
    viewModel: GameViewModel,
    onPick: (SpotInfo) -> Unit,
): @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both language variants end with the same tape label, and localize receives a Russian and
        // an English version.
        val title = LocalizedText.localize(
            "КАКУЮ ТОЧКУ \u00b7 " + Strings.tapeLabel(tape),
            "PICK A SPOT \u00b7 " + Strings.tapeLabel(tape)
        )
        Theme.styledText(title, 13, durationMillis, true)
        // The 380 dp cap makes a long list scroll inside this inner column, while the title and
        // chip stay outside it.
        Column(
            modifier = Modifier.heightIn(max = 380.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            for (spot in spots) {
                // The action is remembered per spot and callback pair, so recomposition reuses it
                // while those three inputs are unchanged.
                val onClick = remember(onSpotClick, onPick, spot) { SwitchAction(onSpotClick, onPick, spot, 23) }
                GameScreens.spotRow(viewModel, spot, durationMillis, onClick)
            }
        }
        // This notice appears between the empty scroll column and the chip.
        if (spots.isEmpty()) {
            Theme.styledText(
                LocalizedText.localize(
                    "Рядом нет точек другой стороны в эфире.",
                    "No other side's spots on air nearby."
                ),
                12, ThemeColors.currentTheme().textSecondary
            )
        }
        val label = Strings.actionLabel()
        val color = ThemeColors.currentTheme().textSecondary
        // The action is keyed only on onSpotClick, the one callback it receives.
        val onClick = remember(onSpotClick) { BoundAction(26, onSpotClick) }
        Theme.chip(label, color, false, false, Modifier.fillMaxWidth(1.0f), 34f, 0, null, onClick)
    }
}

/**
 * onPick here is a MutableState rather than a callback, and it goes to the dialog unchanged.
 */
fun SpotListContent(
    tape: String,
    tag: String,
    durationMillis: Long,
    onPick: MutableState<String>,
    label: String,
    spots: List<SpotInfo>,
): @Composable () -> Unit = {
    DialogUi.TextInputDialog(tape, tag, durationMillis, onPick, label, spots)
}
