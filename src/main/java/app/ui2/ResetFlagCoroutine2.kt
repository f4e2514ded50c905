/*
 * Calls retryConnect, then clears busyState only if it returns without throwing.
 */
package app.ui2

suspend fun GameViewModel.resetFlagCoroutine2(
    busyState: androidx.compose.runtime.MutableState<Boolean>
) {
    retryConnect()
    busyState.value = false
}
