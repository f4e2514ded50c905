/*
 * Waits two seconds, then clears the state only if its current card has stay set to true.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearExpiredCoroutine(stateFlow: MutableState<HoldCard?>) {
    delay(2000L)
    if (stateFlow.value?.stay == true) {
        stateFlow.value = null
    }
}
