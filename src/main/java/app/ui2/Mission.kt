/*
 * A Mission is a ModMission wrapped as a list entry keyed by its id's string.
 */
package app.ui2

data class Mission(val m: ModMission) : ModerationAction(), ListEntry { override val id: String get() = m.id.toString() }
