/*
 * Produces a map snapshot bitmap by running SnapshotTask under a 15-second timeout and turning
 * ordinary exceptions into null. The companion creates one shared loader and a bitmap cache sized
 * from MemoryMonitor.heapInfo, and registers that cache with MemoryMonitor as a listener.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout

class BitmapLoader3 {
    suspend fun loadBitmap(context: Context, style: String, latitude: Double, longitude: Double, zoom: Double, width: Float, height: Float, pixelRatio: Float): Bitmap? {
        return try { withTimeout(15000L, SnapshotTask(context, width, height, pixelRatio, latitude, longitude, zoom, style)) } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation working. Because withTimeout signals a
                // timeout with a CancellationException subclass, a timeout is also rethrown rather
                // than returning null.
                throw e
        } catch (e: Exception) {
            null
        }
    }

    /** [loadBitmap] under the name its compiled continuation (CaptureContinuation) resumes. */
    suspend fun captureImage(context: Context, style: String, latitude: Double, longitude: Double, zoom: Double, width: Float, height: Float, pixelRatio: Float): Bitmap? =
        loadBitmap(context, style, latitude, longitude, zoom, width, height, pixelRatio)

    companion object {
        val instance = BitmapLoader3()
        val cache: BitmapLruCache
        init {
            // Cache size in MB clamped to 4..12, converted to bytes
            val cacheSize = minOf(12, maxOf(4, (MemoryMonitor.heapInfo.value as Number).toInt() / 16)) * 1048576
            val lruCache = BitmapLruCache(cacheSize, 4)
            MemoryMonitor.addListener(ActionDispatcher(21, lruCache))
            cache = lruCache
        }
    }
}
