/*
 * Sends a drop, then always clears isFetching and clears statusMessage only when the send
 * succeeded.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.ui2.GameScreens3

suspend fun ConfirmTask(
    viewModel: GameViewModel,
    nextCost: CostEntry,
    amount: Int,
    text: String,
    statusMessage: MutableState<String>,
    pending: List<*>,
    dismiss: () -> Unit,
    isFetching: MutableState<Boolean>
) {
    val sent = GameScreens3.sendDrop(viewModel, nextCost, amount, text)
    isFetching.value = false
    if (sent) statusMessage.value = ""
    // Dismisses only after a successful send, when getMaxLevel reports 0 and exactly one pending
    // entry is left.
    if (sent && GameScreens3.getMaxLevel(nextCost.id, viewModel) == 0 && pending.size == 1) dismiss()
}
