/*
 * Carries an auth reply's nonce and profile plus three optional fields.
 */
package app.ui2

data class AuthResponse(
    val nonce: String,
    val me: Profile,
    val merged: Boolean?,
    val via: String?,
    val nick_suggest: String?,
) { companion object }
