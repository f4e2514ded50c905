package app.ui2

import android.graphics.Bitmap
import java.util.HashMap

object BitmapCache {
    // Кэш превью с лимитом 24 МБ.
    @JvmField
    val bitmaps = BitmapLruCache(24 * 1024 * 1024, 1)
    // id -> ключ в bitmaps, под которым превью для этого id сохранено последним.
    @JvmField
    val keysById = HashMap<Int, String>()

    @JvmStatic
    fun put(face: Bitmap, cacheKey: String, fieldId: Int) {
        // Same monitor as find's @Synchronized, so both maps change together for readers.
        synchronized(this) {
            bitmaps.put(cacheKey, face)
            // Последняя запись для id выигрывает.
            keysById[fieldId] = cacheKey
        }
    }

    @Synchronized
    fun find(fieldId: Int, urlKey: String): Bitmap? {
        // The exact URL key wins; otherwise the last key stored for this id, possibly already
        // evicted.
        return bitmaps[urlKey] ?: keysById[fieldId]?.let { bitmaps[it] }
    }
}
