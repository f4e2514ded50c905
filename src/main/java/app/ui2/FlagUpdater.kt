/*
 * Refreshes LinkPlanner from the given GameState, then sets the loading flag to true once that
 * suspend call returns.
 */
package app.ui2

import androidx.compose.runtime.MutableState

@Suppress("unused")
internal suspend fun FlagUpdater(repository: GameState, loadingState: MutableState<Boolean>) {
    LinkPlanner.refresh(repository)
    val specialTypeSet = LinkPlanner.specialPortalTypes
    val highlightSpecial = true
    loadingState.value = highlightSpecial
}
