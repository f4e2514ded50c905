package app.ui2

/**
 * [StringSuspendTask] — фоновая задача, запрашивающая данные по ключу через [ApiClient].
 */
private class StringSuspendTask(private val key: String) : suspend () -> String? {
    /**
     * The stored key is passed unchanged, and a null from the client is returned as is.
     */
    override suspend operator fun invoke(): String? = ApiClient.fetchText(key)
}
