package app.ui2

import androidx.compose.runtime.MutableState

private suspend fun resetAvatarJob(
    viewModel: GameViewModel,
    state: MutableState<Boolean>
) {
    viewModel.clearNickname()
    // The flag is reset only if clearNickname returns without throwing.
    state.value = false
}
