/*
 * Suspends until cancelled, passing each value of a snapshotFlow read through host to a
 * MapEventHandler for source.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

suspend fun CollectJob2(host: GameViewModel, source: MapController) {

    val flow = snapshotFlow(ActionHandler(21, host))

    flow.collect(MapEventHandler(source, 1))

}
