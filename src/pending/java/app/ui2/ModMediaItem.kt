package app.ui2

data class ModMediaItem(
    val kind: String,
    val key: String,
    val owner: String?,
    val state: String?,
    val fileUrl: String?,
    val w: Int?,
    val h: Int?,
    val bytes: Int?,
    val likes: Int?,
    val portalName: String?,
    val reports: List<ModAuditRow>,
    val mine: Boolean,
    val old: Boolean
) {
    fun compositeKey(): String {
        // The kind prefix keeps equal keys of different kinds apart: kind "a" with key "7" gives
        // "a:7".
        return "$kind:$key"
    }
}
