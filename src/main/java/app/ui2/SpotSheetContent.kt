/*
 * Composable that measures the distance from the last known location to the spot and hands it,
 * formatted, to SheetCard. Alongside it go the spot's count, whether a cached link-check row
 * reports ok, and, only when checkKey is set, whether keyMap holds keyName; otherwise that
 * argument is null.
 */
package app.ui2

import androidx.compose.runtime.Composable

@Composable
internal fun SpotSheetContent(
    spot: KeyInfo,
    game: GameViewModel,
    pileInfo: Portal?,
    checkKey: Boolean,
    keyMap: Map<String, Any>,
    keyName: String,
) {
    val defense = spot.count
    val here = game.locationProvider.lastLocation()
    // No distance when the location is unknown or the spot sits at exactly 0,0.
    val dist =
        if (here == null || (spot.lat == 0.0 && spot.lon == 0.0)) {
            null
        } else {
            distanceMeters(
                LatLon(here.latitude, here.longitude),
                LatLon(spot.lat, spot.lon),
            )
        }
    SheetCard(
        spot,
        defense,
        dist?.let { Strings.formatDistance(it.toDouble()) },
        StampLinkChecker.findCachedRow(spot.portalId, pileInfo)?.ok == true,
        if (checkKey) keyMap.containsKey(keyName) else null,
        92,
    )
}
