package app.ui2

import androidx.compose.runtime.withFrameNanos

// Runs the frame callback on every frame, never returning
suspend fun retryLoop(sleeper: s0.a0_2): Nothing {
    while (true) {
        // Each frame builds a new callback from the sleeper and 8.
        withFrameNanos(FrameCallback(sleeper, 8))
    }
}
