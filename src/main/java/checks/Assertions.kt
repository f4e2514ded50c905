package checks

/** Argument checks that throw IllegalStateException. */
object Assertions {
    /** Throws with [message] (or no message) when [condition] is false. */
    @JvmStatic
    fun verify(message: Any?, condition: Boolean) {
        if (!condition) throw IllegalStateException(message?.toString())
    }
}
