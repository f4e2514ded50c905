package app.ui2

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.withFrameNanos

// Runs the update callback over and over, pausing 83 ms between runs; never returns.
internal suspend fun pollPeriodically(sink: MutableFloatState) {
    // Only cancelling the calling coroutine ends this loop, at the delay.
    while (true) {
        val updater = SliderValueUpdater(sink, 5)
        withFrameNanos(updater)
        delay(83L)
    }
}
