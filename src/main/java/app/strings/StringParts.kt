package app.strings

/** Joins of text pieces that the text tables use. */
object StringParts {
    fun joinParts(head: String, middle: String, tail: String): String = head + middle + tail

    fun appendSuffix(text: String, suffix: String): String = text + suffix
}
