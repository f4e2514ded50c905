package app.ui2

/** One end of a link: where it is and the id of the portal there. */
data class PortalPoint2(val lat: Double, val lon: Double, val linkId: Int)
