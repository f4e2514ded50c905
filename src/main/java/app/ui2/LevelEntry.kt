/*
 * Value record: level, count, locked flag, optional unavailable text and tag.
 */
package app.ui2

internal data class LevelEntry(val level: Int, val count: Int, val locked: Boolean, val unavailable: String? = null, val tag: String? = null)
