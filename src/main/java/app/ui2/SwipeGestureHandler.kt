/*
 * Detects a horizontal swipe that starts above a supplied y limit and reports its progress and end
 * through callbacks. It reads events on the initial pass, so once it claims a drag, consuming the
 * changes keeps child handlers from seeing them.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

class SwipeGestureHandler(
    private val thresholdProvider: () -> Float,
    private val onSwipeEnd: (deltaX: Float, speed: Float) -> Unit,
    private val onDelta: (deltaX: Float) -> Unit,
) {
    // Touches that start at or below the threshold are ignored; once the drag is
    // horizontal, every move is consumed and reported, and the release reports the velocity.
    suspend fun AwaitPointerEventScope.track() {
        // Downs are accepted even if something has already consumed them.
        val initial = awaitFirstDown(false, PointerEventPass.Initial)
        val start = initial.position
        if (start.y >= thresholdProvider()) return
        val touchSlop = viewConfiguration.touchSlop
        val velocityTracker = VelocityTracker()
        velocityTracker.addPosition(initial.uptimeMillis, start)
        var horizontal = false
        while (true) {
            val frame = awaitPointerEvent(PointerEventPass.Initial)
            val change = frame.changes.firstOrNull { it.id == initial.id }
            if (change == null) {
                if (horizontal) {
                    // A pointer that vanishes ends a claimed swipe with zero distance and zero
                    // speed.
                    onSwipeEnd(0.0f, 0.0f)
                }
                return
            }
            val delta = change.position
            velocityTracker.addPosition(change.uptimeMillis, delta)
            // Distances are measured from the first down, so onDelta gets the total drift, not the
            // step since the last event.
            val dx = delta.x - start.x
            val dy = delta.y - start.y
            if (!horizontal) {
                // Until the direction is settled, a second pointer ends tracking. Past the slop, a
                // drag that is mostly vertical, or exactly diagonal, is dropped. With slop 8, dx
                // 10 and dy 4 turns horizontal.
                if (frame.changes.size > 1) return
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    if (!(abs(dx) > abs(dy))) return
                    horizontal = true
                }
            }
            val pressed = change.pressed
            if (horizontal) {
                change.consume()
                if (!pressed) {
                    // Float.MAX_VALUE bounds leave the velocity unclamped.
                    val velocity = velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
                    onSwipeEnd(dx, velocity.x)
                    return
                }
                onDelta(dx)
            } else if (!pressed) {
                return
            }
        }
    }
}
