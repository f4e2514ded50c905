package app.ui2

import kotlinx.coroutines.yield

/**
 * After one yield, finishes the file action when the current pack offer id equals selectedId.
 */
internal suspend fun valueMatchCheck(viewModel: GameViewModel, selectedId: String?) {
    yield()
    val value = viewModel.delayState.value as PackOffer?
    if (value?.id == selectedId) {
        CardBuilder.finishFileAction(viewModel, false)
    }
}
