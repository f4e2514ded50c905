/*
 * Holds one notification and writes it to JSON with snake_case keys, using JSON null for a missing
 * ts, portal_id or sub_id. Marking it read returns a changed copy and leaves the original as it
 * was. isPhotoSub needs a portal id above 0, so a null portal counts as 0 and fails.
 */
package app.ui2

import org.json.JSONObject

data class Notice(
    val id: Int,
    val kind: String,
    val ts: Double?,
    val title: String,
    val body: String,
    val portalId: Int?,
    val count: Int,
    val read: Boolean,
    val subId: Int? = null,
) {
    // уведомление о фото подписки: без sub_id, заголовок «Фото …»/«Photo …» и есть портал
    val isPhotoSub: Boolean
        get() = kind == "sub" && subId == null &&
            (title.startsWith("Фото ") || title.startsWith("Photo ")) &&
            (portalId ?: 0) > 0

    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("kind", kind).put("ts", ts ?: JSONObject.NULL)
        .put("title", title).put("body", body)
        .put("portal_id", portalId ?: JSONObject.NULL).put("count", count)
        .put("read", read).put("sub_id", subId ?: JSONObject.NULL)

    fun markRead(): Notice = copy(read = true)

    /** A local notice: one item, unread, on no spot. */
    constructor(id: Int, kind: String?, ts: Double?, title: String?, body: String) :
        this(id, kind.orEmpty(), ts, title.orEmpty(), body, null, 1, false)

    companion object {
        fun markedRead(notice: Notice): Notice = notice.markRead()
    }
}
