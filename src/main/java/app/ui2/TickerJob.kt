package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay

/** On each frame, at most every 50 ms, stores the milliseconds elapsed since the start in [state]. */
internal class TickerJob(
    private val state: MutableLongState
) { suspend operator fun invoke() {
    val start = System.nanoTime()
    // The loop ends only by cancellation, at the frame wait or the delay.
    while (true) {
        // Dividing nanoseconds by 1,000,000 gives milliseconds, so 1,500,000,000 ns becomes 1500.
        withFrameNanos { frameTimeNanos ->
            state.longValue = (frameTimeNanos - start) / 1_000_000L
        }
        delay(50) // throttle to at most 20 updates per second.
    }
} }
