package app.ui2

// A wire between two points, with the ids of its ends.
data class Wire(
    val id: Int, val side: String, val a: GeoPoint, val b: GeoPoint,
    val test: Boolean, val aId: Int, val bId: Int,
)
