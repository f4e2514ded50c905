/*
 * Clears any open portal card, waits 450 ms, then shows the round's point as a FeedPlace built
 * from its id, name and coordinates.
 */
package app.ui2

import kotlinx.coroutines.delay

suspend fun GameViewModel.delayedUpdate(roundData: MissionPoint) {
    if (getPortalCard() != null) setPortalCard(null)
    delay(450L)
    val value: FeedPlace? = FeedPlace(roundData.pointId, roundData.name, roundData.lat, roundData.lon)
    showFeedPlace(value)
}
