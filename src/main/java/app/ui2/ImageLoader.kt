package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope

/**
 * Loads the card's thumbnail into [holder], or clears it when the card
 * has none.
 */
private suspend fun ImageLoader(
  holder: ProduceStateScope<Bitmap?>,
  source: InsertCard,
) {
  // The holder keeps its previous bitmap until the load returns.
  holder.value = source.thumbUrl?.let { ImageCache.loadBitmap(it) }
}
