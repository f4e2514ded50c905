/*
 * Suspending wrapper that runs loadInserts for the given view model.
 */
package app.ui2

internal suspend fun syncStore(store: GameViewModel) { loadInserts(store) }
