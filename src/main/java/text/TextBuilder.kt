package text

/** Joins of text pieces that the screens use. */
object TextBuilder {
    /** [prefix] before [text]; null when there is no text. */
    fun concat(prefix: String, text: String?): String? = text?.let { prefix + it }

    fun concatAll(a: String, b: String, c: String, d: String): String = a + b + c + d
}
