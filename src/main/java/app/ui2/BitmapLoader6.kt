package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.BitmapLoader6(
  skipLoad: Boolean,
  url: String?,
  bitmapState: MutableState<Bitmap?>,
  loadingState: MutableState<Boolean>,
  onFailure: MutableState<() -> Unit>,
) {
  // Cleared first so a stale bitmap never outlives a new load.
  bitmapState.value = null
  loadingState.value = false
  if (skipLoad) {
    loadingState.value = true
    return
  }
  val targetUrl = url ?: run {
    loadingState.value = true
    return
  }
  val (code, bitmap) = withContext(Dispatchers.IO) { ImageFetcher(targetUrl) }
  // Only 404 calls onFailure; other codes keep whatever bitmap came back.
  if (code == 404) {
    loadingState.value = true
    onFailure.value()
    return
  }
  bitmapState.value = bitmap
  loadingState.value = bitmap == null
}
