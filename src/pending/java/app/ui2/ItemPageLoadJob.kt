package app.ui2

/**
 * Passes index to listState.f unchanged, with no bounds check.
 */
internal suspend fun loadItemPage(listState: d0.x, index: Int) { listState.f(index) }
