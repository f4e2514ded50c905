/*
 * Fills a Compose bitmap state from BitmapLoader3 once, passing the URI, center, anchor and three
 * scales through unchanged.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

private suspend fun rememberMapBitmap(
    imageUri: String?,
    anchorX: Double?,
    context: Context,
    centerX: Double,
    centerY: Double,
    previewScale: Float,
    detailScale: Float,
    colorScale: Float,
    bitmapState: MutableState<Bitmap?>,
) {
    if (imageUri == null) return
    if (anchorX == null) return
    // An existing bitmap is never replaced, so the state must be cleared before a new load will
    // run.
    if (bitmapState.value != null) return
    bitmapState.value = BitmapLoader3.loadBitmap(context, imageUri, centerX, centerY, anchorX, previewScale, detailScale, colorScale)
}
