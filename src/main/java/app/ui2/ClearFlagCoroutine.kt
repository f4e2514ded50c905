/*
 * Runs streamDataViaCoroutine with a null argument, then clears the loading flag.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun clearFlagCoroutine(owner: GameViewModel, wasLoading: MutableState<Boolean>) {
    streamDataViaCoroutine(owner, null)
    wasLoading.value = false
}
