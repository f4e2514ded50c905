@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Keeps flags[0] set from the first down until no pointer is pressed any more.
class FlagSuspendCoroutine(
    private val flags: BooleanArray,
) : suspend (AwaitPointerEventScope) -> Unit {

    override suspend fun invoke(scope: AwaitPointerEventScope) {
        // Initial pass sees the down before children can consume it; false makes an already
        // consumed down still count.
        scope.awaitFirstDown(false, PointerEventPass.Initial)
        flags[0] = true
        try {
            do {
                val event = scope.awaitPointerEvent(PointerEventPass.Initial)
            } while (event.changes.any { it.pressed })
        } finally {
            // Runs on cancellation too, so the flag never stays set after the gesture ends.
            flags[0] = false
        }
    }
}
