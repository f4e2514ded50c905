/*
 * Hides after one second, but only if the value still equals target, so a newer value keeps it
 * visible.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun delayedResetCoroutine(
    target: Int,
    valueState: MutableState<Int>,
    visibleState: MutableState<Boolean>
) {
    delay(1000)
    if (valueState.value == target) visibleState.value = false
}
