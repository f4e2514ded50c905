/*
 * Joins two coordinates with a slot number at each end and a side string.
 */
package app.ui2

class PortalLink(
        @JvmField val from: LatLon,
        @JvmField val to: LatLon,
        @JvmField val fromSlot: Int,
        @JvmField val toSlot: Int,
        @JvmField val side: String
)
