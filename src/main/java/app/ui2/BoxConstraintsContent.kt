/*
 * Composable content for a box with known constraints: a column, spaced 4 dp and start-aligned,
 * shows the progress gauge for s and, below it, a one-line monospace countdown of the remaining
 * time.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

class BoxConstraintsContent(
    val s: TurnState,
    val z: Float
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(box: BoxWithConstraintsScope) {
        // The countdown only appears when the box may be at least 70 dp wide.
        val e1 = box.maxWidth >= 70.dp
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            CycleStatsScreens.showProgressGauge(s, 22f, false, z)

            if (e1) {
                Theme.styledText(Messages.formatCountdown(s.remainingTime()), 12, ThemeColors.currentTheme().text, monospace = true, maxLines = 1)
            }
        }
    }
}
