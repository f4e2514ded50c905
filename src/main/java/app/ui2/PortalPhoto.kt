package app.ui2

/**
 * Only id and base are non-null; any other field may be missing.
 */
data class PortalPhoto(
    val id: Int,
    val url: String?,
    val thumb_url: String?,
    val w: Int?,
    val h: Int?,
    val likes: Int?,
    val liked: Boolean?,
    val mine: Boolean?,
    val hidden: Boolean?,
    val author: PhotoAuthor?,
    val created_ts: Double?,
    val main: Boolean?,
    val base: Boolean,
    val credit: PhotoCredit?,
    val state: String?,
    val pending: Boolean?,
    val reason: String?,
) {
    /** Текущее фото: state=current или main=true. */
    val isCurrent: Boolean get() = state == "current" || main == true

    /** A photo taken off the spot (hidden or in the state "removed"). */
    val removed: Boolean get() = hidden == true || state == "removed"

    /** The review state: the server's, or "pending" while it waits for review. */
    val status: String? get() = state ?: if (pending == true) "pending" else null
}
