package app.ui2

import androidx.compose.runtime.MutableState

class ClearValueContinuation(
    private val repository: GameViewModel,
    private val query: String,
    private val state: MutableState<Any?>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(repository: GameViewModel, query: String, state: MutableState<Any?>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(repository, query, state)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        invoke()
    }


    suspend operator fun invoke() {
        repository.unlinkAccount(query)
        // Cleared only after unlinkAccount returns; if it throws, state keeps its value.
        state.value = null
    }

}
