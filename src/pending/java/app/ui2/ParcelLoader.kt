package app.ui2

import androidx.compose.runtime.snapshotFlow

/**
 * Collects a snapshot flow into the [MapController].
 */
class ParcelLoader(
    val controller: MapController
) {
    /**
     * Suspends the caller until the collection call returns. Exceptions from it propagate
     * unchanged.
     */
    suspend fun run() {
        snapshotFlow(SnapshotReaders(17)).b(ControllerCollectors(controller, 3))
    }
}
