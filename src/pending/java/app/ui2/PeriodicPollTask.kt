package app.ui2

import kotlinx.coroutines.delay

// Runs the update callback over and over, pausing 83 ms between runs; never returns.
internal suspend fun pollPeriodically(sink: s0.Y_2) {
    // Only cancelling the calling coroutine ends this loop, at the delay.
    while (true) {
        val updater = SliderValueUpdater(sink, 5)
        s0.d_2.e0(updater)
        delay(83L)
    }
}
