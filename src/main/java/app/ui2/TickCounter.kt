package app.ui2

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

private suspend fun tickCounter(
    elapsed: MutableLongState,
): Unit {
    // Counts elapsed seconds until the coroutine is cancelled
    while (true) {
        // Each delay lasts at least a second, so the count never runs ahead.
        delay(1000)
        elapsed.longValue = elapsed.longValue + 1L
    }
}
