/*
 * Suspends while ApiClient fetches the given request id.
 */
package app.ui2

class SuspendingCallJob(
        private val requestId: Int
) : suspend () -> Any? {
        override suspend fun invoke(): Any? {
                val access = ApiClient
                return access.fetch(requestId)
            }
}
