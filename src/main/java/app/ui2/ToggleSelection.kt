package app.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private class ToggleSelection(
    private val viewModel: GameViewModel,
    private val item: PendingReward,
    private val variant: Int,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.captureTargetId.value = viewModel.captureTargetId.value + item.id
        clearPendingAction(viewModel)
        // Only variant 0 refreshes, after the pending action has been cleared.
        if (variant == 0) {
            viewModel.viewModelScope.launch { viewModel.refresh(true) }
        }
    }
}
