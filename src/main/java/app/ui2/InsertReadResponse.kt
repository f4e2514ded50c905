/*
 * Response fields: a required nonce plus optional status and counters.
 */
package app.ui2

data class InsertReadResponse(
    val nonce: String,
    val ok: Boolean?,
    val owned: Int?,
    val total: Int?,
    val unread: Int?,
) {
    companion object
}
