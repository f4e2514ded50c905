/*
 * Plain holder for a synced glyph pack, in which every field may be null.
 */
package app.ui2

data class SyncGlyphPack (val id: String?,val sha256: String?,val version: String?,val user: Boolean?,val dropped: DroppedGlyphSet?)
