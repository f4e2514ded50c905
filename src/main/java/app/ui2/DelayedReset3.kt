/*
 * Waits 1600 ms, then clears resetValue only if value still equals after, so any newer change
 * cancels the reset.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun <T> delayedReset(
    after: Int,
    value: MutableState<Int>,
    resetValue: MutableState<T?>,
) {
    delay(1600)
    if (value.value == after) { // Если значение не изменилось
        resetValue.value = null // Сбросить результат
    }
}
