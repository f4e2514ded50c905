/*
 * Holds a path and an optional item reference; its toString uses its own label rather than the
 * class name.
 */
package app.ui2

data class ReturnPathItem(
    val path: List<Any?>,
    val item: ItemRef?,
) {
    override fun toString(): String = "RanetsReturn(path=$path, item=$item)"
}
