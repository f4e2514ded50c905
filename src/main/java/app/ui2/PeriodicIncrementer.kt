package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Increment the counter every 5s, forever.
class PeriodicIncrementer(private val counter: MutableState<Long>) {
    suspend fun run() {
        // The first increment comes after 5s; only cancellation ends the loop.
        delay(5_000L)
        // +1, then wait again.
        while (true) {
            counter.value = counter.value + 1L
            delay(5_000L)
        }
    }
}
