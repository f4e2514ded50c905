package app.ui2

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Column content written as a class: [invoke] runs in the column's scope. */
interface ColumnContent {
    @Composable
    fun invoke(frame: ColumnScope)
}

/** The label shown for glyph i while the round shows it: the phrase word at i, when there is one. */
val GlyphSession.glyphLabels: List<String>? get() = words

/** The clock of the round: the moment it was paused at while paused, else the ticking clock (ms). */
fun GameScreens3.ChapterSubtitleItem(timerStart: MutableState<Long?>, clock: MutableLongState): Long =
    timerStart.value ?: clock.longValue

/** Whether the round is in a phase the pause applies to (not sending, not done). */
fun GameScreens3.isFinishedState(state: MutableState<AnswerState>): Boolean =
    state.value != AnswerPhase.Submitting && state.value != AnswerPhase.Done

/** Whether glyph slot [index] holds a stroke, drawn ([selection]) or waiting ([pending]). */
fun GameScreens3.isGlyphFilled(index: Int, selection: List<*>, pending: List<*>): Boolean =
    (selection.getOrNull(index) as? Collection<*>)?.isNotEmpty() == true || (pending.getOrNull(index) as? Collection<*>)?.isNotEmpty() == true

/**
 * A node of the board as a point from 0 to 1 on each axis. Nodes come ([x, y] numbers or an Offset) around the
 * board's centre, -1 to 1 on each axis (PatternUtils.gridNodes, GlyphManager.toOffsets); they fill 90% of the side.
 */
internal fun glyphNodePoint(node: Any?): Offset? = when (node) {
    is Offset -> Offset(0.5f + 0.45f * node.x, 0.5f + 0.45f * node.y)
    is List<*> -> if (node.size >= 2) glyphNodePoint(Offset((node[0] as Number).toFloat(), (node[1] as Number).toFloat())) else null
    else -> null
}

/** Draws the node indices of [path] as lines over the board of [size] px. */
internal fun DrawScope.drawGlyphPath(nodes: List<*>, path: List<*>, side: Float, color: androidx.compose.ui.graphics.Color) {
    var last: Offset? = null
    for (i in path) {
        val p = glyphNodePoint(nodes.getOrNull((i as? Number)?.toInt() ?: -1)) ?: continue
        val here = Offset(p.x * side, p.y * side)
        last?.let { drawLine(color, it, here, strokeWidth = 4.dp.toPx()) }
        last = here
    }
}

/**
 * The drawing board: the nodes, the strokes drawn ([cells], one list of node indices each) and the
 * stroke in progress. A drag passes through nodes within [snapR] (a share of the side); [onStart]
 * runs when a stroke starts and [onStroke] gets its node indices when it ends.
 */
@Composable
fun GameScreens3.drawSparks(cells: List<Any>, nodes: List<*>, snapR: Float, onStart: () -> Unit, onStroke: (List<Int>) -> Unit) {
    val current = remember { mutableStateListOf<Int>() }
    val start by rememberUpdatedState(onStart)
    val end by rememberUpdatedState(onStroke)
    val theme = ThemeColors.currentTheme()
    Canvas(
        Modifier.fillMaxWidth().aspectRatio(1f).pointerInput(nodes, snapR) {
            fun hit(at: Offset) {
                val side = size.width.toFloat()
                val r = (if (snapR > 1f) snapR / side else snapR) * side
                for ((i, n) in nodes.withIndex()) {
                    val p = glyphNodePoint(n) ?: continue
                    if ((Offset(p.x * side, p.y * side) - at).getDistance() <= r && current.lastOrNull() != i) current.add(i)
                }
            }
            detectDragGestures(
                onDragStart = { current.clear(); start(); hit(it) },
                onDragEnd = { val stroke = current.toList(); current.clear(); end(stroke) },
                onDragCancel = { current.clear() },
            ) { change, _ -> hit(change.position) }
        },
    ) {
        val side = size.width
        for (c in cells) drawGlyphPath(nodes, c as? List<*> ?: continue, side, theme.stroke)
        drawGlyphPath(nodes, current, side, theme.accent)
        for (n in nodes) {
            val p = glyphNodePoint(n) ?: continue
            drawCircle(theme.textSecondary, 5.dp.toPx(), Offset(p.x * side, p.y * side))
        }
    }
}

private operator fun <T> androidx.compose.runtime.State<T>.getValue(thisObj: Any?, property: kotlin.reflect.KProperty<*>): T = value

/** A stroke starts: the last feedback and shape go, with a tick of the device. */
class StrokeStartAction(
    val scope: CoroutineScope,
    val timerStart: MutableState<Long?>,
    val clock: MutableLongState,
    val state: MutableState<AnswerState>,
    val countState: MutableIntState,
    val feedback: MutableState<String?>,
    val glyphShape: MutableState<Any?>,
    val view: View,
) : () -> Unit {
    override fun invoke() {
        feedback.value = null
        glyphShape.value = null
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}

/**
 * A stroke ends: while the round runs (not paused) a stroke of two nodes or more fills the next
 * slot ([board] counts the filled slots); with all [slotCount] slots filled the round waits for
 * "done".
 */
class StrokeAction(
    val slotCount: Int,
    val target: SnapshotStateList<*>,
    val selection: SnapshotStateList<*>,
    val pending: SnapshotStateList<*>,
    val state: MutableState<AnswerState>,
    val lastResult: MutableState<Any?>,
    val timerStart: MutableState<Long?>,
    val hint: MutableState<Any?>,
    val score: MutableState<Any?>,
    val countState: MutableIntState,
    val attempts: MutableIntState,
    val board: MutableIntState,
    val clock: MutableLongState,
) : (List<Int>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(stroke: List<Int>) {
        if (state.value != AnswerPhase.Running || timerStart.value != null || stroke.size < 2) return
        if (board.intValue >= slotCount) return
        (target as SnapshotStateList<Any?>).add(ArrayList(stroke))
        lastResult.value = stroke
        attempts.intValue += 1
        board.intValue += 1
        if (board.intValue >= slotCount) state.value = AnswerPhase.Ready
    }
}

/** "Again": the strokes drawn so far go and the round runs again from the first slot. */
class ResetAction(
    val slotCount: Int,
    val target: SnapshotStateList<*>,
    val selection: SnapshotStateList<*>,
    val pending: SnapshotStateList<*>,
    val timerStart: MutableState<Long?>,
    val state: MutableState<AnswerState>,
    val hint: MutableState<Any?>,
    val score: MutableState<Any?>,
    val lastResult: MutableState<Any?>,
    val countState: MutableIntState,
    val attempts: MutableIntState,
    val board: MutableIntState,
    val clock: MutableLongState,
) : () -> Unit {
    override fun invoke() {
        target.clear()
        lastResult.value = null
        hint.value = null
        board.intValue = 0
        state.value = AnswerPhase.Running
    }
}

/**
 * "Done": sends the strokes drawn ([target]) for the round's portal; the round ends when they went
 * out. A refusal puts its text in [progress] and lets the player draw on; a refusal about range sets
 * [tooFar].
 */
class FinishAction(
    val target: SnapshotStateList<*>,
    val slotCount: Int,
    val selection: SnapshotStateList<*>,
    val coroutineScope: CoroutineScope,
    val state: MutableState<AnswerState>,
    val tooFar: MutableState<Boolean>,
    val timerStart: MutableState<Long?>,
    val clock: MutableLongState,
    val countState: MutableIntState,
    val hint: MutableState<Any?>,
    val score: MutableState<Any?>,
    val attempts: MutableIntState,
    val board: MutableIntState,
    val lastResult: MutableState<Any?>,
    val network: GameViewModel,
    val progress: MutableState<Any?>,
    val view: View,
) : () -> Unit {
    override fun invoke() {
        val portal = network.currentPortalForSubmit ?: return
        if (state.value == AnswerPhase.Submitting || state.value == AnswerPhase.Done) return
        state.value = AnswerPhase.Submitting
        coroutineScope.launch {
            // GlyphReadyTimerJob counts "get ready" down when no glyph_start went out, then sends the
            // strokes (the idle time counts from now, in epoch ms); a refusal comes back as its hint.
            val error = mutableStateOf<String?>(null)
            GlyphReadyTimerJob(
                network, view, portal, ArrayList(), target, System.currentTimeMillis(),
                mutableStateOf(false), mutableStateOf(null), mutableStateOf(true), error,
            ).run()
            progress.value = error.value
            state.value = if (error.value == null) AnswerPhase.Done else AnswerPhase.Ready
        }
    }
}

/** Closes the glyph round (kind 1, the only one): the strokes and the round go. */
class CloseAction(
    val selection: SnapshotStateList<*>,
    val network: GameViewModel,
    val state: MutableState<AnswerState>,
    val submitted: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        selection.clear()
        submitted.value = null
        network.glyphSessionState.value = null
    }
}

/** Runs [ActionHandler] action [kind] as a click. */
class ViewModelAction(val kind: Int, val network: GameViewModel) : () -> Unit {
    override fun invoke() {
        ActionHandler(kind, network).invoke()
    }
}

/** The label of a command in the round's command line (kind 21, the only one): upper case. */
class CommandLabel(val kind: Int) : (String) -> CharSequence {
    override fun invoke(command: String): CharSequence = command.uppercase(Locale.ROOT)
}

/** The timer's description: which glyph slot is next of how many. */
fun TimerSemantics(slotCount: Int, board: MutableIntState, kind: Int): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = LocalizedText.localize("Глиф ", "Glyph ") + "${minOf(board.intValue + 1, slotCount)}/$slotCount"
}

/** The glyph shown at [current]: its label [s] and its place among [slotCount]. */
fun GlyphCountdownContent(s: String, current: ShowingState, slotCount: Int, kind: Int): @Composable BoxScope.() -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Theme.styledText(s, 22, ThemeColors.currentTheme().text, true, maxLines = 1)
        Theme.styledText("${current.index + 1}/$slotCount", 11, ThemeColors.currentTheme().textSecondary, maxLines = 1)
    }
}

/** The label of the "done" button; dimmed when the round can't be finished yet. */
fun FinishButtonLabel(durationMillis: Long, canFinish: Boolean): @Composable () -> Unit = {
    val color = if (canFinish) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary
    Theme.styledText(LocalizedText.localize("ГОТОВО", "DONE"), 14, color, true, maxLines = 1)
}

/** The label of the button that leaves a finished round, with the round's time in seconds. */
fun DurationBadge(durationMillis: Long, kind: Int): @Composable () -> Unit = {
    val text = LocalizedText.localize("ГОТОВО", "DONE") + if (durationMillis > 0) String.format(Locale.US, " · %.1f s", durationMillis / 1000.0) else ""
    Theme.styledText(text, 14, GameScreens3.badgeColor(), true, maxLines = 1)
}

/**
 * The board under the timer: the glyph being shown (its path over the nodes) while the round shows
 * glyphs, and the strokes drawn so far otherwise.
 */
fun GlyphBoardContent(
    roundIndex: Int, level: GlyphSession, state: MutableState<AnswerState>, target: SnapshotStateList<*>, view: View,
    timerStart: MutableState<Long?>, clock: MutableLongState, countState: MutableIntState, hint: MutableState<Any?>,
    score: MutableState<Any?>, attempts: MutableIntState, board: MutableIntState, slotCount: Int,
    selection: SnapshotStateList<*>, pending: SnapshotStateList<*>, tooFar: MutableState<Boolean>,
    coroutineScope: CoroutineScope, progress: MutableState<Any?>, network: GameViewModel,
    lastResult: MutableState<Any?>, durationMillis: Long,
): @Composable BoxScope.() -> Unit = {
    val theme = ThemeColors.currentTheme()
    val shown = state.value as? ShowingState
    // The square the room under the timer gives, centred; none when it is too small to read (a short window), so it
    // never runs over the timer and buttons.
    Canvas(Modifier.fillMaxSize()) {
        val side = size.minDimension
        if (2 * side < size.width) return@Canvas
        translate(left = (size.width - side) / 2) {
            if (shown != null) {
                level.glyphs.getOrNull(shown.index)?.let { drawGlyphPath(level.nodes, it.path, side, theme.accent) }
            } else {
                for (c in target) drawGlyphPath(level.nodes, c as? List<*> ?: continue, side, theme.stroke)
            }
            for (n in level.nodes) {
                val p = glyphNodePoint(n) ?: continue
                drawCircle(theme.textSecondary, 3.dp.toPx(), Offset(p.x * side, p.y * side), style = Stroke(1.dp.toPx()))
            }
        }
    }
}

/** The glyph timer's bar: [share] from 0 to 1, [height] in dp. */
@Composable
fun Theme.progressRing(share: Double, colorValue: androidx.compose.ui.graphics.Color, height: Int, modifier: Modifier) =
    progressRing(share * 100.0, colorValue, height.dp, modifier)
