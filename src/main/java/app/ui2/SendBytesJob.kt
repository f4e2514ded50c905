/*
 * Wraps the bytes and name in a BytesSender and passes it to retryOnScreenCall with false.
 */
package app.ui2

suspend fun sendBytes(kb: GameViewModel, bytes: ByteArray, name: String) =
    kb.retryOnScreenCall(BytesSender(bytes, name, null), false)
