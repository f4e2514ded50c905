/*
 * Holds an editable mission with empty defaults. sequence is one mutable Long shared by all
 * drafts.
 */
package app.ui2

data class MissionDraft(
    val title: String = "",
    val descr: String = "",
    val ordered: Boolean = true,
    val steps: List<Any> = emptyList(),
) {
    companion object {
        @JvmField
        var sequence: Long = 0L
    }
}
