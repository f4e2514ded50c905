/*
 * Immutable value holding a provider name, display text and a nullable avatar URL.
 */
package app.ui2

data class Account(
    val provider: String,
    val display: String,
    val avatar_url: String?,
)
