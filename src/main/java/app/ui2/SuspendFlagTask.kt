package app.ui2

// Suspend: pass the flag to ApiClient and return its result.
class SuspendFlagTask(private val enabled: Boolean) {
    suspend fun run(): Any? {
        // ApiClient's result, null included, goes back to the caller as is.
        return ApiClient.applyFlag(enabled)
    }
}
