package app.ui2

/** One end of a link: where it is and the portal's id. */
data class PortalPoint2(val lat: Double, val lon: Double, val id: Int)
