/*
 * Resets a positive int state to 0 after 1.6 seconds; zero or negative values return at once.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.resetAfterDelay(state: MutableIntState) {
    if (state.intValue > 0) {
        delay(1600L)
        state.intValue = 0
    }
}
