package app.ui2

/**
 * Feed events together with an optional cursor.
 */
internal data class FeedPayload(val events: ArrayList<*>?, val cursor: Int?)
