package app.ui2

/** Runs [GameViewModel.runSync] once with its flag off. */
internal suspend fun refresher(viewModel: GameViewModel) {
    // A single call with no loop; any repetition comes from the caller.
    viewModel.runSync(false)
}
