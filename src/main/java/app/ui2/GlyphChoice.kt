/*
 * Pairs a set string with a sha256 string; either may be null.
 */
package app.ui2

data class GlyphChoice(
    val set: String?,
    val sha256: String?
)
