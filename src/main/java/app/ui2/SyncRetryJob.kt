/*
 * Suspends on GameScreens.moveCapsule for the given capsule and index.
 */
package app.ui2

private suspend fun syncRetryJob(
    viewModel: GameViewModel,
    capsule: Capsule,
    index: Int
) {
    GameScreens.moveCapsule(viewModel, capsule, index)
}
