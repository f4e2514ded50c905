package app.ui2

/** One feedback record. */
data class FeedbackItem(
    val id: Int,
    val ts: Double?,
    val source: String?,
    val kind: String?,
    val text: String?,
    val status: String?,
    val reply: String?,
    val replyTs: Double?,
    val replyBy: String?,
    val replySeen: Boolean?,
    val files: Int?,
)
