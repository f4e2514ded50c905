/*
 * Carries a nonce plus optional ok, count and was_hidden fields.
 */
package app.ui2

data class HideResponse(
    val nonce: String,
    val ok: Boolean?,
    val count: Int?,
    val was_hidden: Boolean?,
) {
    companion object
}
