/*
 * Holds a link-check reply: a required nonce, an optional portal id and an optional list of target
 * rows.
 */
package app.ui2

data class LinkCheckResponse(
    val portalId: Int?,
    val nonce: String,
    val targets: ArrayList<LinkCheckRow>?) {

    /**
     * The hash folds nonce, portalId and targets with factor 31, and a null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = nonce.hashCode()
        result = result * 31 + (portalId?.hashCode() ?: 0)
        result = result * 31 + (targets?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LinkCheckResponse(nonce=$nonce, portal_id=$portalId, targets=$targets)"

    companion object {
        @JvmField
        val SAVER = EmptyStub()

    }

}
