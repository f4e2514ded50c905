/*
 * Identifies an icon by kind, a sha256 string and a url.
 */
package app.ui2

data class IconRef(
    val kind: String,
    @JvmField
    val sha256: String,
    val url: String,
)
