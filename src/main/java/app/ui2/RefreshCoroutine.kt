/*
 * Suspends while the view model runs a sync, passing false.
 */
package app.ui2

suspend fun refreshCoroutine(vm: GameViewModel) { vm.runSync(false) }
