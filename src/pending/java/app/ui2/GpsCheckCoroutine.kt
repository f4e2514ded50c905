package app.ui2

import androidx.compose.runtime.MutableState

suspend fun gpsCheckCoroutine(
    viewModel: GameViewModel,
    resultState: MutableState<Any?>,
    messageState: MutableState<Any?>,
    busyState: MutableState<Boolean>,
) {
    // On success the result is cleared. On failure the result is kept and a no-connection message
    // is shown.
    if (GameScreens3.unlinkGame(viewModel)) {
        resultState.value = null
    } else {
        val message = Messages.noConnectionMessage()
        messageState.value = message
    }
    // Runs on both paths, so the busy flag is always released.
    GameScreens3.setFlag(busyState, false)
}
