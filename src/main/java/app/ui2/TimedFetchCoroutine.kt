/*
 * Uploads the photo bytes for the job's portal, using the tag as the filename.
 */
package app.ui2

suspend fun timedFetchCoroutine(config: PhotoJob, payload: ByteArray, tag: String) =
    ApiClient.uploadPhoto(
        portalId = config.portalId,
        bytes = payload,
        filename = tag,
        capturedAtSec = config.createdMs / 1000,
    )
