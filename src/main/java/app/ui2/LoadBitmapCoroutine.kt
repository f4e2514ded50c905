/*
 * Fills a bitmap state at most once, then stores the result in state. The source comes from the
 * cache or the loader, and the bitmap is built by LoadBitmapTask on Dispatchers.Default.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBitmapCoroutine(
    state: MutableState<Bitmap?>,
    url: String?,
    title: String,
    caption: String,
    size: Int,
    name: String
) {
    if (state.value != null) return
    // A null url gives a null source, which is still handed to the task.
    val source = url?.let {
        ImageCache.getCached(it) ?: ImageCache.loadBitmap(
            it
        )
    }
    val bitmap =
        withContext(Dispatchers.Default, LoadBitmapTask(source, title, caption, size, name, null))
    state.value = bitmap
}
