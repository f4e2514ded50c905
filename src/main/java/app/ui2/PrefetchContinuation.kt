/*
 * Runs a partial sync (full = false) on the given view model.
 */
package app.ui2

private suspend fun prefetch(store: GameViewModel) {
    store.runSync(full = false)
}
