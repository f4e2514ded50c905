/*
 * After 550 ms, sets a new map focus from the two given values. Its seq is one above the current
 * snapshot's seq, or 1 when there is no snapshot.
 */
package app.ui2

import kotlinx.coroutines.delay

class RecordEntryJob(
    private val progressTo: GameState,
    private val progressFrom: Double,
    private val progressed: Double,
) {
    suspend fun run() {
        delay(550L)
        progressTo.setSnapshot(
            MapFocus(
                progressFrom,
                progressed,
                (progressTo.getSnapshot()?.seq ?: 0) + 1,
            )
        )
    }
}
