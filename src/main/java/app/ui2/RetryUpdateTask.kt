package app.ui2

import androidx.compose.foundation.lazy.LazyListState

class RetryUpdateTask(
    private val repository: LazyListState,
    private val page: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(repository: LazyListState, page: Int, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(repository, page)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        // Each run repeats the same call with the stored repository and page.
        LazyListState.f(this.repository, this.page)
    }
}
