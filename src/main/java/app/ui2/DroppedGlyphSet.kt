/*
 * Holds an optional id and name pair; either field may be null.
 */
package app.ui2

data class DroppedGlyphSet(
    val id: String?,
    val name: String?,
)
