package app.ui2

import androidx.compose.runtime.MutableIntState

// Sets progress to 1, then adds the entry at the current index to the hidden set
// unless it is already unlocked.
private fun applyEntry(
    entries: List<InsertCard>,
    indexHolder: IndexHolder,
    progress: MutableIntState,
    viewModel: GameViewModel,
) {
    // Set first so progress reads 1 even when the index runs past entries or the card is unlocked.
    progress.intValue = 1
    val card = entries.getOrNull(indexHolder.next()) ?: return
    if (isCardUnlocked(viewModel, card)) return
    viewModel.errorInfoState.value = viewModel.hiddenActions + card.id
    startLoading(viewModel)
}
