/*
 * Carries a response nonce, with nullable insert, missing and series lists and nullable counts.
 */
package app.ui2

data class InsertsResponse(
    val nonce: String,
    val inserts: List<Any?>?,
    val missing: List<Any?>?,
    val owned: Int?,
    val total: Int?,
    val unread: Int?,
    val series: ArrayList<Any?>?,
    val copies: Int?
) {
    companion object
}
