/*
 * Pointer-input handler that calls the callback on each tap.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// По тапу вызывает action.
internal class CollectEventsCoroutine(
    private val action: () -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Runs until the pointer input scope is cancelled.
        scope.detectTapGestures(onTap = { action() })
    }
}
