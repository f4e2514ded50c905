/*
 * Loads inserts through GameScreens3, but only while the view model has no owner state.
 */
package app.ui2

suspend fun checkPendingState(viewModel: GameViewModel) {
  if (viewModel.getOwnerState() == null) {
    GameScreens3.loadInserts(viewModel)
  }
}
