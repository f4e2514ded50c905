package app.ui2

import kotlinx.coroutines.delay

class PollingLoop2(
    private val source: ElapsedClock,
) {
    /**
     * Each pass waits for a frame, then pauses 16 ms.
     */
    suspend fun run() {
        // Runs until the coroutine is cancelled
        while (true) {
            ComposeUpdater.awaitFrame(TimeSyncCallback(source, 6))
            delay(16)
        }
    }
}
