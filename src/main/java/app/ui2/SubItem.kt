/*
 * Immutable record of one item with its id, kind, status and name, plus optional text fields,
 * createdAt and decidedAt, coordinates and portal id.
 */
package app.ui2

data class SubItem(
    val id: Int,
    val kind: String,
    val status: String,
    val name: String,
    val descr: String?,
    val thumb: String?,
    val reason: String?,
    val createdAt: Double?,
    val lat: Double?,
    val lon: Double?,
    val portalId: Int?,
    val decidedAt: Double?,
    val reasonCode: String?,
)
