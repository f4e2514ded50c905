/*
 * Wraps loadHistory as a suspend lambda so it can be launched as a coroutine. It forwards the four
 * captured objects and ignores the scope.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class DataSyncJob(
    private val sourceState: MutableState<Any>,
    private val repository: GameViewModel,
    private val syncer: InsertCard,
    private val targetState: MutableState<Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadHistory(sourceState, repository, syncer, targetState)
    }
}
