/*
 * Asks GameScreens to refresh the item keyed by this portal's id.
 */
package app.ui2

private suspend fun RefreshCoroutine4(store: GameViewModel, request: Portal) {
  GameScreens.refreshItem(store, request.id)
}
