package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos

// Updates the given state on every frame, forever.
class PollLoop2(private val frameTime: MutableLongState) {
    /**
     * Never returns; cancel the calling coroutine to stop it. The state receives frame-clock
     * nanoseconds.
     */
    suspend operator fun invoke(): Nothing {
        while (true) {
            withFrameNanos { frameTime.longValue = it }
        }
    }
}
