package app.ui2

import androidx.compose.runtime.MutableState

/**
 * The state is cleared only after pickupPile returns; if it throws, the state is kept.
 */
private suspend fun ClearStateJob(game: GameViewModel, pile: Pile, state: MutableState<Any?>) {
    pickupPile(game, pile)
    state.value = null
}

/** The pile pickup as the Java dispatcher launches it (the continuation argument is unused). */
class ClearStateJob(
    private val game: GameViewModel,
    private val pile: Pile,
    private val state: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = ClearStateJob(game, pile, state)
}
