package app.ui2

// Passes the flag to the API client and returns its result.
class FlagWaiter(private val value: Boolean) {
    /**
     * Suspends until sendFlag finishes and returns its result untyped.
     */
    suspend operator fun invoke(): Any? = ApiClient.sendFlag(value)
}
