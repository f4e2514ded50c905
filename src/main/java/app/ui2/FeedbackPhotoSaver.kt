/*
 * Replaces the feedback draft photos in the app cache. It deletes the "feedback_draft" folder,
 * then writes up to three bitmaps as JPEG at quality 85 named 0.jpg, 1.jpg, 2.jpg. File errors are
 * swallowed by runCatching, and an empty list leaves the folder deleted.
 */
package app.ui2

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class FeedbackPhotoSaver(private val photos: List<Bitmap>) {
    suspend fun save() {
        runCatching {
            File(AppContext.getContext().cacheDir, "feedback_draft").deleteRecursively()
        }
        if (photos.isEmpty()) return
        runCatching {
            val dir = File(AppContext.getContext().cacheDir, "feedback_draft")
            dir.mkdirs()
            photos.take(3).forEachIndexed { i, bmp ->
                FileOutputStream(File(dir, "$i.jpg")).use { out ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
                }
            }
        }
    }
}
