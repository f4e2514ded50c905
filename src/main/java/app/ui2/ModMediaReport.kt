package app.ui2

/** A moderation report on a media item. */
data class ModMediaReport(val reason: String?, val label: String?, val note: String?, val player: String?, val ts: Double?)
