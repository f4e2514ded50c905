/*
 * Runs deleteAccount for the store and clears mutableResult. A non-null result is put into
 * errorMessage, and a null result calls onFailure.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class FetchAndSetStateJob(
    private val store: GameState,
    private val onFailure: () -> Unit,
    private val mutableResult: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) {
    suspend fun run() {
        val accessToken = deleteAccount(store)
        mutableResult.value = false
        if (accessToken != null) {
            errorMessage.value = accessToken
        } else {
            onFailure()
        }
    }
}
