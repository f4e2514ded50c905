/*
 * A RewriteResult case carrying optional link and field counts and a faction.
 */
package app.ui2

data class Rewritten(
        val links: Int?,
        val fields: Int?,
        val faction: String
) : RewriteResult()
