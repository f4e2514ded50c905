package app.ui2

import android.graphics.Bitmap
import android.util.LruCache

/**
 * A memory cache of bitmaps by key, bounded by [maxBytes] of pixel data; the least recently used
 * bitmaps go first. [kind] names which of the app's caches this is.
 */
class BitmapLruCache(maxBytes: Int, val kind: Int) : LruCache<String, Bitmap>(maxBytes) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
