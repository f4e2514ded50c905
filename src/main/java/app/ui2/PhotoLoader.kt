/*
 * Loads the bitmap at photoUrl once into bitmapState, then passes a 0 to 1 progress to
 * veilProgress over the following frames and hides the veil. It returns early, leaving the veil as
 * it was, when there is no URL, a bitmap is already set or the load gives null.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class PhotoLoader(
    private val photoUrl: String?,
    private val veilProgress: Animatable<Float, AnimationVector1D>,
    private val bitmapState: MutableState<Bitmap?>,
    private val veilVisible: MutableState<Boolean>,
) {

    suspend fun load() {
        val url = photoUrl ?: return
        if (bitmapState.value != null) return

        val bitmap = ImageCache.loadBitmap(url) ?: return
        bitmapState.value = bitmap

        // fade the veil out over 150 ms of frame time
        val start = withFrameNanos { it }
        while (true) {
            // The elapsed nanoseconds divided by 1.5e8 give the progress; for example, 75 ms in
            // gives 0.5, and the loop ends on the first frame at or past 150 ms.
            val progress = ((withFrameNanos { it } - start) / 1.5e8).toFloat().coerceIn(0f, 1f)
            veilProgress.e(progress)
            if (progress >= 1f) break
        }
        veilVisible.value = false
    }
}
