/*
 * Loops until its coroutine is cancelled, each pass waiting for the next frame and running a new
 * PollStep built from the long state and 5.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

class PollLoop(val secondaryStyle: MutableLongState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        while (true) {
            val onDismiss = PollStep(secondaryStyle, 5)
            withFrameNanos(onDismiss)
        }
    }
}
