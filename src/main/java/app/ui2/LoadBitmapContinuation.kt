/*
 * Fills a Compose bitmap state at most once: if it already holds an image nothing happens,
 * otherwise the fetch runs on the IO dispatcher and any non-null result is converted to an
 * ImageBitmap.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun loadBitmapInto(
    bitmap: MutableState<ImageBitmap?>,
    size: Int,
    url: String,
) {
    if (bitmap.value != null) {
        return
    }
    bitmap.value = withContext(Dispatchers.IO, TextFetchCoroutine(size, null, url)).let { loaded ->
        loaded?.let { it.asImageBitmap() }
    }
}
