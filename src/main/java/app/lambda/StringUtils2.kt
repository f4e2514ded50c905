package app.lambda

/** String helpers of the lambda classes. */
object StringUtils2 {
    /** The decimal integer [text] spells, or null when it spells none. */
    fun parseIntOrNull(text: String?): Int? = text?.toIntOrNull()
}
