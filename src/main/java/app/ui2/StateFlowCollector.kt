/*
 * A gesture loop that swallows pointer input: it consumes each change in the Initial pass and
 * returns only when its coroutine is cancelled.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change in the initial pass, forever
private suspend fun AwaitPointerEventScope.consumeAllPointerEvents() {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.forEach { it.consume() }
    }
}
