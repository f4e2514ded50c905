/*
 * The first step waits 60 ms, and the loop ends only when the coroutine is cancelled during delay.
 */
package app.ui2

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableLongState

/** Increments the counter every 60 ms, forever. */
suspend fun timerCoroutine2(state: MutableLongState) {
    delay(60L)
    while (true) {
        val next = state.longValue + 1L
        state.longValue = next
        delay(60L)
    }
}
