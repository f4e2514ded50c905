/*
 * Launches one StaggeredRequestTask per item in the caller's scope. All the tasks share the winner
 * deferred, the per-index link deferreds and a counter that starts at the item count. invoke
 * suspends until winner is completed, then cancels every launched job and returns that value.
 */
package app.ui2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class ParallelMapper(
    private val items: ArrayList<LinkInfo>,
    private val endpoint: EndpointKind,
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        val winner = CompletableDeferred<String?>()
        val remaining = AtomicInteger(items.size)
        val links = Array(items.size) { CompletableDeferred<String?>() }

        val jobs = items.mapIndexed { i, item ->
            scope.launch(block = StaggeredRequestTask(i, item, endpoint, winner, links, remaining))
        }
        val r = winner.await()
        jobs.forEach { it.cancel() }
        return r
    }
}
