/*
 * Wraps a Pile as a moderation action listed under its pile id.
 */
package app.ui2

data class Ground(val pile: Pile) : ModerationAction(), ListEntry { override val id: String get() = pile.pileId.toString() }
