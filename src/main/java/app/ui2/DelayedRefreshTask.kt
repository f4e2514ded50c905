package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefreshTask(private val delayMs: Long, private val store: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(delayMs)
        // The sync runs after delay(delayMs) returns, and always with false.
        store.runSync(false)
    }
}
