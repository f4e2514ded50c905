/*
 * Suspend function object returning the result of ApiClient.fetchDefault().
 */
package app.ui2

class SuspendCallTask : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.fetchDefault()
}
