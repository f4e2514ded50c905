package app.ui2

import androidx.compose.runtime.MutableState

class ClearValueContinuation(
    private val repository: GameViewModel,
    private val query: String,
    private val state: MutableState<Any?>) {

    suspend operator fun invoke() {
        repository.unlinkAccount(query)
        // Cleared only after unlinkAccount returns; if it throws, state keeps its value.
        state.value = null
    }

}
