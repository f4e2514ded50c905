package app.ui2

import androidx.compose.runtime.MutableState

/** Submits the request; an EmptyEvent result is remembered together with its request, and every result is passed on to handleEvent. */
internal suspend fun runTurnLoader(
    repo: ModerationStore,
    request: ModSub,
    flag: Boolean,
    stateHolder: MutableState<Pair<ModSub, LoadResult>?>,
    viewModel: GameViewModel,
) {
    val result = repo.vote(request, true, null, flag)
    // Only an EmptyEvent is stored with its request; other results leave stateHolder unchanged.
    if (result is EmptyEvent) stateHolder.value = Pair(request, result)
    ContentLocal.handleEvent(viewModel, result)
}
