/*
 * Clears the held text, then fills it with mineMission's result.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class LoadTextCoroutine(
    private val model: GameViewModel,
    private val mine: MutableState<String?>
) {
    suspend operator fun invoke() {
        mine.value = null
        mine.value = mineMission(model)
    }
}
