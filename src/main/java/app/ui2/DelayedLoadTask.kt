/*
 * Fetches the portal with the configured id from the API when run.
 */
package app.ui2

class DelayedLoadTask(
    private val config: Portal,
) {
    suspend fun run() = ApiClient.fetchPortal(this.config.id)
}
