/*
 * Polls isConnected every 250 ms for up to 30 seconds (120 polls), then removes the request's
 * token and recycles its items either way.
 */
package app.ui2

import kotlinx.coroutines.delay

internal suspend fun recycleWhenIdle(repository: GameViewModel, request: PendingRecycle) {
    var waited = 0L
    while (repository.isConnected && waited < 30_000L) {
        delay(250L)
        waited += 250L
    }
    removeAndRefresh(repository, request.token)
    recycleItems(repository, request.items)
}
