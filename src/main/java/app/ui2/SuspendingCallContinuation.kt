/*
 * Returns whatever ApiClient.fetchSession returns, unchanged.
 */
package app.ui2

internal class SuspendingCallContinuation : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return ApiClient.fetchSession()
    }
}
