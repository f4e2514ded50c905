package app.ui2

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
            viewModel.refresh(true)
        }
    }
}
