/*
 * Value type: a name, an ordered path and a bypass set.
 */
package app.ui2

internal data class DictShape(
    val name: String,
    val path: List<String>,
    val bypass: Set<String>,
)
