/*
 * Suspend function object whose every call returns ApiClient.search().
 */
package app.ui2

class SuspendCall2 : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.search()
}
