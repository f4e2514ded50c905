/*
 * Holds one user pack's metadata and content as plain data; only sha256 is non-null.
 */
package app.ui2

/**
 * Generated equality compares all twenty fields, so two packs with the same sha256 but any other
 * difference are unequal.
 */
data class UserPack(
    val sha256: String,
    val name: String?,
    val version: String?,
    val author: String?,
    val glyphs: Int?,
    val phrases: Int?,
    val size: Int?,
    val format: String?,
    val allowed: Boolean?,
    val status: String?,
    val reason: String?,
    val selected: Boolean?,
    val preview: String?,
    val uploaded_ts: Double?,
    val warnings: Any?,
    val repeat: Boolean?,
    val grid: String?,
    val nodes: ArrayList<*>?,
    val snap_r: Double?,
    val commands: ArrayList<*>?
)
