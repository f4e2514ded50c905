/*
 * Pointer handler that only waits for one down event, and accepts it even if another handler
 * already consumed it.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class SessionCollector {
    suspend operator fun AwaitPointerEventScope.invoke() {
        awaitFirstDown(requireUnconsumed = false)
    }
}
