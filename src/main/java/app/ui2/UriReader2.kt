/*
 * Loads a content URI into memory through the app's content resolver. It fills one fixed buffer
 * and trims it to the bytes actually read.
 */
package app.ui2

import android.net.Uri

/** Читает содержимое [uri] целиком, но не больше 131073 байт; при ошибке возвращает null. */
private class UriReader2(private val uri: Uri) {
    suspend fun read(): ByteArray? = try {
        val input = AppContext.context.contentResolver.openInputStream(uri) ?: return null
        input.use { stream ->
            val bytes = ByteArray(131073)
            var offset = 0
            while (offset < bytes.size) {
                // A read may return fewer bytes than asked, so the loop keeps going until the
                // stream ends or the buffer is full. Longer content is cut at the buffer size.
                val read = stream.read(bytes, offset, bytes.size - offset)
                if (read < 0) break
                offset += read
            }
            bytes.copyOf(offset)
        }
    } catch (_: Exception) {
        null
    }
}
