package app.ui2

import kotlinx.coroutines.delay

// Waits 550 ms, then sets the link anchor for this request.
private suspend fun DelayedRefresh(store: GameViewModel, request: Portal, id: Int) {
  // Cancellation during this delay means the anchor is never set.
  delay(550)
  LinkPlanner.setLinkAnchor(store, request, id)
}

/** [DelayedRefresh] as a launch block: sets [portal] as the link anchor for key [id] after 550 ms; [extra] is unused (null). */
internal fun DelayedRefresh(id: Int, extra: Any?, store: GameViewModel, portal: Portal): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { DelayedRefresh(store, portal, id) }
