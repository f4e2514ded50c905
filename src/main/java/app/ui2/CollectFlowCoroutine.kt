/*
 * Passes a ProgressCoroutine built from index and state to forEachEvent on the receiver.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun AuthUpdates.collectFlowCoroutine(index: Int, state: MutableState<ItemRegistry?>) {
    forEachEvent(ProgressCoroutine(index, state))
}
