/*
 * Waits 150 ms, then has MissingIdFetcher fetch the pending ids into store, passing 12.
 */
package app.ui2

import kotlinx.coroutines.delay

class SyncListCoroutine(
    private val store: GameViewModel,
) {
    suspend fun run(pending: List<Int>) {
        delay(150)
        MissingIdFetcher.fetchMissingIds(store, pending, 12)
    }
}
