/*
 * Immutable record of one step: action, question and answer, optional portal with coordinates.
 */
package app.ui2

data class ModStep(
    val action: String?,
    val question: String?,
    val answer: String?,
    val portalName: String?,
    val lat: Double?,
    val lon: Double?,
    val hasPortal: Boolean,
)
