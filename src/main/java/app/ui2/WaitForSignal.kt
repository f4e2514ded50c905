/*
 * Wraps ApiClient.waitForSignal as a suspending function object that returns its result.
 */
package app.ui2

class WaitForSignal : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return ApiClient.waitForSignal()
    }
}
