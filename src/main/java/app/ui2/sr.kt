/*
 * Renders the detail body of one route inside a column: a placeholder when the route is null,
 * otherwise a header with cover, title, summary and optional author, the description, progress and
 * stamp tallies, an optional countdown line, an action row chosen by route state, and the list of
 * spots. State moves between this code and its caller through MutableState holders. The start
 * coroutine writes itemCountdown and uses openQuest as its pending flag. QUIT only sets
 * onOpenInBrowsePin, and quizCascade picks the empty-list message. Tapping NEXT or a spot row
 * calls vm.showPlace and then onReveal.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ColumnScope.RouteDetailContent(
    route: MissionCard?,
    stars: CoroutineScope,
    vm: GameViewModel,
    speedMult: Int,
    itemCountdown: MutableState<String?>,
    revealed: List<MissionStep>,
    onReveal: () -> Unit,
    onOpenInBrowsePin: MutableState<Boolean>,
    openQuest: MutableState<Boolean>,
    quizCascade: MutableState<Boolean>
) {
    if (route == null) {
        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) {
            Theme.styledText(
                LocalizedText.localize(
                    ru = "Маршрута больше нет.",
                    en = "This route no longer exists."
                ),
                11,
                ThemeColors.currentTheme().textSecondary
            )
        }
        // Returning here means nothing below reads fields of a null route.
        return
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The cover falls back to coverFallback only when cover is null.
        RouteCover(route.cover ?: route.coverFallback, route.displayTitle(), 84, route.isDone())
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Heading semantics lets accessibility services treat the title as a heading.
            Theme.styledText(route.displayTitle(), 15, ThemeColors.currentTheme().text, true, Modifier.semantics { heading() })
            Theme.styledText(MessageHistory.routeSummary(route), 12, ThemeColors.currentTheme().textSecondary)
            val href = route.author
            if (href != null) {
                // An empty author name counts as absent, so the author line needs a non-empty
                // name, while authorId is passed on as it is.
                val authorName = href.authorName?.takeIf { it.isNotEmpty() }
                if (authorName != null) {
                    ShowTopBar(
                        vm = vm,
                        authorId = href.authorId,
                        authorName = authorName,
                        authorLabel = LocalizedText.localize(
                            ru = "автор: $authorName",
                            en = "author: $authorName"
                        )
                    )
                }
            }
        }
    }
    // As with the author name, an empty description is treated like a missing one.
    val descr = route.descr?.takeIf { it.isNotEmpty() }
    if (descr != null) {
        Theme.styledText(descr, 11, ThemeColors.currentTheme().text.copy(alpha = 0.85f))
    }
    // Clamping total to at least 1 keeps the division below from dividing by zero: a null or 0
    // stepsCount gives total 1. Clamping done caps it at total, so doneCount 7 with stepsCount 5
    // shows 5 of 5.
    val total = max(1, route.stepsCount ?: 1)
    val done = min(total, route.doneCount ?: 0)
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A done route always shows a full bar, even if the counts say otherwise; for example, 3
        // of 5 would give 0.6.
        val perc = if (route.isDone()) 1.0 else done.toDouble() / total
        GameProgressBar(perc, ThemeColors.currentTheme().accent, 4.dp, Modifier.fillMaxWidth())
        Theme.styledText(
            if (route.isDone())
                LocalizedText.localize(
                    ru = "ПРОЙДЕН",
                    en = "DONE"
                )
            else LocalizedText.localize(
                ru = "пройдено $done из $total",
                en = "$done of $total done"
            ),
            12,
            if (route.isDone()) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary,
            true
        )
        // Stamps whose total is 0 or less are hidden entirely.
        val summary = route.stamps?.takeIf { it.total > 0 }
        if (summary != null) {
            if (summary.complete) {
                Theme.styledText(
                    LocalizedText.localize(ru = "✓ серия марок собрана", en = "✓ stamp series complete"),
                    12,
                    ThemeColors.currentTheme().accent,
                    true
                )
            } else {
                // Capping collected at total means a tally like 6/5 is never shown.
                val collected = min(summary.collected, summary.total)
                Theme.styledText(
                    LocalizedText.localize(ru = "марки $collected / ${summary.total}", en = "stamps $collected/${summary.total}"),
                    12,
                    ThemeColors.currentTheme().textSecondary
                )
            }
        }
    }
    // The text is whatever string quizStartAction returned, and a null value hides the line.
    itemCountdown.value?.let { maxMinutes ->
        Theme.styledText(maxMinutes, 11, ThemeColors.currentTheme().highlight, true)
    }
    // Three cases: an active route gets NEXT and QUIT, a route that is neither active nor done
    // gets START, and a done route gets no action buttons.
    if (route.isActive()) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val ordered = route.ordered
            // First spot that is not visited yet and may be taken now (in ordered routes only unlocked ones).
            val firstAwaited = revealed.firstOrNull {
                (it.unlocked == true || ordered != true) && it.visited != true
            }
            // With no awaited spot, or one without a place, NEXT is left out and QUIT stands alone
            // at its fixed width.
            val place = firstAwaited?.place
            if (place != null) {
                // weight(1f) gives NEXT whatever row width remains after QUIT's 140dp.
                GameButton(
                    modifier = Modifier.weight(1f),
                    text = LocalizedText.localize(ru = "СЛЕДУЮЩАЯ", en = "NEXT"),
                    onClick = {
                        vm.showPlace(place)
                        onReveal()
                    }
                ) {
                    Theme.styledText(place.name.orEmpty(), 11, ThemeColors.currentTheme().textSecondary)
                }
            }
            // QUIT only raises the flag, and the caller decides what happens next.
            GameButton(
                modifier = Modifier.width(140.dp),
                text = LocalizedText.localize(ru = "БРОСИТЬ", en = "QUIT"),
                onClick = { onOpenInBrowsePin.value = true }
            ) {}
        }
    } else if (!route.isDone()) {
        // openQuest is true while a start is pending, which disables the button so a second tap
        // cannot launch another start.
        GameButton(
            enabled = !openQuest.value,
            modifier = Modifier.fillMaxWidth(),
            text = LocalizedText.localize(ru = "НАЧАТЬ", en = "START"),
            onClick = {
                openQuest.value = true
                stars.launch {
                    // The returned string feeds the countdown line above, and openQuest is cleared
                    // only after the call returns.
                    itemCountdown.value = vm.quizStartAction(speedMult)
                    openQuest.value = false
                }
            }
        ) {
            if (openQuest.value) {
                // While the start is pending, a small spinner shows inside the button.
                CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
            }
        }
    }
    Column(Modifier.fillMaxWidth().gameCard(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Only ordered == true gives the in-order title; null and false both read as any order.
        SectionTitle(
            if (route.ordered == true)
                LocalizedText.localize(
                    ru = "ТОЧКИ ПО ПОРЯДКУ",
                    en = "SPOTS IN ORDER"
                )
            else LocalizedText.localize(ru = "ТОЧКИ В ЛЮБОМ ПОРЯДКЕ", en = "SPOTS IN ANY ORDER")
        )
        // With no spots, quizCascade chooses between MessageHistory.helpText() and a loading
        // message.
        if (revealed.isEmpty()) {
            Theme.styledText(
                if (quizCascade.value) MessageHistory.helpText() else LocalizedText.localize(
                    ru = "Загружаем точки…",
                    en = "Loading spots…"
                ),
                12,
                ThemeColors.currentTheme().textSecondary
            )
        }
        // Selecting a spot row follows the same showPlace-then-onReveal path as NEXT.
        for (spot in revealed) {
            SpotRow(
                route = route,
                spot = spot,
                onSelect = { selected ->
                    vm.showPlace(selected)
                    onReveal()
                }
            )
        }
    }
}
