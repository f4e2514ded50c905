/*
 * Check result holding a text, printed as Bad(text=...).
 */
package app.ui2

internal data class BadText(
    val text: String,
) : CheckResult() {
    override fun toString(): String = "Bad(text=$text)"
}
