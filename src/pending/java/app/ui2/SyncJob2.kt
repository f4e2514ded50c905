package app.ui2

import androidx.compose.runtime.MutableState

/**
 * Suspends until loadHistory finishes and passes every argument through unchanged.
 */
suspend fun SyncJob2(
    valueState: MutableState<*>,
    host: GameViewModel,
    helper: InsertCard,
    otherState: MutableState<*>
) {
    loadHistory(valueState, host, helper, otherState)
}
