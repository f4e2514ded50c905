/*
 * A MapEvent carrying a failure text, with equality, hash and string form based on that text
 * alone.
 */
package app.ui2

class FailedResult(val text: String) : MapEvent() {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FailedResult -> false
        else -> text == other.text
    }
    override fun hashCode(): Int = text.hashCode()
    override fun toString(): String = "Failed(text=$text)"
}
