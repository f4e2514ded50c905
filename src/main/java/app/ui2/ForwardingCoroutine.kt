/*
 * Runs the per-gesture loop with a SessionCollector given null.
 */
package app.ui2

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.forwardingCoroutine() {
    SwipeableContainer.forEachGesture(this, SessionCollector(null))
}
