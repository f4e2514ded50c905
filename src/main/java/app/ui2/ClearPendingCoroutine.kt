/*
 * Waits 4 seconds, then clears the undo request only if history still holds one with the same
 * timestamp.
 */
package app.ui2

import kotlinx.coroutines.delay

internal suspend fun GameViewModel.clearPendingCoroutine(pending: RecycleUndo) {
    delay(4000L)
    val recent = hackHistoryState.value as RecycleUndo?
    if (recent != null && recent.timestampNanos == pending.timestampNanos) {
        clearMatchingRequest(pending)
    }
}
