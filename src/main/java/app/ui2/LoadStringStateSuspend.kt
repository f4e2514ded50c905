/*
 * Fetches the missions text from GameScreens2.refreshMissions and stores it in a Compose string
 * state, which recomposes its readers. The class wraps this as a coroutine block.
 */
package app.ui2

import androidx.compose.runtime.MutableState

private suspend fun showMissionsState(repository: GameViewModel, source: Int, state: MutableState<String>) {
    state.value = GameScreens2.refreshMissions(repository, source)
}

/** [showMissionsState] as the Java dispatcher launches it (the continuation argument is unused). */
class LoadStringStateSuspend(
    private val repository: GameViewModel,
    private val source: Int,
    private val state: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and the work runs in whichever coroutine invokes the block.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = showMissionsState(repository, source, state)
}
