/*
 * Suspend function object returning the result of ApiClient.fetchFor for the stored x.
 */
package app.ui2

class SuspendIntTask(val x: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.fetchFor(x)
}
