/*
 * Holds one mission step by index, and every other field may be null.
 */
package app.ui2

data class MissionStep(val idx: Int, val action: String?, val question: String?,
    val portal: MissionPoint?, val done: Boolean?, val next: Boolean?)
