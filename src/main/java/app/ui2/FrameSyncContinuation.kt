/*
 * Runs one press gesture inside a pointer scope. On first down it records a start time, posts
 * timed sound tasks and calls onBegin, then tracks that pointer until it is released or lost.
 * Dragging past threshold cancels the hold feedback. A plain release with no change to the card
 * count or poll count reports a hold strength through reporter. The finally block clears any
 * leftover timestamp and haptics, so a cancelled coroutine also ends the feedback.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun frameSyncContinuation(
    scope: AwaitPointerEventScope,
    enabled: Boolean,
    threshold: Float,
    reporter: (Double) -> Unit,
    onIdle: MutableState<(() -> Unit)?>,
    elapsed: MutableLongState,
    onBegin: MutableState<(() -> Unit)?>,
    pollCount: MutableState<Int>,
) {
    val frame = scope.awaitFirstDown(requireUnconsumed = false)
    // When disabled, the down is still awaited, but only onIdle runs.
    if (!enabled) {
        onIdle.value?.invoke()
        return
    }
    // A zero event time falls back to the current uptime clock.
    val startUptime = if (frame.uptimeMillis > 0L) frame.uptimeMillis else SystemClock.uptimeMillis()
    setTimestamp(elapsed, startUptime)
    Haptics.stopCount += 1
    // The incremented counter tags both posted tasks with this gesture's token.
    val token = Haptics.stopCount
    Haptics.handler.postDelayed(SoundTimerTask(token, 0), 20L)
    if (Haptics.isAllowed(MarkerKind.IMPORTANT)) {
        Haptics.handler.post(SoundTimerTask(token, 1))
    }
    onBegin.value?.invoke()
    val startCards = Counters.state.size
    val startPoll = pollCount.value
    var longPressed = false
    try {
        while (true) {
            val event = scope.awaitPointerEvent(PointerEventPass.Main)
            // Losing the tracked pointer ends the loop without consuming anything.
            val current = event.changes.firstOrNull { it.id == frame.id } ?: break
            if (current.pressed) {
                // Moving farther than the threshold cancels the hold feedback.
                if (!longPressed && (current.position - frame.position).getDistance() > threshold) {
                    Haptics.stop()
                    Haptics.playAmbientPulse()
                    setTimestamp(elapsed, 0L)
                    longPressed = true
                }
                continue
            }
            // A release that was already consumed, with no time since the previous event, is
            // treated like a cancelled hold and gets no report.
            if (current.isConsumed && current.uptimeMillis == current.previousUptimeMillis) {
                longPressed = true
            }
            current.consume()
            break
        }
        // Any change in card count or poll count during the press also suppresses the report.
        val changed = !(Counters.state.size == startCards && pollCount.value == startPoll)
        val start = elapsed.longValue
        if (start != 0L) Haptics.stop()
        setTimestamp(elapsed, 0L)
        if (!longPressed && !changed && start != 0L) {
            val seconds = (SystemClock.uptimeMillis() - start) / 1000.0
            // For example, a start of 1000 ms and a current time of 1500 ms give 0.5 s, which
            // classifyHold maps to a level. Holds under 0.09 s report 0.0.
            val shortHold = if (seconds < 0.09) {
                0.0
            } else {
                val (level, kind) = classifyHold(seconds)
                when (kind) {
                    HoldKind.SCALED -> level
                    HoldKind.FULL -> 1.0
                    HoldKind.PARTIAL -> 0.6
                }
            }
            reporter(shortHold)
        }
    } finally {
        if (elapsed.longValue != 0L) {
            Haptics.stop()
            setTimestamp(elapsed, 0L)
        }
    }
}
