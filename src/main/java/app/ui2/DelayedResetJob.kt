/*
 * Coroutine body that clears a boolean flag five seconds after launch, unless the watched counter
 * has moved off the captured value in the meantime.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedResetJob(val expectedValue: Int, val watched: MutableIntState, val resultState: MutableState<Boolean>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        // If the expected value is 3 and the counter now reads 4, the flag is left as it is.
        if (watched.intValue == expectedValue) {
            resultState.value = false
        }
    }
}
