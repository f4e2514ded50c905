/*
 * Defers an ApiClient upload of these bytes and name to a suspend call.
 */
package app.ui2

class BytesSender(private val bytes: ByteArray, private val name: String) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return ApiClient.upload(bytes, name)
    }
}
