/*
 * Loads a status string from the view model into tokenState, clears resultState, and passes a
 * non-null string to recordPlace with the notice colour and 2200L.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class TokenRefreshCoroutine(
    private val viewModel: GameViewModel,
    private val force: Boolean,
    private val tokenState: MutableState<String?>,
    private val resultState: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        // The cast throws if loadStatus returns a non-null non-String.
        tokenState.value = viewModel.loadStatus(force) as String?
        resultState.value = null
        val tok = tokenState.value
        if (tok != null) {
            viewModel.recordPlace(tok, ThemeColors.currentTheme().noticeColor, 2200L)
        }
    }
}
