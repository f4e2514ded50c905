/*
 * Immutable record of a downloadable file's platform, container, URL, SHA-256 text and byte size.
 */
package app.ui2

data class ArtifactFile(
    val platform: String?,
    val container: String?,
    val url: String,
    val sha256: String,
    val bytes: Long
) {
    override fun toString(): String =
        "AFile(platform=$platform, container=$container, url=$url, sha256=$sha256, bytes=$bytes)"
}
