/*
 * SealedBase case carrying an ApkRelease, a file, and forced and refused flags.
 */
package app.ui2

import java.io.File

data class NeedPermission(val rel: ApkRelease, val forced: Boolean, val file: File, val refused: Boolean) : SealedBase()
