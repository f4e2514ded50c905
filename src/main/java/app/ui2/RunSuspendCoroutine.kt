/*
 * Hands this view model to LinkPlanner.process and suspends until that call returns.
 */
package app.ui2

private suspend fun GameViewModel.runSuspend() {
    LinkPlanner.process(this)
}
