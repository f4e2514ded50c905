/*
 * Data class with value equality over six fields; only slot is nullable.
 */
package app.ui2

data class CardSuccess(
    val seq: Int,
    val portalID: Int,
    val text: String,
    val slot: Int?,
    val at: Long,
    val muted: Boolean
)
