package app.ui2

/**
 * What is near a new pin: the spots and submissions ([Spot.showSub]) around it, the least distance
 * a new spot keeps from them and the radius around the player a pin may be placed in (null when
 * the server named none).
 */
internal data class SubNearby(val spots: List<Spot>, val minDistM: Double, val radiusM: Double?)
