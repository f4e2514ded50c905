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

/** [resetAvatarJob] as the Java dispatcher launches it (the continuation argument is unused). */
class ResetAvatarJob(
    private val viewModel: GameViewModel,
    private val state: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resetAvatarJob(viewModel, state)
}
