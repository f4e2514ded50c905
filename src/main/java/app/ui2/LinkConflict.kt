/*
 * Plain data holder for a provider token conflict with here and account values.
 */
package app.ui2

data class LinkConflict(
    val provider: String,
    val token: String,
    val name: String?,
    val apHere: Int,
    val apAccount: Int,
    val nameAccount: String,
)
