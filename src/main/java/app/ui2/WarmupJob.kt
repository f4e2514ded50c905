/*
 * Runs a non-forced runSync on the GameViewModel it extends.
 */
package app.ui2

private suspend fun GameViewModel.warmupJob() { runSync(force = false) }
