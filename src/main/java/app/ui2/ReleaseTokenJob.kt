package app.ui2

import kotlinx.coroutines.delay

internal class ReleaseTokenJob(private val id: Int) {
    // Через 10 с убирает id из ожидающих; если он там ещё был, заносит его в заблокированные.
    suspend fun run() {
        delay(10000L)
        // Null from remove means the id already left inFlight, so nothing is blocked.
        if (StampLinkChecker.inFlight.remove(this.id) != null) {
            StampLinkChecker.blockedIds[this.id] = kotlin.Unit
        }
    }
}
