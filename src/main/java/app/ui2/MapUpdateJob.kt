/*
 * Runs the view model's sync with false, just as the refresh job does.
 */
package app.ui2

internal class MapUpdateJob(private val map: GameViewModel) {
    suspend fun run() { map.runSync(false) }
}
