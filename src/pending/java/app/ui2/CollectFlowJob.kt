/*
 * Reads the store through snapshotFlow and collects each value into a collector bound to the map
 * controller. run suspends until it is cancelled.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

class CollectFlowJob(
    private val store: GameState,
    private val onSubmit: MapController,
) {
    suspend fun run() {
        val changes = snapshotFlow(GameStateSelector(20, store))
        changes.collect(
            MapControllerCollector(onSubmit, 0)
        )
    }
}
