/*
 * Resolves a bitmap for key in stages and publishes it to Compose state. A memory cache hit is
 * shown directly. Otherwise a disk load runs on the IO dispatcher, and if that fails the image at
 * path is processed on the Default dispatcher. Every result except a memory hit goes through
 * updateImage, which may fade it in.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBitmapSuspend(
    private val threshold: Float,
    private val key: String,
    private val size: Int,
    private val path: String?,
    private val name: String,
    private val ratio: Float,
    private val bitmapState: MutableState<Bitmap?>,
    private val nameState: MutableState<String?>,
    private val alphaAnim: Animatable<Float, *>
) {
    suspend fun run() {
        // A threshold of 20 or less loads nothing and leaves both states untouched.
        if (threshold <= 20.0f) return

        val cached = BitmapCache.bitmaps[key]
        if (cached != null) {
            bitmapState.value = cached
            nameState.value = key
            return
        }

        val diskLoaded = withContext(Dispatchers.IO, LoadCachedBitmap(size, null, key))
        if (diskLoaded != null) {
            updateImage(key, size, alphaAnim, bitmapState, nameState, diskLoaded)
            return
        }

        var img: Bitmap? = null
        if (path != null) {
            img = ImageCache.loadBitmap(path)
        }
        // isFallback is false only when a path was given and loading it failed.
        val isFallback = if (path != null && img == null) false else true

        val processed = withContext(
            Dispatchers.Default,
            ProcessAndSaveBitmap(size, name, img, threshold, ratio, isFallback, key, null)
        )
        // A null result keeps whatever image is already shown.
        if (processed == null) return

        updateImage(key, size, alphaAnim, bitmapState, nameState, processed)
    }

    companion object {
        suspend fun updateImage(
            key: String,
            size: Int,
            alpha: Animatable<Float, *>,
            bitmapState: MutableState<Bitmap?>,
            nameState: MutableState<String?>,
            bitmap: Bitmap
        ) {
            // Fade in only when nothing was shown yet and nothing is cached for this key
            val needsFade = bitmapState.value == null && BitmapCache.instance.find(size, key) == null
            
            // needsFade is computed before this assignment, so the check sees the state as it was
            // before this image.
            bitmapState.value = bitmap
            nameState.value = key
            
            if (!needsFade) return

            // Starts fully transparent and animates to opaque over 350 ms.
            alpha.snapTo(0.0f)
            alpha.animateTo(1.0f, tween(350))
        }
    }
}
