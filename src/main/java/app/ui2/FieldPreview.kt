/*
 * Holds four nullable preview values, any of which may be absent.
 */
package app.ui2

data class FieldPreview(
    val third: String?,
    val third_id: Int?,
    val mu: Long?,
    val area_km2: Double?,
)
