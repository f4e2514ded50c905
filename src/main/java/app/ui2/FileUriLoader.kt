/*
 * Loads a scaled Bitmap by turning the file into a file Uri for ImageCompressor2; a null result
 * passes through.
 */
package app.ui2

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import java.io.File

class FileUriLoader(val f: File, val max: Int) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return ImageCompressor2.loadScaledBitmap(Uri.fromFile(f), max)
    }
}
