/*
 * Holds an ok flag plus optional status and code strings.
 */
package app.ui2

data class PlayAnswer(val ok: Boolean, val status: String?, val code: String?) {
    companion object
}
