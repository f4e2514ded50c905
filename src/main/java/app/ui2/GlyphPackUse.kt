/*
 * Holds five nullable fields; data-class equality compares all of them, sha256 included.
 */
package app.ui2

data class GlyphPackUse(
    val id: String?, val version: String?, val user: Boolean?, val refused: String?,
    val sha256: String?
)
