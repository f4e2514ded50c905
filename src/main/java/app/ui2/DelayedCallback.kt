package app.ui2

import kotlinx.coroutines.delay

// Wait 800ms, then run a callback.
class DelayedCallback(private val callback: () -> Unit) {
    suspend fun run() {
        delay(800L)
        // Cancelling the coroutine during the delay means the callback never runs.
        callback()
    }
}
