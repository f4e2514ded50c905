/*
 * Reads the content behind a URI into a byte array, returning null when the stream cannot be
 * opened or reading throws.
 */
package app.ui2

import android.net.Uri

class UriReader(
    private val uri: Uri,
) {
    fun read(): ByteArray? {
        val stream = try {
            AppContext.context.contentResolver.openInputStream(uri) ?: return null
        } catch (_: Exception) {
            return null
        }

        return try {
            stream.use { input ->
                // Reads at most this many bytes; longer content is truncated
                val maxBytes = 131073
                val buffer = ByteArray(maxBytes)
                var total = 0

                // A read may return fewer bytes than asked, so reading repeats until the buffer is
                // full or the stream ends with -1.
                while (total < buffer.size) {
                    val read = input.read(buffer, total, buffer.size - total)
                    if (read < 0) break
                    total += read
                }

                // Trims to the bytes actually read; empty content gives an empty array, not null.
                buffer.copyOf(total)
            }
        } catch (_: Exception) {
            null
        }
    }
}
