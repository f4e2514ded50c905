/*
 * Renders a one-line status for a portal according to the given HackPhase, with every text given
 * as a Russian and English pair that LocalizedText chooses between. In Cooldown it joins the
 * cooldown duration, the overheat hack count and, only while a rewrite countdown remains, that
 * countdown. In Occupied it shows the portal number with a copy label and an icon.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HackStatusContent(phase: HackPhase, portal: Portal) {
    when (phase) {
        HackPhase.Cooldown -> {
            val remaining = portal.secondsUntilRewrite()
            val count = portal.hackCount
            // Russian needs three plural forms per count while English only switches between hack
            // and hacks; both forms are built because localize receives both strings.
            val hacksWord = Formatting.pluralForm(count, "хака", "хаков", "хаков")
            val hackWord = Formatting.pluralForm(count, "hack", "hacks", "hacks")
            val prefix = LocalizedText.localize("Хак остывает ", "Hack ready in ")
            // At zero or negative seconds the rewrite part is left out entirely, so a zero
            // countdown is never shown.
            val tail = if (remaining > 0.0) {
                LocalizedText.localize(" · перезапись через ", " · record over in ") + Formatting.formatDuration2(remaining)
            } else ""
            val text = prefix + Formatting.formatDuration4(portal.hackCooldownSeconds) +
                    LocalizedText.localize(
                        " · перегрев после $count $hacksWord подряд",
                        " · overheats after $count $hackWord in a row"
                    ) + tail
            Theme.styledText(
                text = text,
                size = 12,
                color = ThemeColors.currentTheme().textSecondary,
                modifier = Modifier.padding(vertical = 6.dp),
            )
        }

        HackPhase.Occupied -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Theme.styledText(
                    text = "№ ${portal.id}" + " · " + LocalizedText.localize("скопировать", "copy"),
                    size = 12,
                    color = ThemeColors.currentTheme().textSecondary,
                )
                Theme.icon(LazyFactory.copyIcon(), ThemeColors.currentTheme().textSecondary, 14)
            }
        }
    }
}
