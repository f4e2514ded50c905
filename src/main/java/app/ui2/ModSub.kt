/*
 * Holds one mod submission as a data class with its place, text, photo, author, votes, nearby
 * entries and current portal. The body fields copy lat, lon and id, and they stay out of equals,
 * hashCode and toString.
 */
package app.ui2

data class ModSub(
    val id: Int,
    val kind: String,
    val name: String?,
    val descr: String?,
    @JvmField
    val lat: Double,
    @JvmField
    val lon: Double,
    val reason_code: String?,
    val note: String?,
    val photo_url: String?,
    val created_at: Double?,
    val author: ModAuthor?,
    val mine: Boolean,
    @JvmField
    val near: List<ModNear>,
    val up: Int,
    val down: Int,
    val myVote: String?,
    val downReasons: List<ModDownReason>,
    val portal: ModPortalNow?,
    val reason_label: String?,
    val reports_open: Int?,
    val old: Boolean,
) {
    /** The coordinates and id under the names the map overlay reads. */
    @JvmField
    val latitude: Double = lat
    @JvmField
    val longitude: Double = lon
    /**
     * Never null here, though it is typed Int?.
     */
    @JvmField
    val modId: Int? = id
}
