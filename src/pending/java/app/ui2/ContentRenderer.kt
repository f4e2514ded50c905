/*
 * Picks one screen section by index and renders it for the shared game view model. Some branches
 * render another index inside a wrapper: 6 wraps 5, which wraps 4, and any index outside 0 to 11
 * wraps 11 in a button bar.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ContentRenderer(private val index: Int, private val game: GameViewModel) {
    @Composable
    operator fun invoke() {
        when (index) {
            0 -> MainPanel(game)
            1 -> SidePanel(game)
            2 -> StatusPanel(game)
            3 -> DetailPanel(game)
            4 -> ListContent(game)
            // ListScaffold gets index 4's list content as its inner slot.
            5 -> ListScaffold(game) { ContentRenderer(4, game)() }
            // Caps the font scale around index 5, so index 6 draws the scaffold and list under
            // that cap.
            6 -> Theme.fontScaleCap(PlaybackSpeed.LIST) { ContentRenderer(5, game)() }
            7 -> {
                val firstState = game.getUiState2()
                val selectedSpot2 = game.getSelectedSpot()
                // When both are set the state dialog wins, and the spot dialog shows only when no
                // state is pending.
                if (firstState != null) {
                    StateDialog(game, firstState)
                } else if (selectedSpot2 != null) {
                    // Keying by spot id drops the dialog's remembered state when a different spot
                    // is selected.
                    key(selectedSpot2.id) {
                        SpotDialog(game, selectedSpot2)
                    }
                }
            }
            8 -> OverviewPanel(game)
            9 -> Column(modifier = Modifier.fillMaxWidth()) {
                TopSection(game)
                Spacer(modifier = Modifier.height(6.dp))
                SummarySection(game)
                SectionDivider()
                StatsSection(game)
                ProgressSection(game)
                ActionsSection(game)
            }
            10 -> FooterPanel(game)
            11 -> ExtrasPanel(game, true)
            else -> ButtonBar { ContentRenderer(11, game)() }
        }
    }
}
