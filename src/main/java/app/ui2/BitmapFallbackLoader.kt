/*
 * Publishes a bitmap from the primary URL, or else from the fallback URL, into the given state.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

class BitmapFallbackLoader(
    private val url: String?,
    private val fallbackUrl: String?,
) {
    suspend fun load(state: MutableState<Bitmap?>) {
        val primary = url?.let { ImageCache.loadBitmap(it) }
        if (primary != null) {
            state.value = primary
            return
        }

        // A fallback equal to the primary URL is not fetched again, so the state then ends up
        // null.
        val fallback = fallbackUrl?.takeIf { it != url }?.let { ImageCache.loadBitmap(it) }
        state.value = fallback
    }
}
