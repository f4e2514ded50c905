/*
 * Stores cancelDeletion's result in value, then sets input to false after it returns.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun loadStringCoroutine(
    model: GameViewModel,
    value: MutableState<String?>,
    input: MutableState<Boolean>,
) {
    val s = cancelDeletion(model)
    value.value = s
    input.value = false
}
