/*
 * Decodes the request's bitmap on the IO dispatcher and publishes it to a Compose state as an
 * ImageBitmap.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun BitmapLoader5(request: PhotoJob, outputState: MutableState<ImageBitmap?>) {
    val bmp: Bitmap? = withContext(Dispatchers.IO) { decodeSampledBitmap(request.id) }
    // A null decode result sets the state to null.
    outputState.value = bmp?.asImageBitmap()
}
