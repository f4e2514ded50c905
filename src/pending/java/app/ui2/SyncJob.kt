package app.ui2

/** Refreshes the endpoint of one spot. */
internal class SyncJob(private val owner: GameViewModel, private val spot: Portal) {
    suspend fun run() {
        // The spot's endpoint is read when the job runs, not when it is built.
        refreshEndpoint(owner, spot.endpoint)
    }
}
