/*
 * Data class pairing display text with a url string, compared by value.
 */
package app.ui2

data class CreditLink(
    val text: String,
    val url: String
)
