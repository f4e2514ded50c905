package app.ui2

import androidx.compose.runtime.MutableState

internal class ClearLoadingJob(
    private val repository: GameViewModel,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        // The flag is cleared only after logout returns, so a throw leaves it set.
        repository.logout()
        loadingState.value = false
    }
}
