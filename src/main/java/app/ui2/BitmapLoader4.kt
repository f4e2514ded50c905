/*
 * Fills a produced Bitmap state for one card: null when the card has no image URL, else whatever
 * ImageCache.loadBitmap returns.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope

internal class BitmapLoader4(private val request: InsertCard) : suspend (ProduceStateScope<Bitmap?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Bitmap?>) {
        val imageUrl = request.imageUrl
        scope.value = if (imageUrl == null) null else ImageCache.loadBitmap(imageUrl)
    }
}
