/*
 * Data class that holds one token string, extends ViewBase and overrides its string form.
 */
package app.ui2

data class AuthToken(
    val token: String
) : ViewBase() {
    override fun toString(): String = "Token(token=$token)"
}
