/*
 * Pointer handler that makes tag the owner in ExclusiveState once a finger has held still for 350
 * ms, and keeps it until the tracking loop ends. release runs in a finally block, so ownership is
 * also given up when the coroutine is cancelled.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Удержание пальца закрепляет [tag] как текущего владельца до отпускания.
 */
class ExclusiveStateJob(
    private val tag: String
) {
    /*
     * Если за 350 мс удержание не прервалось, захватывает владение и
     * отпускает его, когда палец поднят.
     */
    suspend fun AwaitPointerEventScope.run() {
        // requireUnconsumed = false on the Initial pass lets a down be seen even after a child has
        // consumed it.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        val touchSlop = viewConfiguration.touchSlop

        // Удержание прерывается, если палец отпущен или ушёл дальше touch slop.
        val moved = withTimeoutOrNull(350L) {
            var interrupted = false
            while (!interrupted) {
                val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id }
                interrupted = change == null || !change.pressed ||
                    (change.position - down.position).getDistance() > touchSlop
            }
            interrupted
        }
        // moved is true only when the pointer vanished, lifted or went past touch slop; a timeout
        // yields null and counts as a held press.
        if (moved == true) {
            return
        }

        // Taking over resets SecondaryState and clears claimed and ownerData; if tag already owns
        // the state, these stay as they are.
        if (ExclusiveState.ownerTag.value != this@ExclusiveStateJob.tag) {
            SecondaryState.reset()
            ExclusiveState.claimed = false
            ExclusiveState.ownerTag.value = this@ExclusiveStateJob.tag
            ExclusiveState.ownerData.value = null
        }

        try {
            // Keeps waiting on the Final pass while the same pointer stays pressed; it stops when
            // the pointer is gone, lifts, or when b() holds and its position changed.
            do {
                val event = awaitPointerEvent(PointerEventPass.Final)
                val change = event.changes.firstOrNull { it.id == down.id }
            } while (change != null && change.pressed && (!change.b() || !change.positionChanged()))
        } finally {
            ExclusiveState.release()
        }
    }
}
