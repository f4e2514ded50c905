/*
 * Waits on Initial-pass pointer events until the tracked pointer moves further than gamePos from
 * its start or stops being pressed, and records that in the shared flag.
 */
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

private suspend fun AwaitPointerEventScope.isScrolledPast(
    scrolledPast: Ref.BooleanRef,
    itemInfo: PointerInputChange,
    gamePos: Float
): Boolean {
    // Once set, the flag short-circuits, so later calls return without awaiting events.
    if (scrolledPast.element) return true
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val positionChange: PointerInputChange? = event.changes.firstOrNull { it.id == itemInfo.id }
        if (positionChange != null && positionChange.pressed) {
            val diff = positionChange.position - itemInfo.position
            if (diff.getDistance() > gamePos) {
                scrolledPast.element = true
            }
        } else {
            // A lifted or missing pointer also counts as scrolled past, which ends the wait.
            scrolledPast.element = true
        }
        if (scrolledPast.element) return true
    }
}
