/*
 * Unlinks a game and reports the outcome through Compose state: success clears the result, and
 * failure posts a no-connection message. The class wraps the same function as a CoroutineScope
 * lambda so it can be launched directly.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun gpsCheckCoroutine(
    viewModel: GameViewModel,
    resultState: MutableState<Any?>,
    messageState: MutableState<Any?>,
    busyState: MutableState<Boolean>,
) {
    if (GameScreens3.unlinkGame(viewModel)) {
        resultState.value = null
    } else {
        val message = Messages.noConnectionMessage()
        messageState.value = message
    }
    // This runs after either branch, so the busy flag is cleared whether the unlink succeeded or
    // not.
    GameScreens3.setFlag(busyState, false)
}

/** gpsCheckCoroutine in the launchable form the Java callers pass to BuildersKt.launch; the completion argument is unused. */
class GpsCheckCoroutine(
    private val viewModel: GameViewModel,
    private val resultState: MutableState<Any?>,
    private val messageState: MutableState<Any?>,
    private val busyState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = gpsCheckCoroutine(viewModel, resultState, messageState, busyState)
}
