/*
 * Suspends 700 ms, then calls setReady(true) on the view model; cancellation during the wait skips
 * the call.
 */
package app.ui2

import app.ui2.GameViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFlag(
    val app: GameViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(700L)
        app.setReady(true)
    }
}
