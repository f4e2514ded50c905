package app.ui2

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The command glyph the board demonstrates (pressed in the list under it). */
typealias OverlayInfo = CommandGlyph

/** Sets the pointer position of the board (kind 14, the only one with an Offset state). */
@Suppress("UNUSED_PARAMETER")
fun StateSetter(kind: Int, target: MutableState<Offset?>): (Any?) -> Unit = { target.value = it as Offset? }

/** Clears the demonstrated glyph (kind 1, the only one): a touch on the board ends the demo. */
@Suppress("UNUSED_PARAMETER")
fun StateAction(kind: Int, target: MutableState<OverlayInfo?>): () -> Unit = { target.value = null }

/** A tick of the device when the stroke reaches a node (kind 0, the only one). */
class ViewAction(val view: View, val kind: Int) : () -> Unit {
    override fun invoke() {
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}

/** The board's node [index] as a pixel point on a board [side] px wide (nodes go from 0 to 1). */
internal fun glyphNodeAt(nodes: List<Any?>, index: Int, side: Float): Offset? =
    glyphNodePoint(nodes.getOrNull(index))?.let { Offset(it.x * side, it.y * side) }

/** The node indices a path passes through. */
fun highlightedNodes(points: List<Any?>, nodes: List<Any?>): Set<Int> =
    points.mapNotNull { (it as? Number)?.toInt() }.filter { it in nodes.indices }.toSet()

/**
 * The touch handling of the board: a drag starts a new stroke ([onReset], [onDismiss]), passes
 * through the nodes within reach (a tick each, [onNode]), moves the pointer ([onMove]) and on
 * release hands the stroke to [onSubmit]. [scale] widens the reach.
 */
@Suppress("UNUSED_PARAMETER")
fun GlyphPointerHandler(
    onReset: () -> Unit, path: SnapshotStateList<Any?>, onMove: (Any?) -> Unit, onDismiss: () -> Unit,
    scale: Float, side: Float, onSubmit: () -> Unit, nodes: List<Any?>, onNode: () -> Unit, unused: Any?,
): suspend PointerInputScope.() -> Unit = {
    val reach = side * 0.08f * scale
    fun hit(at: Offset) {
        for (i in nodes.indices) {
            val p = glyphNodeAt(nodes, i, side) ?: continue
            if ((p - at).getDistance() <= reach && path.lastOrNull() != i) {
                path.add(i)
                onNode()
            }
        }
    }
    detectDragGestures(
        onDragStart = { onReset(); onDismiss(); path.clear(); onMove(it); hit(it) },
        onDragEnd = { onMove(null); onSubmit() },
        onDragCancel = { onMove(null); path.clear() },
    ) { change, _ -> onMove(change.position); hit(change.position) }
}

/**
 * The board: the nodes (the [highlighted] ones filled), the path through them and the line from its
 * last node to the [pointer].
 */
@Composable
fun GlyphBoard(nodes: List<Any?>, points: List<Any?>, pointer: Offset?, lineColor: Color, highlighted: Set<Int>, scale: Float) {
    val theme = ThemeColors.currentTheme()
    Canvas(Modifier.fillMaxSize()) {
        val side = size.minDimension
        var last: Offset? = null
        for (i in points) {
            val p = glyphNodeAt(nodes, (i as? Number)?.toInt() ?: continue, side) ?: continue
            last?.let { drawLine(lineColor, it, p, strokeWidth = 5f * scale) }
            last = p
        }
        if (last != null && pointer != null) drawLine(lineColor.copy(alpha = 0.5f), last, pointer, strokeWidth = 3f * scale)
        for (i in nodes.indices) {
            val p = glyphNodeAt(nodes, i, side) ?: continue
            drawCircle(if (i in highlighted) lineColor else theme.textSecondary, 6f * scale, p)
        }
    }
}

/** Plays the demonstration of [info]: [progress] runs from 0 to 1 over a second per four nodes. */
@Suppress("UNUSED_PARAMETER")
fun OverlayEffect(info: OverlayInfo?, progress: MutableState<Any?>, unused: Any?): suspend CoroutineScope.() -> Unit = {
    progress.value = 0f
    if (info != null) {
        val anim = Animatable(0f)
        anim.animateTo(1f, tween(250 * maxOf(1, info.path.size))) { progress.value = value }
    }
}

/** The demonstration of [info] over the board: its path drawn up to [progress]. */
fun OverlayContent(info: OverlayInfo?, progress: MutableState<Any?>, nodes: List<Any?>, scale: Float): @Composable AnimatedVisibilityScope.() -> Unit = {
    val color = ThemeColors.currentTheme().accent
    Canvas(Modifier.fillMaxSize()) {
        val side = size.minDimension
        val path = info?.path ?: emptyList()
        val shown = ((progress.value as? Float ?: 0f) * (path.size - 1)).toInt()
        var last: Offset? = null
        for ((k, i) in path.withIndex()) {
            if (k > shown) break
            val p = glyphNodeAt(nodes, (i as? Number)?.toInt() ?: continue, side) ?: continue
            last?.let { drawLine(color, it, p, strokeWidth = 6f * scale) }
            last = p
        }
    }
}

/**
 * The stroke ends: the path drawn is kept as the last path and matched against the glyphs of
 * [sequence] (a glyph's path, either way round). A match marks the board solved and records the
 * glyph in [history] and [result]; a miss shakes the board and says so in [feedback]. Nothing counts
 * while the board is not [enabled].
 */
@Suppress("UNUSED_PARAMETER")
class GlyphSubmitAction(
    val path: SnapshotStateList<Any?>,
    val trail: SnapshotStateList<Any?>,
    val sequence: List<Any?>,
    val nodes: List<Any?>,
    val view: View,
    val scope: CoroutineScope,
    val lastInputTime: MutableLongState,
    val progress: MutableIntState,
    val viewModel: GameViewModel,
    val trailState: MutableState<Any?>,
    val submitted: MutableState<Any?>,
    val history: SnapshotStateList<Any?>,
    val enabled: Boolean,
    val startedAt: Long,
    val result: MutableState<Any?>,
    val portal: Portal,
    val attempts: MutableState<Any?>,
    val feedback: MutableState<Any?>,
    val lastPath: MutableState<List<Any?>>,
    val overlay: MutableState<OverlayInfo?>,
    val solved: MutableState<Boolean>,
    val offsetX: Animatable<Float, AnimationVector1D>,
) : () -> Unit {
    override fun invoke() {
        val drawn = path.mapNotNull { (it as? Number)?.toInt() }
        path.clear()
        if (!enabled || drawn.size < 2) return
        lastPath.value = drawn
        lastInputTime.longValue = System.currentTimeMillis()
        progress.intValue += 1
        val match = sequence.firstOrNull { g ->
            val p = (g as? CommandGlyph)?.path?.mapNotNull { (it as? Number)?.toInt() } ?: return@firstOrNull false
            p == drawn || p == drawn.reversed()
        }
        if (match != null) {
            solved.value = true
            history.add(match)
            result.value = match
            feedback.value = null
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        } else {
            solved.value = false
            feedback.value = LocalizedText.localize("Это не команда", "That's not a command")
            scope.launch {
                for (x in listOf(12f, -12f, 6f, 0f)) offsetX.animateTo(x, tween(50))
            }
        }
    }
}
