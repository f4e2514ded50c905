/*
 * Loads a bitmap for a draft item on the IO dispatcher and puts it in a Compose state; a null
 * decode result leaves the state null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun bitmapLoader(
    entry: DraftItem,
    bitmap: MutableState<ImageBitmap?>
) {
    // The item's id is passed to BitmapDecoder as the path.
    val path = entry.id
    val loaded = withContext(Dispatchers.IO, BitmapDecoder(path, null)) as android.graphics.Bitmap?
    bitmap.value = loaded?.asImageBitmap()
}
