package app.ui2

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
        s0.d_2.Z(SnapshotReaders(17)).b(ControllerCollectors(controller, 3))
    }
}
