/*
 * Sends a step's JSON plus its photo, either as an uploaded reference or as inline base64, through
 * the view model's retrying screen call.
 */
package app.ui2

import org.json.JSONObject

internal class UploadPhotoCoroutine(
    private val json: JSONObject,
    private val photoBytes: ByteArray,
    private val repository: GameViewModel,
    private val step: SubItem,
) {

    /** [uploadedUrl] не null → уходит в photo_upload, иначе фото base64 в photo. */
    suspend operator fun invoke(uploadedUrl: String?): Any? {
        // Copying through toString leaves the caller's json untouched, so invoke can run again
        // with a different upload result.
        val body = JSONObject(json.toString()).apply {
            if (uploadedUrl != null) put("photo_upload", uploadedUrl)
            else put("photo", AttestationKeys.toBase64(photoBytes))
        }
        return repository.retryOnScreenCall(
            block = JsonRequestSender(
                step,
                body,
                null,
            ),
            enqueueOnFailure = false,
        )
    }
}
