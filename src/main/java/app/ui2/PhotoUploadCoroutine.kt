/*
 * Loads the photo's hash and stores the draft with it, or without it when none comes back. It then
 * marks the draft failed with the given reason in both cases.
 */
package app.ui2

import android.graphics.Bitmap

internal class PhotoUploadCoroutine(
    private val uploader: PinController,
    private val photo: Bitmap,
    private val draft: SubDraft,
    private val reason: String
) {
    suspend operator fun invoke() {
        val shaHex = PinController.loadPhotoBytes(uploader, photo)
        if (shaHex == null) {
            // Байтов фото нет — сохраняем заготовку записки без них.
            SubmitQueue.saveDraft(draft)
        } else {
            SubmitQueue.prepareDraft(draft, shaHex)
        }
        SubmitQueue.updateDraft(draft.id, "failed", reason)
    }
}
