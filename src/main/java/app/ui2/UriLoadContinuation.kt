/*
 * Suspending GlyphSetStore extension that passes the given Uri to uploadFile.
 */
package app.ui2

import android.net.Uri

suspend fun GlyphSetStore.loadUri(uri: Uri) {
  uploadFile(uri)
}
