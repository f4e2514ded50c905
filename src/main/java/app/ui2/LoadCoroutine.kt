package app.ui2

/**
 * Suspends until refreshItem returns for this view model.
 */
private suspend fun loadItem(viewModel: GameViewModel, code: Int) {
    refreshItem(viewModel, code)
}
