/*
 * Endlessly hands each frame time to game.onFrame, but stops requesting frames while pendingFrames
 * is empty and resumes once a snapshot shows something queued.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.flow.first

private suspend fun retryLoopCoroutine(
    game: GameViewModel,
    frameState: MutableLongState,
): Unit {
    while (true) {
        if (game.pendingFrames.isEmpty()) {
            // Wait until something is queued before requesting frames again
            snapshotFlow { game.pendingFrames.isNotEmpty() }.first { it }
        }
        withFrameNanos { frameTime -> game.onFrame(frameTime, frameState) }
    }
}
