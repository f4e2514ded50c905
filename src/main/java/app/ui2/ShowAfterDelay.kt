/*
 * Waits five seconds, then sets the flag to true; cancelling the coroutine during the wait leaves
 * the flag unchanged.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ShowAfterDelay(val showDownload: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(5000L)
        showDownload.value = true
    }
}
