/*
 * Renders a report list into a column scope in one of three ways: a null list shows the title in
 * the danger color with a retry chip, an empty list shows a placeholder line, and otherwise each
 * report gets its own column with finder, place, time, hand count and transfers. Transfer sections
 * expand by report index through the shared expandedSet, which ToggleExpandedAction changes and
 * this code only reads. Click handlers are built inside remember, so the same action object is
 * reused across recompositions until one of its keys changes.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.input.Lists
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class HintListContent(
    private val items: List<FoundReport>?,
    private val title: String?,
    private val color: Long,
    private val onSelect: LocationScope,
    private val expandedState: MutableState<Int?>,
    private val viewModel: GameViewModel,
    private val actions: InsertCard,
    private val selection: MutableState<Int?>,
    private val expandedSet: SnapshotStateList<Any?>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        val list = items
        // Null and empty are separate cases: null leads to the retry branch, empty to the
        // placeholder. When both the list and the title are null, nothing is drawn.
        if (list == null) {
            // No reports: show the title and a retry button
            if (title != null) {
                Theme.styledText(
                    text = title,
                    size = 11,
                    color = ThemeColors.currentTheme().danger,
                    bold = true,
                )
                val label = Messages.tryAgainLabel()
                // The remember keys cover every captured value, so a changed state or handler
                // yields a new retry action; the constant 1 is passed to HintRetryAction as given.
                val onRetry: () -> Unit = remember(onSelect, expandedState, viewModel, actions, selection) {
                    HintRetryAction(onSelect, expandedState, viewModel, actions, selection, 1)
                }
                Theme.chip(
                    label,
                    color,
                    modifier = Modifier.widthIn(min = 140.dp),
                    minHeight = 34.dp,
                    onClick = onRetry,
                )
            }
        } else if (list.isEmpty()) {
            val empty = LocalizedText.localize("Пока ничего не известно.", "Nothing known yet.")
            Theme.styledText(empty, 11, ThemeColors.currentTheme().textSecondary)
        } else {
            list.forEachIndexed { index, report ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The copy header appears only with two or more reports; for index 1 of 3 it
                    // reads COPY 2 OF 3.
                    if (list.size > 1) {
                        val total = list.size
                        Theme.styledText(
                            text = LocalizedText.localize(
                                "КОПИЯ ${index + 1} ИЗ $total",
                                "COPY ${index + 1} OF $total",
                            ),
                            size = 12,
                            color = color,
                            bold = true,
                        )
                    }
                    // The found line joins up to three parts with a middle dot. The finder part is
                    // always present, so a finder, «Dock» and a time give Found: finder · «Dock» ·
                    // time.
                    val parts = Lists.arrayListOf(Messages.displayNameOrDeleted(report.finder))
                    val place = report.place
                    if (place != null) {
                        val name = place.name
                        // A null or blank place name is left out rather than shown as empty
                        // quotes.
                        if (name != null && !name.isBlank()) {
                            parts.add("«$name»")
                        }
                    }
                    val foundAt = report.foundAt
                    if (foundAt != null) {
                        parts.add(Messages.formatTimestamp2(foundAt.toDouble()))
                    }
                    val foundLine = LocalizedText.localize("Находка: ", "Found: ") + parts.joinToString(" · ")
                    Theme.styledText(foundLine, 11, ThemeColors.currentTheme().textSecondary)
                    val changedHands = report.handCount
                    // The hand line is skipped for null, zero or negative counts; pluralForm gets
                    // the count and three word forms for each language.
                    if (changedHands != null && changedHands.toInt() > 0) {
                        val handCount = changedHands.toInt()
                        val handLine = LocalizedText.localize(
                            "Прошёл через $handCount " + Messages.pluralForm(handCount, "руку", "руки", "рук"),
                            "Changed hands $handCount " + Messages.pluralForm(handCount, "hand", "hands", "hands"),
                        )
                        Theme.styledText(handLine, 11, ThemeColors.currentTheme().textSecondary)
                    }
                    val transfers = report.transfers
                    if (transfers.isNotEmpty()) {
                        // Expansion is stored by list position, not by report, so the same index
                        // stays expanded if the list under it changes.
                        val isExpanded = expandedSet.contains(index)
                        val label = Messages.transfersLabel(transfers.size) + ", " +
                            (if (isExpanded) LocalizedText.localize("раскрыто", "expanded") else LocalizedText.localize("свёрнуто", "collapsed"))
                        // isExpanded is a key, so after each toggle a new action is remembered
                        // that sees the current state.
                        val onToggle: () -> Unit = remember(isExpanded, expandedSet, index) {
                            ToggleExpandedAction(isExpanded, expandedSet, index)
                        }
                        Theme.chip(text = label, onClick = onToggle) {
                            TransferChipContent(report, color, isExpanded)
                        }
                        // Only the entry is set, a 200 ms fade-in; the exit uses
                        // AnimatedVisibility's default.
                        AnimatedVisibility(visible = isExpanded, enter = fadeIn(tween(200))) {
                            TransferList(report)
                        }
                    }
                }
            }
        }
    }
}
