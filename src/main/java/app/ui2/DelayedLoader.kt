@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.dp

// Long-press detector: when a pointer stays down for 450 ms, reports `media` to
//   onDone, consumes the gesture until release and then reports null.
class DelayedLoader(
    private val media: String,
    private val onDone: (String?) -> Unit,
) {
    suspend fun check(scope: AwaitPointerEventScope): Unit = with(scope) {
        // Initial pass sees the down before child handlers do, and requireUnconsumed = false keeps
        // a child's consumption from blocking detection.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        val slop = 12.dp
        var travelled = 0f
        // Non-null when the pointer is released or moves away before the timeout
        val released = withTimeoutOrNull(450L) {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                val change = event.changes.firstOrNull { it.id == down.id }
                if (change == null || !change.pressed) return@withTimeoutOrNull Unit
                travelled += change.positionChange().getDistance()
                // Distance is summed over events, so small back-and-forth jitter adds up; more
                // than 12 dp in total cancels the long press.
                if (travelled > slop.toPx()) return@withTimeoutOrNull Unit
            }
        }
        if (released != null) return@with
        Haptics.playAmbientPulse()
        onDone(media)
        try {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // Consuming every change until release keeps children from also acting on this
                // gesture as a drag or click.
                event.changes.forEach { it.consume() }
                val change = event.changes.firstOrNull { it.id == down.id }
                if (change == null || !change.pressed) break
            }
        } finally {
            onDone(null)
        }
    }
}
