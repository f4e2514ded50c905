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

/** SyncJob2 in the launchable form Java callers pass to BuildersKt.launch; the last argument is the unused completion. */
class SyncJob2(
    private val valueState: MutableState<*>,
    private val host: GameViewModel,
    private val helper: InsertCard,
    private val otherState: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = SyncJob2(valueState, host, helper, otherState)
}
