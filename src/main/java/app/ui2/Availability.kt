/*
 * Sealed variant carrying an available release and its forced flag.
 */
package app.ui2

data class Available   (val rel: ApkRelease, val forced: Boolean): SealedBase()
