/*
 * Watches pointer events for one tracked pointer and returns false once that pointer lifts, moves
 * farther than threshold from its starting position, or another pointer is pressed. The loop only
 * continues while the tracked pointer stays down and near, and the function never returns true.
 */
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

internal class NearbyCheck(
    private val foundTooClose: Ref.BooleanRef,
    private val target: PointerInputChange,
    private val threshold: Float,
) {
    suspend fun AwaitPointerEventScope.check(): Boolean {
        while (true) {
            val snapshot = awaitPointerEvent(PointerEventPass.Main)
            val current = snapshot.changes.firstOrNull { frame -> frame.id == target.id }
            // This is the only path that sets foundTooClose: the tracked pointer has gone missing
            // or has been released.
            if (current == null || !current.pressed) {
                foundTooClose.element = true
                return false
            }

            if ((current.position - target.position).getDistance() > threshold) {
                return false
            }

            // If only the tracked pointer is pressed, wait for the next event.
            if (snapshot.changes.count { frame -> frame.pressed } <= 1) {
                continue
            }

            return false
        }
    }
}
