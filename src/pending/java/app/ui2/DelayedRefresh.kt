package app.ui2

import kotlinx.coroutines.delay

// Waits 550 ms, then sets the link anchor for this request.
private suspend fun DelayedRefresh(store: GameViewModel, request: Portal, id: Int) {
  // Cancellation during this delay means the anchor is never set.
  delay(550)
  LinkPlanner.setLinkAnchor(store, request, id)
}
