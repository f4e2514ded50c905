/*
 * Gets a draft's photo bytes from the pending Deferred or, failing that, by compressing the bitmap
 * on the Default dispatcher, then hands the draft to SubmitQueue.
 */
package app.ui2

import android.graphics.Bitmap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun photoLoadContinuation(
    source: Deferred<ByteArray?>?,
    item: SubDraft,
    owner: PinController,
    bitmap: Bitmap,
    exif: ExifData,
    scale: Double?,
) {
    // Fall back to encoding the bitmap when the pending bytes are missing or failed.
    val bytes = (if (source != null) runCatching { source.await() }.getOrNull() else null)
        ?: withContext(Dispatchers.Default) { compressPhoto(bitmap, exif, scale) }
    // Neither source produced bytes, so the draft is saved as failed and the owner's failure is
    // reported.
    if (bytes == null) {
        SubmitQueue.saveDraft(item.copy(state = "failed", reason = Texts.errorMessage({ it }, "photo_bad")))
        SubmitQueue.reportFailure(owner.owner, item.id)
        return
    }
    val prepared = SubmitQueue.prepareDraft(item, bytes)
    // The prepared draft is stored as waiting before its upload is started.
    SubmitQueue.saveDraft(prepared.copy(state = "waiting", reason = null))
    SubmitQueue.startUpload(prepared.id, owner.owner, true)
}
