/*
 * Suspending entry point that runs the view model's sync with false.
 */
package app.ui2

internal class MapRefreshJob(private val map: GameViewModel) {
    suspend fun run() { map.runSync(false) }
}
