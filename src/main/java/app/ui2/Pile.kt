/*
 * Data record for one pile: position, item counts by name, optional ownership, expiry, distance
 * and routing fields, plus a capsule and inserts. Its total count prefers the capsule's count,
 * then count, and only then sums item values and insert counts; e.g. items {a=2, b=3} with one
 * insert of 4 gives 9. toString spells out every field.
 */
package app.ui2

import java.util.ArrayList

data class Pile(
    @JvmField
    val pileId: Int,
    val latitude: Double,
    val longitude: Double,
    val items: Map<String, Int>,
    val count: Int?,
    val mine: Boolean?,
    val expiresAt: Double?,
    val distance: Int?,
    val keys: ArrayList<String>?,
    val personal: Boolean,
    val forMe: Boolean,
    val from: PileFrom?,
    val to: PileFrom?,
    val ownerName: String?,
    val capsule: PileCapsule?,
    val inserts: List<PileInsert>,
) {
    /**
     * True only when mine is exactly true; null counts as false.
     */
    val isMine: Boolean get() = mine == true

    /** The id through a getter, for the Java code that reads it so. */
    fun getPileId(): Int = pileId

    /** Total number of items. */
    val totalCount: Int get() = capsule?.count ?: count
        ?: (items.values.sum() + inserts.sumOf { it.count })

    override fun toString(): String =
        "Pile(id=$pileId, lat=$latitude, lon=$longitude, items=$items, count=$count, mine=$mine, " +
            "expires_at=$expiresAt, dist=$distance, keys=$keys, personal=$personal, for_me=$forMe, " +
            "from=$from, to=$to, owner_name=$ownerName, capsule=$capsule, inserts=$inserts)"
}
