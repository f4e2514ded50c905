package app.ui2

import kotlinx.coroutines.delay

private suspend fun delayedRefresh(viewModel: GameViewModel) {
    // maybeAutoSave runs only if this 1200 ms wait is not cancelled.
    delay(1200L)
    viewModel.maybeAutoSave()
}

/** Reloads the own glyph sets 1.2 s from now (see delayedRefresh). */
suspend fun GameViewModel.delayedRefreshCoroutine() = delayedRefresh(this)
