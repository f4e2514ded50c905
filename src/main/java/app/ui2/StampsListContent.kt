/*
 * Builds the link-from-here panel. A header row shows a localized title and, when stamps exist, a
 * linkable count. Below it come an optional show-all chip, a height-capped scrolling list of stamp
 * rows or an empty-state message, and a closing done chip. Each row records its y position into
 * portals on layout, and an effect reads that map to scroll to the row whose linkId equals to.
 */
package app.ui2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import java.util.ArrayList
import java.util.HashMap

@Composable
fun StampsListContent(
    targets: List<LinkCandidate>?,
    settings: Color,
    onShowAll: () -> Unit,
    allStamps: ArrayList<Triple<LinkCandidate, String, Double>>,
    toSet: ScrollState,
    to: Int?,
    portals: HashMap<Int, Float>,
    openStamp: (LinkCandidate?) -> Unit,
    linkedCount: Int,
    model: GameViewModel,
    toCheck: (LinkCandidate) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Theme.styledText(
                text = LocalizedText.localize("СВЯЗЬ ОТСЮДА · МАРКИ", "LINK FROM HERE · STAMPS"),
                size = 12,
                color = settings,
                bold = true,
                modifier = Modifier.weight(1f)
            )
            // The count line appears only when there is at least one stamp. linkedCount comes from
            // the caller and is not derived from allStamps, giving text such as "3 of 7 linkable".
            if (allStamps.isNotEmpty()) {
                val totalStamps = allStamps.size
                val countDesc = if (LanguagePrefs.isEnglish()) "$linkedCount of $totalStamps linkable" else "$linkedCount из $totalStamps можно"
                Theme.styledText(text = countDesc, size = 12, color = ThemeColors.currentTheme().textSecondary)
            }
        }
        // Кнопки управления
        if (targets != null) {
            // The chip is shown whenever targets is non-null, even if that list is empty.
            Theme.chip(
                text = LocalizedText.localize("Показать все цели", "Show all targets"),
                color = settings,
                modifier = Modifier.fillMaxWidth(),
                minHeight = 36.dp,
                onClick = onShowAll
            )
        }
        // СПИСОК МАРОК СО СТАТУСОМ СВЯЗИ
        if (allStamps.isNotEmpty()) {
            // heightIn caps the list at 360 dp, and the caller-owned toSet scroll state lets the
            // effect below move it.
            Column(
                modifier = Modifier.heightIn(max = 360.dp).scrollFrame().verticalScroll(toSet),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                allStamps.forEach { (stamp, titleKey, distanceM) ->
                    val isSelected = to != null && stamp.linkId == to
                    val mapStats = model.linkCheckState()?.rows?.get(stamp.linkId)?.preview
                    // This is zero when there is no check state, no row for this linkId, no
                    // preview or no fields; otherwise it is the number of fields.
                    val keysCount = if (mapStats != null && mapStats.fields != null) mapStats.fields.size else 0
                    // Stamps with no keys stay listed but disabled, so pressing them neither opens
                    // nor checks them.
                    val canSelect = stamp.keys > 0
                    // The position callback writes the row's y within the scrolling column into
                    // portals on every layout. Pressing calls openStamp first, then toCheck.
                    Theme.pressableBox(
                        enabled = canSelect,
                        modifier = Modifier.fillMaxWidth()
                            .onGloballyPositioned { portals[stamp.linkId] = it.positionInParent().y }
                            .semantics { selected = isSelected },
                        onClick = {
                            openStamp(stamp)
                            toCheck(stamp)
                        }
                    ) {
                        StampRow(isSelected, settings, titleKey, distanceM, keysCount, mapStats, stamp)
                    }
                }
            }
            // Прокрутка к выбранной марке
            LaunchedEffect(to, allStamps.size) {
                // The effect restarts when the selection or the list size changes. If to is null
                // or portals has no entry for it, nothing scrolls.
                val y = to?.let { portals[it] }
                if (y != null) {
                    // The float position is truncated to whole pixels, so 412.7 scrolls to 412.
                    toSet.animateScrollTo(y.toInt())
                }
            }
        } else {
            Theme.styledText(
                text = LocalizedText.localize("МАРОК НЕТ — ХАКАЙ ТОЧКИ", "NO STAMPS — HACK SPOTS"),
                size = 12,
                color = ThemeColors.currentTheme().textSecondary
            )
        }
        // Shown in every state; it calls openStamp with null rather than with a stamp.
        Theme.chip(
            text = Strings.doneLabel(),
            color = ThemeColors.currentTheme().textSecondary,
            modifier = Modifier.fillMaxWidth(),
            minHeight = 32.dp,
            onClick = { openStamp(null) }
        )
    }
}
