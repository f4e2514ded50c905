/*
 * Suspends until runService finishes for the given view model.
 */
package app.ui2

suspend fun serviceCoroutine(viewModel: GameViewModel) { runService(viewModel) }
