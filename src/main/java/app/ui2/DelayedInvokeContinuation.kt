/*
 * Waits 450 ms, then runs the action; cancellation during the delay skips the action.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedInvokeContinuation(private val action: () -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(450L)
        action()
    }
}
