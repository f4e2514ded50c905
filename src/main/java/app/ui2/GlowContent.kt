package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun GlowContent(
  loading: Boolean,
  lamps: LoadState?,
  showEmptyState: Boolean,
  lampCount: Long,
  glow: Portal,
) {
  // Branch order sets priority: loading first, then any non-null lamps draws nothing, then the
  // empty label.
  when {
    loading -> ActionHelper.drawLoading()
    lamps != null -> Unit
    showEmptyState -> Theme.styledText(LocalizedText.localize("ЛАМП НЕТ", "NO LAMPS"), 11, lampCount, bold = true)
    else -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
      val health = glow.health
      // health is read as a percent: 75 gives a score of 0.75.
      val color = ThemeColors.colorForScore(health / 100.0)
      Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        PercentIndicator(health, color, color, 20)
        Theme.styledText("$health %", 17, color, bold = true, maxLines = 1, tabular = true)
      }
      Theme.styledText(LocalizedText.localize("НАКАЛ", "GLOW"), 11, ThemeColors.currentTheme().textSecondary, true, maxLines = 1)
    }
  }
}
