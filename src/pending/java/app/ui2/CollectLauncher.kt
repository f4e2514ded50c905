/*
 * Collects a snapshotFlow over the map controller with MapStateCollector, suspending until
 * collection ends or is cancelled.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

class CollectLauncher(private val source: MapController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(MapStateProbe(source, 17)).collect(MapStateCollector(source, 6))
    }
}
