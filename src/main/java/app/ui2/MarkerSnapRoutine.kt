/*
 * Tracks one pointer's drag and records which marker points it passes over. Each position,
 * including batched historical ones, is split into short steps, and every step snaps to the
 * nearest marker within a threshold. The shared path list is cleared at start and on cancellation.
 * onPointer gets the live position, or null when tracing stops. onEnd runs only after a normal
 * release while tracing is enabled.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max

private fun snapToNearest(pts: List<Offset>, radius: Float, snapFrac: Float, path: MutableList<Int?>, onTick: () -> Unit, p: Offset) {
    // The threshold scales with radius, for example snapFrac 0.5 and radius 100 give 21 px;
    // markers are compared after toCanvas.
    val thr = snapFrac * radius * 0.42f; var bi: Int? = null; var bd = Float.MAX_VALUE
    pts.forEachIndexed { i, pt -> val q = toCanvas(radius, radius * 0.42f, pt); val d = hypot(q.x - p.x, q.y - p.y); if (d < thr && d < bd) { bd = d; bi = i } }
    // Only an index differing from the last entry is appended, so lingering on a marker adds it
    // once, but returning to an earlier one appends it again.
    if (bi != null && path.lastOrNull() != bi) { path.add(bi); onTick() }
}

// Walks from the previous point to p in small steps so fast drags don't skip markers
private fun interpolatePoints(prev: Ref.ObjectRef<Offset?>, step: Float, pts: List<Offset>, level: Float, sw: Float, path: MutableList<Int?>, onTick: () -> Unit, p: Offset) {
    val last = prev.element
    // With no earlier position, only p itself is snapped.
    if (last == null) snapToNearest(pts, level, sw, path, onTick, p) else {
        // Example: 50 px travelled with step 10 gives 5 sub-steps; the count is clamped to 1..400.
        val n = ceil(hypot(p.x - last.x, p.y - last.y) / step).toInt().coerceIn(1, 400)
        for (j in 1..n) { val t = j.toFloat() / n; snapToNearest(pts, level, sw, path, onTick, Offset(last.x + (p.x - last.x) * t, last.y + (p.y - last.y) * t)) }
    }
    prev.element = p
}

suspend fun AwaitPointerEventScope.MarkerSnapRoutine(isEnabled: () -> Boolean, path: MutableList<Int?>, onPointer: (Offset?) -> Unit, onReset: () -> Unit, sw: Float, level: Float, onEnd: () -> Unit, pts: List<Offset>, onTick: () -> Unit) {
    val down = awaitFirstDown()
    var start = down.position
    if (!isEnabled()) {
        // Wait while the pointer is held until tracing becomes enabled
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            val change = event.changes.firstOrNull { it.id == down.id }
            // Lifting or losing the pointer before tracing is enabled exits without touching the
            // path.
            if (change == null || !change.pressed) return
            if (isEnabled()) {
                change.consume()
                start = change.position
                break
            }
        }
    }
    path.clear()
    onPointer(null)
    onReset()
    // The step is half the snap threshold but never below 1 px. For example, sw 0.5 and level 100
    // give 10.5 px against a 21 px threshold, so no marker is stepped over.
    val step = max(1.0f, sw * level * 0.42f / 2.0f)
    val prev = Ref.ObjectRef<Offset?>()
    interpolatePoints(prev, step, pts, level, sw, path, onTick, start)
    onPointer(start)
    down.consume()
    var cancelled = false
    try {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            val change = event.changes.firstOrNull { it.id == down.id }
            if (change != null && change.pressed) {
                if (isEnabled()) {
                    // Historical positions go first so markers are added in the order the pointer
                    // passed them.
                    for (h in change.historical) interpolatePoints(prev, step, pts, level, sw, path, onTick, h.position)
                    interpolatePoints(prev, step, pts, level, sw, path, onTick, change.position)
                    onPointer(change.position)
                }
                // The change is consumed even while tracing is disabled, so the drag stays with
                // this handler.
                change.consume()
                continue
            }
            // The release counts as cancelled when the pointer is gone, or when it was consumed
            // without its time advancing.
            cancelled = change == null || (change.isConsumed && change.uptimeMillis == change.previousUptimeMillis)
            break
        }
    } catch (e: CancellationException) {
        // On coroutine cancellation the path and pointer are reset before the exception
        // propagates.
        path.clear()
        onPointer(null)
        throw e
    }
    onPointer(null)
    if (cancelled) { path.clear(); return }
    // onEnd runs only when tracing is still enabled at release.
    if (isEnabled()) onEnd()
}
