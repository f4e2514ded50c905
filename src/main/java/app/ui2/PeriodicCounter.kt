/*
 * The loop ends only when the calling coroutine is cancelled, since delay then throws
 * CancellationException.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** Increments [counter] every 15 seconds, forever. */
internal suspend fun periodicCounter(counter: MutableLongState) {
    while (true) {
        delay(15000L)
        counter.longValue = counter.longValue + 1L
    }
}
