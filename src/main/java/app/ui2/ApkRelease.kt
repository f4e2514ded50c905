package app.ui2

/**
 * The newest release of `/apk/index.json` (`latest`): version name, version code, the file name
 * under `/apk/`, the file's SHA-256, the optional pinned signing-certificate SHA-256, up to 8
 * notes and the size in bytes (0 when unknown).
 */
data class ApkRelease(
    val version: String,
    val code: Int,
    val fileName: String,
    val sha256: String,
    val cert: String?,
    val notes: List<String>,
    val size: Long,
) {
    /** The pinned certificate from `cert_sha256`, or null. */
    val certSha256: String? get() = cert

    /** The file name under `/apk/`. */
    val file: String get() = fileName

    /** The size in bytes (0 when the index gave none). */
    val planetLevel: Long get() = size
}
