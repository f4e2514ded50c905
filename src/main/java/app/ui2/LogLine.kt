/*
 * Holds a log line, its id, optional extra text and optional start/end values.
 */
package app.ui2

class LogLine(
    val id: Int,
    val line: String,
    val extra: String?,
    val start: Int? = null,
    val end: Int? = null,
)
