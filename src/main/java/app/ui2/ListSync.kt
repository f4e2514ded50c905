/*
 * Copies the current list from a Compose state into the view model's drawn strokes.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class ListSync(
    private val store: GameViewModel,
    private val valueState: MutableState<List<Any>>,
) {
    fun sync() {
        store.drawnStrokes = valueState.value
    }
}
