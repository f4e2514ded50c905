/*
 * An upload reply: a nonce, an optional photo or photo list, and a result.
 */
package app.ui2

data class PhotoUploadResponse(
  val nonce: String,
  val photo: PortalPhoto?,
  val photos: java.util.ArrayList<PortalPhoto>?,
  val result: String?,
) {
  companion object
}
