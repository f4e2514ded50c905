package app.ui2

import androidx.compose.runtime.MutableState

/**
 * Assigns refreshMissions' result to state. If that call throws, state keeps its previous value.
 */
private suspend fun showMissionsState(repository: GameViewModel, source: Int, state: MutableState<String>) {
    state.value = GameScreens2.refreshMissions(repository, source)
}
