/*
 * Calls GameScreens.useItem for the id, and the finally block clears the loading flag even if
 * useItem throws or the job is cancelled.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal class LoadCardJob(
    private val repository: GameViewModel,
    private val id: Int,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        try {
            GameScreens.useItem(repository, id)
        } finally {
            loadingState.value = false
        }
    }
}
