/*
 * Immutable record of one mission draft step: portal, action, question and answer, keyed by a
 * Long.
 */
package app.ui2

data class MissionDraftStep(
    val key: Long,
    val portalID: Int,
    val name: String,
    val action: String,
    val question: String,
    val answer: String,
)
