/*
 * Event carrying a message text and whether the outcome was good.
 */
package app.ui2

data class DoneState(val text: String,
    val good: Boolean) : EventBase() {
    override fun toString(): String = "Done(text=$text, good=$good)"
}
