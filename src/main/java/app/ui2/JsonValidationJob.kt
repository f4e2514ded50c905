/*
 * Tells whether a byte array holds one complete JSON object or array.
 */
package app.ui2

internal fun isJsonPayload(data: ByteArray): Boolean = try {
    val text = Charsets.UTF_8.newDecoder()
        .decode(java.nio.ByteBuffer.wrap(data))
        .toString()

    val tokenizer = org.json.JSONTokener(text)
    val value = tokenizer.nextValue()
    (value is org.json.JSONObject || value is org.json.JSONArray) && tokenizer.nextClean() == '\u0000'
} catch (_: Exception) {
    false
}
