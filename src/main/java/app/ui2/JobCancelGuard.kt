package app.ui2

import d1.ProgressCollector
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

/**
 * Collects [progress] for the newest registered handler, then runs its completion
 * callback, or its cancel callback when the collection is cancelled.
 */
class JobCancelGuard {
    suspend fun run(progress: Flow<Any?>) {
        val handler = HandlerRegistry.handlers.lastOrNull() as CancelableHandler?
        try {
            progress.collect(ProgressCollector(2, handler))
            // Runs only when collection finishes without cancellation; a null handler skips both
            // callbacks.
            handler?.onComplete?.invoke()
        } catch (e: CancellationException) {
            handler?.onCancel?.invoke()
            // Rethrown so the coroutine still ends as cancelled after onCancel.
            throw e
        }
    }
}
