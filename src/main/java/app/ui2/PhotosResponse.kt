/*
 * Carries a nonce together with an optional portal id, photo list and upload info.
 */
package app.ui2

data class PhotosResponse(
    val nonce: String,
    val portal_id: Int?,
    val photos: ArrayList<Any>?,
    val upload: UploadInfo?,
) {
    companion object
}
