package app.ui2

import java.io.File

/**
 * Equality includes the file, so another file means another state.
 */
private data class Installing(val rel: ApkRelease, val forced: Boolean, val file: File) : UpdateState()
