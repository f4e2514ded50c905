package app.ui2

import androidx.compose.runtime.MutableState

/**
 * The state is cleared only after pickupPile returns; if it throws, the state is kept.
 */
private suspend fun ClearStateJob(game: GameViewModel, pile: Pile, state: MutableState<Any?>) {
    pickupPile(game, pile)
    state.value = null
}
