/*
 * Loops on every frame, passing the frame time to PollStep with the counter and 4. It ends only
 * when the coroutine is cancelled.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

class PollingJob2(val counter: MutableLongState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            withFrameNanos(PollStep(counter, 4))
        }
    }
}
