/*
 * Waits delayMs, then clears resetState only if state still equals expected, so any change during
 * the wait leaves it untouched.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ResetAfterDelay2(
    val delayMs: Long,
    val expected: Int,
    val state: MutableIntState,
    val resetState: MutableState<Any?>,
) {
    suspend fun run() {
        delay(delayMs)
        if (state.value == expected) {
            resetState.value = null
        }
    }
}
