package app.ui2

// A link between two points; owner may be null.
data class Link(val id: Int, val faction: String, val dist_m: Int,
                val p1: PortalPoint2, val p2: PortalPoint2,
                val test: Boolean = false, val owner: ItemOwner? = null)
