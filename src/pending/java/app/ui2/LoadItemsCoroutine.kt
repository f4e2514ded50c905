/*
 * Refreshes the feedback list; a null fetch keeps any earlier list.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal class LoadItemsCoroutine(
    private val repository: GameViewModel,
    private val loadingState: MutableState<Boolean>,
    private val itemsState: MutableState<List<GameScreens>?>,
) {

    suspend operator fun invoke() {
        loadingState.value = false
        val fetched = repository.mineFeedback()
        if (fetched != null) {
            itemsState.value = fetched
        } else if (itemsState.value == null) {
            loadingState.value = true
        }
    }
}
