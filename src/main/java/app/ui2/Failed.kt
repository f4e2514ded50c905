/*
 * Result case holding an optional release, a forced flag and message text.
 */
package app.ui2

internal data class Failed(
    val rel: ApkRelease?,
    val forced: Boolean,
    val text: String,
) : SealedBase()
