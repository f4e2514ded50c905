package app.ui2

import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.MutableLongState

// Runs the frame callback on every frame, never returning
suspend fun retryLoop(sleeper: MutableLongState): Nothing {
    while (true) {
        // Each frame builds a new callback from the sleeper and 8.
        withFrameNanos(FrameCallback(sleeper, 8))
    }
}
