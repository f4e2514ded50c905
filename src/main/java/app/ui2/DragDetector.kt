/*
 * Follows one pointer from its first down until it lifts or leaves the event, telling a tap from a
 * drag by distance moved. When enabled, a press animation and a long-press timer start at once.
 * Moving past the threshold before dragging begins cancels the timer and plays the cancel-press
 * animation. A release without movement flashes and calls onDisabled when disabled, or, if not
 * dragging, plays the release animation and calls onTap.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.hypot

suspend fun AwaitPointerEventScope.detectDrag(
    coroutineScope: CoroutineScope,
    threshold: Float,
    enabled: MutableState<Boolean>,
    animatable: Animatable<Float, AnimationVector1D>,
    dragging: MutableState<Boolean>,
    state: MutableState<Any?>,
    onDragStart: MutableState<Any?>,
    onDragCancel: Animatable<Float, AnimationVector1D>,
    onDisabled: MutableState<() -> Unit>,
    onTap: MutableState<() -> Unit>,
) {
    val down = awaitFirstDown()
    // job holds only the long-press timer, the last launch in the branch; the press-in coroutine
    // is not kept.
    val job = if (enabled.value) {
        coroutineScope.launch { pressIn(animatable) }
        coroutineScope.launch { longPressTimer(dragging, state, onDragStart, coroutineScope, animatable) }
    } else {
        null
    }
    // Set once the pointer has travelled further than the threshold from the down position.
    var moved = false
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // A null change means the tracked pointer is missing from this event, which ends the loop
        // like a lift.
        val change = event.changes.firstOrNull { it.id == down.id }
        if (change != null) {
            if (!moved) {
                val distance = hypot(
                    change.position.x - down.position.x,
                    change.position.y - down.position.y,
                )
                // Example: down at (0,0), move to (3,4) gives distance 5; with threshold 4 that
                // counts as moved.
                if (distance > threshold) {
                    if (!dragging.value) {
                        job?.cancel()
                        coroutineScope.launch { cancelPress(animatable) }
                    }
                    moved = true
                }
            }
            if (change.pressed) continue
        }
        break
    }
    if (!moved) {
        if (!enabled.value) {
            coroutineScope.launch { flash(onDragCancel) }
            onDisabled.value()
            return
        }
        // When dragging is already true, a still release neither taps nor releases the press.
        if (!dragging.value) {
            job?.cancel()
            coroutineScope.launch { releasePress(animatable) }
            onTap.value()
            return
        }
    }
}
