// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

internal class TouchSlopCheck(
    private val pointer: PointerInputChange,
    private val slop: Float,
) {

    // Waits until the tracked pointer is lifted, gone, or has moved beyond the slop.
    suspend fun run(scope: AwaitPointerEventScope): Boolean {
        while (true) {
            // The Initial pass sees each event before children can consume it.
            val event = scope.awaitPointerEvent(PointerEventPass.Initial)
            val change = event.changes.firstOrNull { it.id == pointer.id }
            // A lifted or vanished pointer also ends the wait with true.
            if (change == null || !change.pressed) return true
            // Measured from the down position, not the last move: slop 8 and a 10 px drift returns
            // true.
            val distance = (change.position - pointer.position).getDistance()
            if (distance > slop) return true
        }
    }
}
