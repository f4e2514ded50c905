package app.ui2

import androidx.compose.runtime.MutableState

/**
 * Дожидается обновления игры и отмечает [ready].
 */
private suspend fun LoadingStateUpdater(game: GameViewModel, ready: MutableState<Boolean>) {
    refreshGame(game)
    // Set only after refreshGame returns; if it throws, ready stays unchanged.
    ready.value = true
}
