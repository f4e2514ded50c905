/*
 * Waits for the first press and then requests data for the single given id.
 */
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.foundation.gestures.awaitFirstDown

suspend fun AwaitPointerEventScope.RegistrationTask(viewModel: GameViewModel, id: Int, collector: AwaitPointerEventScope) {
    // collector is passed PointerEventPass.Initial before any fetch begins.
    awaitFirstDown(false, PointerEventPass.Initial)
    val requested = MissingIdFetcher.requestedIds
    val list = listOf(id)
    // The fetch runs only after a press arrives, so cancelling the pointer scope first means no
    // request is made.
    MissingIdFetcher.fetchMissingIds(viewModel, list, 1)
}
