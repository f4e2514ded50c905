/*
 * Watches one pointer, matched by entry's id, and returns true once that pointer is released,
 * disappears from the event, or moves beyond threshold from entry.position.
 */
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

class StaleFilter(private val entry: PointerInputChange, private val threshold: Float) {
    suspend fun AwaitPointerEventScope.matches(): Boolean {
        val initial = PointerEventPass.Initial
        while (true) {
            // Events are read in the Initial pass and are not consumed; the loop never returns
            // false.
            val event = awaitPointerEvent(initial)
            val changes = event.changes
            val change = changes.firstOrNull { it.id == entry.id }
            var moved: Int
            if (! ((change != null) && change.pressed)) {
                moved = 1
            } else {
                val startPosition = entry.position
                // With a threshold of 8, a 5 px drift keeps waiting, while a 9 px drift returns
                // true.
                moved = if (!((change.position - startPosition).getDistance() > threshold)) 0 else 1
            }

            if ((moved != 0)) {
                return true
            }
        }
    }
}
