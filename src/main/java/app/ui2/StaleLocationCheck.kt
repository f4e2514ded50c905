/*
 * Exposes a suspend check, delegated to staleLocationCheck, that follows one pointer on the
 * Initial pass. It always yields true, so callers learn only that it finished.
 */
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

class StaleLocationCheck(
    label: PointerInputChange,
    threshold: Float,
) : suspend (AwaitPointerEventScope) -> Boolean by staleLocationCheck(label, threshold)

// Completes once the tracked pointer is gone, released, or has moved farther than the threshold.
private fun staleLocationCheck(
    label: PointerInputChange,
    threshold: Float,
): suspend AwaitPointerEventScope.() -> Boolean = {
    var state = awaitPointerEvent(PointerEventPass.Initial)
    while (true) {
        val found = state.changes.firstOrNull { it.id == label.id }
        // A change list without this pointer's id ends the wait, just as a release does.
        if (found == null || !found.pressed) break
        // Distance is measured from the start position in label. With a threshold of 10 and a
        // drift of 2 per event, it ends at the sixth event, when the distance reaches 12.
        if ((found.position - label.position).getDistance() > threshold) break
        state = awaitPointerEvent(PointerEventPass.Initial)
    }
    true
}
