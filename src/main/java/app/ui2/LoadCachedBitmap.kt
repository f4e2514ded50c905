package app.ui2

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

/** Loads `<name>.jpg` from the image cache directory, refreshes its modification time and
 *  puts it into the bitmap cache. Returns null if the file is missing or can't be decoded. */
class LoadCachedBitmap(private val size: Int, private val name: String) {
    suspend operator fun invoke(): Bitmap? {
        val file = File(ImageCache.getCacheDir(), "$name.jpg")
        if (file.isFile) {
            // A decode exception is treated like an undecodable file and yields null.
            val cached = runCatching { BitmapFactory.decodeFile(file.path) }.getOrNull()
            if (cached != null) {
                // Refreshing the time marks the file as recently used. A failure here is ignored,
                // and the bitmap is still cached and returned.
                runCatching { file.setLastModified(System.currentTimeMillis()) }
                BitmapCache.put(cached, name, size)
                return cached
            }
        }
        return null
    }
}
