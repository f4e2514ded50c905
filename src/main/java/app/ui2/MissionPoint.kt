/*
 * Holds one mission point's id, optional name, coordinates and photo URL, with a short text form.
 */
package app.ui2

data class MissionPoint(
        val pointId: Int,
        val name: String?,
        val lat: Double?,
        val lon: Double?,
        val photoUrl: String?
) {
    override fun toString(): String =
        "MissionPoint(id=$pointId, name=$name, lat=$lat, lon=$lon, photo_url=$photoUrl)"
}
