/*
 * Turns the result of a connection check into the status text held in stateFlow.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class StatusLabelAction(
    val client: GameViewModel,
    val stateFlow: MutableState<String?>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form the Java dispatcher launches, with the (unused) continuation. */
    constructor(client: GameViewModel, stateFlow: MutableState<String?>, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(client, stateFlow)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        // AVAILABLE clears the text with null. UNGRANTED asks the user to fix the problem and
        // check again, STALE says satellites are being sought, and UNTAGGED shows the shared
        // no-connection message.
        stateFlow.value = when (client.checkConnection()) {
            GameViewModel.LocationTier.AVAILABLE -> null
            GameViewModel.LocationTier.UNGRANTED -> LocalizedText.localize(
                "Пока не прошло. Исправь и проверь ещё раз.",
                "Not passed yet. Fix it and check again.")
            GameViewModel.LocationTier.STALE -> LocalizedText.localize("ИЩЕМ СПУТНИКИ…",
                "LOOKING FOR SATELLITES…")
            GameViewModel.LocationTier.UNTAGGED -> Messages.noConnectionMessage() }
    }
}
