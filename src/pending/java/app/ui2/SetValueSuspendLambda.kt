package app.ui2

import androidx.compose.runtime.MutableState

/**
 * The state turns false only after useKrona returns; an exception leaves it unchanged.
 */
suspend fun setValueSuspendLambda(viewModel: GameViewModel, stateFlow: MutableState<Boolean>) {
    useKrona(viewModel, null)
    stateFlow.value = false
}
