/*
 * Runs a feed update, then clears the name state and stores the update's result in the loading
 * state.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun loadNameCoroutine(
    api: GameViewModel,
    force: Boolean,
    nameState: MutableState<String?>,
    loadingState: MutableState<String?>,
) {
    val result = runFeedUpdate(api, force)
    nameState.value = null
    loadingState.value = result
}
