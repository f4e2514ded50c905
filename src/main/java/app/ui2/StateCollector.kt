/*
 * Hands the view model and the card's title, body, loading, error and image URL states to
 * CardBuilder.fetchCard unchanged, and suspends until that call returns.
 */
package app.ui2

import androidx.compose.runtime.MutableState

private suspend fun stateCollector(
    viewModel: GameViewModel,
    cardTitle: MutableState<String?>,
    cardBody: MutableState<String?>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    imageUrl: MutableState<String?>
) {
    CardBuilder.fetchCard(
        viewModel,
        cardTitle,
        cardBody,
        loading,
        error,
        imageUrl
    )
}
