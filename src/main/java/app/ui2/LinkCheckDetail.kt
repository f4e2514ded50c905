/*
 * Carries a link check's details, all nullable: distance, range, limit, link and field ids,
 * endpoints, labels, side and needed count.
 */
package app.ui2

data class LinkCheckDetail(
    val distM: Double?,
    val rangeM: Double?,
    @JvmField
    val limit: Int?,
    val linkId: Int?,
    val origin: Int?,
    val target: Int?,
    val labelA: String?,
    val labelB: String?,
    @JvmField
    val side: String?,
    val fieldId: Int?,
    val need: Int?
) {
    /** How many lamps the link needs (the name the link button reads). */
    @JvmField
    val required: Int? = need

    /**
     * Leaves out required, since it only copies need.
     */
    override fun toString(): String =
        "LinkCheckDetail(dist_m=$distM, range_m=$rangeM, limit=$limit, link_id=$linkId, origin=$origin, " +
            "target=$target, a=$labelA, b=$labelB, side=$side, field_id=$fieldId, need=$need)"
}
