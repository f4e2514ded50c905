/*
 * A read-only bundle of a base status, path segments, an excluded set and a recursive flag.
 */
package app.ui2

class PathSpec(
    val base: ItemStatus,
    val path: List<String> = emptyList(),
    val excluded: Set<String> = emptySet(),
    val recursive: Boolean = false
)
