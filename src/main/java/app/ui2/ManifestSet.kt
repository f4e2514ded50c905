/*
 * Immutable record of one set entry, where only id and sha256 cannot be null.
 */
package app.ui2

data class ManifestSet(
    val id: String,
    val name: String?,
    val version: String?,
    val glyphs: Int?,
    val phrases: Int?,
    val sha256: String,
    val size: Int?,
    val grid: String?,
    val snapR: Double?,
    val choosable: Boolean?,
)
