/*
 * Runs GallerySaveContinuation for the bitmap on the IO dispatcher and suspends until it finishes.
 */
package app.ui2

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapUploadCoroutine(private val bitmap: Bitmap) {
    suspend fun run() {
        withContext(Dispatchers.IO, GallerySaveContinuation(bitmap, null))
    }
}
