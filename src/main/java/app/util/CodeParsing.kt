package app.util

/** Reading the parts of item codes such as "res5" or "key:12". */
object CodeParsing {
    /** The whole number that follows [prefix] in [code] ("res5" after "res" gives 5); null when there is none. */
    fun numberAfter(prefix: String, code: String): Int? =
        if (code.startsWith(prefix)) code.substring(prefix.length).toIntOrNull() else null
}
