/*
 * Pairs a nonce string with a nullable ok flag; data-class equality compares both.
 */
package app.ui2

data class OkResponse(val nonce: String, val ok: Boolean?) {
    companion object
}
