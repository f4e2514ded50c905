/*
 * Lays out the hack panel inside a BoxWithConstraints: a labeled icon whose label, title and
 * subtitle depend on an optional wait, then overlays of usage bars, a wait-progress fill and an
 * optional sheen. The bars are split into one or two rows sized to the available width. The tap
 * callback is handed the current wait.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min

internal class UsageBar(
    private val maxColumns: Int,
    private val usage: HackWait?,
    private val title: String?,
    private val compact: Boolean,
    private val loading: Boolean,
    private val model: GameViewModel,
    private val hideActions: Boolean,
    private val subtitle: String?,
    private val fallbackSubtitle: String?,
    private val showHacksLeft: Boolean,
    private val hacksLeft: Int,
    private val resetTime: Long,
    private val animated: Boolean,
    private val flag: Boolean,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onUsageTap: (HackWait?) -> Unit,
    private val onLast: () -> Unit,
    private val portal: Portal,
    private val sheen: Boolean,
    private val titleAllowed: Boolean,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val slotsPerHack = max(1, maxColumns)
        // With 14 dp reserved, e.g. 6 bars at width 100: 86 / (5 × 0.375 + 6) ≈ 10.9, capped to 8,
        // so one row. At width 50: 36 / 7.875 ≈ 4.6, so split 3 + 3, sized 36 / 3.75 = 9.6, capped
        // to 8.
        val availableWidth = max(1f, scope.maxWidth.value - 12f - 2f)
        // Gaps take 0.375 of a bar; when full-size bars don't fit in one row, split them into two rows.
        val rowPlan = if (min(8f, availableWidth / ((slotsPerHack - 1) * 0.375f + slotsPerHack)) >= 8f) {
            // A top count of 0 means a single row, drawn only at the bottom.
            BarRows(8f, 0, slotsPerHack)
        } else {
            // Odd counts put the extra bar on top: 5 gives 3 above and 2 below.
            val topCount = (slotsPerHack + 1) / 2
            BarRows(
                min(8f, availableWidth / ((topCount - 1) * 0.375f + topCount)),
                topCount,
                slotsPerHack - topCount,
            )
        }
        // During a wait the label appends the remaining time, formatted by formatDuration5 for
        // burnout and formatDuration4 otherwise.
        val bigLabel = usage?.let {
            LocalizedText.localize("ХАК", "HACK") + " " +
                (if (it.burnout) Messages.formatDuration5(it.seconds) else Messages.formatDuration4(it.seconds))
        } ?: LocalizedText.localize("ХАК", "HACK")
        // The title shows only without a wait, and while hacks-left is shown only if titleAllowed.
        val upperTitle = title?.takeIf { usage == null && (!showHacksLeft || titleAllowed) }
        val compactIdle = compact && !loading
        val showGlyphHint = !model.seenHints().contains("glyph_start")
        val subtitleLabel = LocalizedText.localize("ГЛИФ-ХАК", "GLYPH HACK")
        val showActions = !loading && !hideActions
        // Precedence: explicit subtitle, then wait subtitle, then fallback, then the hacks-left
        // phrase with a plural-chosen noun, else no subtitle.
        val subtitleText = subtitle ?: usage?.let { Messages.waitSubtitle(it) } ?: fallbackSubtitle
            ?: if (showHacksLeft) {
                LocalizedText.localize("осталось ", "") +
                    hacksLeft + " " +
                    Messages.pluralForm(
                        hacksLeft,
                        LocalizedText.localize("хак", "hack"),
                        LocalizedText.localize("хака", "hacks"),
                        LocalizedText.localize("хаков", "hacks"),
                    ) + LocalizedText.localize(" до перегрева", " left before it overheats")
            } else {
                null
            }
        // Remembered so the icon gets the same tap lambda until the callback or the wait changes.
        val onHackTap = remember(onUsageTap, usage) { { onUsageTap(usage) } }
        GameScreens.drawLabeledIcon(
            bigLabel,
            upperTitle,
            resetTime,
            animated,
            iconSize = UsageBarDefaults.iconSize,
            compact = compactIdle,
            minHeight = 350,
            showHint = showGlyphHint,
            hintLabel = subtitleLabel,
            labelSize = 14,
            modifier = Modifier.fillMaxSize(),
            subtitle = subtitleText,
            showSubtitle = true,
            showActions = showActions,
            flag = flag,
            clickable = true,
            onFirst = onFirst,
            onSecond = onSecond,
            onThird = onThird,
            onTap = onHackTap,
            onLast = onLast,
        )
        // The scope receiver supplies align and matchParentSize for the overlays.
        with(scope) {
            if (showHacksLeft && rowPlan.topCount > 0) {
                UsageBars.draw(
                    bars = maxColumns,
                    chargedCount = hacksLeft,
                    animated = animated,
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 8.dp),
                    startIndex = 0,
                    count = rowPlan.topCount,
                    barSize = rowPlan.barSize,
                )
            }
            if (showHacksLeft) {
                UsageBars.draw(
                    bars = maxColumns,
                    chargedCount = hacksLeft,
                    animated = animated,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
                    startIndex = rowPlan.topCount,
                    count = rowPlan.bottomCount,
                    barSize = rowPlan.barSize,
                )
            }
            if (usage != null) {
                // Burnout is measured against 14400 s, otherwise the portal's hack cooldown; the
                // scale is at least the wait itself and 1 s, keeping the fraction within 1. E.g.
                // burnout with 3600 s left fills 0.25; 20000 s left fills 1.0.
                val fullWindow = if (usage.burnout) 14400.0 else portal.getHackCooldownSeconds()
                val timeScale = max(fullWindow, max(usage.seconds, 1.0))
                UsageBars.drawProgress(min(1.0, usage.seconds / timeScale).toFloat(), Modifier.matchParentSize())
            }
            if (animated) UsageBars.drawSheen(sheen, Modifier.matchParentSize())
        }
    }
}
