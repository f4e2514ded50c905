/*
 * Renders one glyph round as a column: a header with the glyph's name, level label and close chip,
 * optional set and command lines, the spark drawing surface, a status box, the board and a bottom
 * action row. The caller passes in almost all state as Compose state holders. The action objects
 * built here hold the same holders, so their writes reach the values this composable reads and
 * trigger recomposition. The current answer phase in state.value decides which status text and
 * which buttons appear.
 */
package app.ui2

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope

/**
 * Fields hold references to the caller's state holders and lists. They are not snapshots, so later
 * writes by any holder of the same object show up here. The class is used as ColumnContent, so
 * invoke runs inside a ColumnScope.
 */
class GlyphScreenContent(
    val cells: ArrayList<Any>,
    val level: GlyphSession,
    val timerStart: MutableState<Long?>,
    val clock: MutableLongState,
    val state: MutableState<AnswerState>,
    val countState: MutableIntState,
    val view: View,
    val coroutineScope: CoroutineScope,
    val slotCount: Int,
    val selection: SnapshotStateList<*>,
    val pending: SnapshotStateList<*>,
    val hint: MutableState<Any?>,
    val score: MutableState<Any?>,
    val attempts: MutableIntState,
    val target: SnapshotStateList<*>,
    val board: MutableIntState,
    val network: GameViewModel,
    val glyph: Portal,
    val submitted: MutableState<Any?>,
    val feedback: MutableState<String?>,
    val glyphShape: MutableState<Any?>,
    val lastResult: MutableState<Any?>,
    val words: List<String>,
    val timer: MutableLongState,
    val clockSource: MutableLongState,
    val tooFar: MutableState<Boolean>,
    val roundIndex: Int,
    val progress: MutableState<Any?>,
    val durationMillis: Long,
    val canFinish: Boolean,
) : ColumnContent {
    @Composable
    override fun invoke(frame: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.heightIn(min = 40.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The name gets weight with fill = false and one line. A long name shrinks and
                // truncates instead of pushing the level label and chip out of the row.
                Theme.styledText(glyph.name, 15, Theme.accentColor(glyph.faction), true, Modifier.weight(1f, fill = false), 1)
                // The level is clamped to at least 1 before it picks both the label and the
                // palette colour, so a level of 0 or below shows as level 1.
                Theme.styledText(ActionHandler.shortLevelLabel(max(1, glyph.level)), 11, ThemeColors.getPaletteColor(max(1, glyph.level)), true)
                // This flexible spacer takes the leftover width, which pushes the close chip to
                // the right edge.
                Spacer(Modifier.weight(1f))
                // The close button is hidden once the round is done
                if (state.value != AnswerPhase.Done) {
                    // The action is rebuilt only when state, selection or network change identity.
                    // Otherwise the same instance survives recomposition.
                    val closeAction = remember(state, selection, network) {
                        CloseAction(selection, network, state, submitted, 1)
                    }
                    Theme.chip("✕", ThemeColors.currentTheme().textSecondary, minHeight = 44.dp, onClick = closeAction)
                }
            }
            val packName = level.packName
            if (packName != null) {
                Theme.styledText(LocalizedText.localize("Набор: ", "Set: ") + packName, 12, ThemeColors.currentTheme().textSecondary, maxLines = 1)
            }
            if (level.commands.isNotEmpty()) {
                // Each command is turned into text by CommandLabel(21), and the results are joined
                // with a middle dot into a single truncated line.
                val str = LocalizedText.localize("КОМАНДЫ: ", "COMMANDS: ") + level.commands.joinToString(" · ", transform = CommandLabel(21))
                Theme.styledText(str, 12, ThemeColors.currentTheme().text, true, maxLines = 1)
            }
        }
        // The stroke callbacks are remembered so that drawSparks gets stable instances across
        // recompositions. It uses one callback for when a stroke begins and one for the stroke
        // itself.
        val strokeStartAction = remember(timerStart, clock, state, countState, view, coroutineScope) {
            StrokeStartAction(coroutineScope, timerStart, clock, state, countState, feedback, glyphShape, view)
        }
        val strokeAction = remember(state, slotCount, selection, pending, timerStart, clock, countState, hint, score, attempts, target, board) {
            StrokeAction(slotCount, target, selection, pending, state, lastResult, timerStart, hint, score, countState, attempts, board, clock)
        }
        GameScreens3.drawSparks(cells, level.nodes, level.snapR, strokeStartAction, strokeAction)
        Box(
            modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            contentAlignment = Alignment.Center,
        ) {
            // When a timer has been started and GameScreens3.isFinishedState returns true for the
            // state, the pause message replaces all the phase-specific status below.
            if (timerStart.value != null && GameScreens3.isFinishedState(state)) {
                Theme.styledText(LocalizedText.localize("ПАУЗА · ИГРА БЫЛА СВЁРНУТА", "PAUSED · THE GAME WAS MINIMIZED"), 15, ThemeColors.currentTheme().text, true, maxLines = 1)
            } else {
                when (val current = state.value) {
                    is ShowingState -> {
                        val index = current.index
                        // A showing index at or beyond slotCount leaves the status box empty.
                        if (index < slotCount) {
                            // The label comes from glyphLabels at this index. It falls back to the
                            // glyph's own name when the label list is null or too short.
                            val s = level.glyphLabels?.getOrNull(index) ?: level.glyphs[current.index].name
                            Box(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                                contentAlignment = Alignment.Center,
                                content = GlyphCountdownContent(s, current, slotCount, 0),
                            )
                        }
                    }
                    AnswerPhase.Running, AnswerPhase.Ready -> {
                        // Read so the countdown recomposes on every tick
                        timer.longValue
                        // Elapsed time is in seconds. The GameScreens3 timestamp minus clockSource
                        // gives milliseconds, which are divided by 1000.0.
                        val elapsed = (GameScreens3.ChapterSubtitleItem(timerStart, clock) - clockSource.longValue) / 1000.0
                        val timeLimit = level.timeLimit
                        // Remaining time never goes below zero. For example, a 30 s limit with
                        // 27.46 s elapsed leaves 2.54 s, which is under 5 and so picks the warning
                        // colour.
                        val remaining = max(0.0, timeLimit - elapsed)
                        val color = if (remaining < 5.0) ThemeColors.currentTheme().warning else GameScreens3.badgeColor()
                        val timerSemantics = remember(board, slotCount) { TimerSemantics(slotCount, board, 0) }
                        Column(
                            modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true, properties = timerSemantics),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The label shows whole seconds and hundredths, not minutes and
                            // seconds. 2.54 s gives total 254, shown as 02:54. A remaining time of
                            // 0 gives 00:00.
                            val total = max(0, floor(100 * remaining).toInt())
                            Theme.styledText(String.format(Locale.US, "%02d:%02d", total / 100, total % 100), 28, color, true, maxLines = 1)
                            val str3 = feedback.value
                            // Only one line is shown under the time. The too-far notice wins over
                            // feedback text, and the progress ring appears only when neither is
                            // set.
                            if (tooFar.value) {
                                Theme.styledText(
                                    LocalizedText.localize("Точка слишком далеко — подойди ближе, чтобы сдать глифы.", "You're too far from the spot. Come closer to send your glyphs."),
                                    12, ThemeColors.currentTheme().text, true, maxLines = 2, textAlign = TextAlign.Center,
                                )
                            } else if (str3 != null) {
                                Theme.styledText(str3, 11, ThemeColors.currentTheme().text, true, maxLines = 1)
                            } else {
                                // The ring fraction is remaining over the limit, with the divisor
                                // floored at 0.1 so that a zero limit cannot divide by zero. For
                                // example, 2.54 / 30 gives about 0.085.
                                Theme.progressRing(remaining / max(0.1, timeLimit), color, 4, Modifier.fillMaxWidth())
                            }
                        }
                    }
                    AnswerPhase.Submitting -> {
                        // While the view model's hackingState is true, the text says it is waiting
                        // for the network instead of reporting that the result is being sent.
                        val str2 = if (network.hackingState.value) LocalizedText.localize("ЖДЁМ СЕТЬ", "WAITING FOR NETWORK") else LocalizedText.localize("ОТПРАВЛЯЕМ РЕЗУЛЬТАТ…", "SENDING THE RESULT…")
                        Theme.styledText(str2, 13, ThemeColors.currentTheme().textSecondary, true)
                    }
                    AnswerPhase.Done -> {
                        // In the done phase, the words list is shown joined by spaces, wrapping to
                        // at most two centred lines.
                        Theme.styledText(words.joinToString(" "), 15, GameScreens3.badgeColor(), true, maxLines = 2, textAlign = TextAlign.Center)
                    }
                }
            }
        }
        // The board shares most of the round's state with the stroke, reset and finish actions, so
        // input on the board and the buttons below act on the same values.
        Box(
            modifier = with(frame) { Modifier.weight(1f).fillMaxWidth() },
            contentAlignment = Alignment.Center,
            content = GlyphBoardContent(
                roundIndex, level, state, target, view, timerStart, clock, countState, hint, score, attempts, board,
                slotCount, selection, pending, tooFar, coroutineScope, progress, network, lastResult, durationMillis,
            ),
        )
        // The bottom row also depends on the phase. Running and ready get reset and finish, done
        // gets a single button, and every other phase keeps a blank spacer.
        when (state.value) {
            AnswerPhase.Running, AnswerPhase.Ready -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Resetting only makes sense once something was entered
                    val canReset = !(board.intValue == 0 && target.isEmpty() && !GameScreens3.isGlyphFilled(0, selection, pending))
                    val resetAction = remember(timerStart, clock, state, countState, hint, score, attempts, target, board, slotCount, selection, pending) {
                        ResetAction(slotCount, target, selection, pending, timerStart, state, hint, score, lastResult, countState, attempts, board, clock)
                    }
                    // A disabled button is drawn at 45% opacity, but it keeps its place and width
                    // in the row.
                    Theme.pressableBox(
                        canReset,
                        Modifier.weight(1f).alpha(if (canReset) 1f else 0.45f),
                        LocalizedText.localize("ЗАНОВО", "AGAIN"),
                        onClick = resetAction,
                        content = {},
                    )
                    val finishAction = remember(state, tooFar, timerStart, clock, countState, hint, score, attempts, target, board, slotCount, selection, coroutineScope, progress, network) {
                        FinishAction(target, slotCount, selection, coroutineScope, state, tooFar, timerStart, clock, countState, hint, score, attempts, board, lastResult, network, progress, view)
                    }
                    // Unlike reset, finish availability is fixed by the constructor flag canFinish
                    // and is not recomputed from the board.
                    Theme.pressableBox(
                        canFinish,
                        Modifier.weight(1f).alpha(if (canFinish) 1f else 0.45f),
                        LocalizedText.localize("ГОТОВО", "DONE"),
                        onClick = finishAction,
                        content = FinishButtonLabel(durationMillis, canFinish),
                    )
                }
            }
            AnswerPhase.Done -> {
                // The done button passes code 10 to the view model through ViewModelAction, and
                // the action is rebuilt only when the network instance changes.
                val doneAction = remember(network) { ViewModelAction(10, network) }
                Theme.pressableBox(
                    modifier = Modifier.fillMaxWidth(),
                    onClickLabel = LocalizedText.localize("ГОТОВО", "DONE"),
                    onClick = doneAction,
                    content = DurationBadge(durationMillis, 0),
                )
            }
            else -> {
                // In the other phases this spacer reserves 56 dp where the buttons would be.
                Spacer(Modifier.fillMaxWidth().height(56.dp))
            }
        }
    }
}
