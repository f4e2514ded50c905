/*
 * Requests a Telegram code through the view model and publishes it to Compose state. When no code
 * arrives, it sets a no-connection message instead, and either way it then clears the loading
 * flag.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class ValueLoader2(
    private val store: GameViewModel,
    private val valueState: MutableState<TelegramCode?>,
    private val messageState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(store: GameViewModel, valueState: MutableState<TelegramCode?>, messageState: MutableState<String>, loadingState: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(store, valueState, messageState, loadingState)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        load()
    }

    suspend fun load() {
        val vk = GameScreens3.requestTelegramCode(store)
        // A result whose code string is empty counts as a failure, the same as a null result.
        val value = if (vk != null && vk.code.isNotEmpty()) vk else null

        // On failure the previous value in valueState is left unchanged; only the message is set.
        if (value != null) {
            valueState.value = value
        } else {
            messageState.value = Messages.noConnectionMessage()
        }
        // Cleared on both branches, but an exception from the request skips this line and leaves
        // loading true.
        loadingState.value = false
    }
}
