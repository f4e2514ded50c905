package app.ui2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the draft of the place-a-spot screen in step with it: the draft is saved, and once it has
 * a photo, the photo is stored with it and its upload starts ahead of the send.
 */
internal suspend fun syncPlaceSubmission(pin: PinController) {
    val record = pin.buildRecord(SubmitQueue.findDraft(pin.placeSubSessionId)?.state ?: "draft") ?: return
    SubmitQueue.saveDraft(record)
    val bitmap = pin.placeSubPhotoBitmap ?: return
    val exif = pin.getAdjustedTransform()
    val photo = withContext(Dispatchers.Default) { BitmapCoroutine(bitmap, exif).run() } ?: return
    val withPhoto = SubmitQueue.attachPhoto(record, photo)
    SubmitQueue.startEarlyUpload(withPhoto, photo)
}
