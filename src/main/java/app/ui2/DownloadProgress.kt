/*
 * Carries a release download's progress, done out of total, plus a forced flag.
 */
package app.ui2

data class Downloading(
    val rel: ApkRelease,
    val forced: Boolean,
    val done: Long,
    val total: Long
) : SealedBase()
