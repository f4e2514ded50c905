package app.ui2

/** One page of the notice feed. */
data class NoticesPayload(
  val notices: List<ServerNotice>,
  val cursor: Int?,
  val unread: Int?,
)
