package app.ui2

import java.io.File

/**
 * Equality includes the file, so another file means another state.
 */
data class Installing(val rel: ApkRelease, val forced: Boolean, val file: File) : UpdateState() {
    /** The release being installed. */
    val release: ApkRelease get() = rel
}
