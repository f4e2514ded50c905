/*
 * Holds an optional key plus a mutable tile map, taken set, view list, sync counter and tiled
 * flag.
 */
package app.ui2

data class GlobCache(
    val key: String? = null,
    val tiles: HashMap<Any?, Any?> = HashMap(),
    val taken: HashSet<Any?> = HashSet(),
    var view: List<Any?> = emptyList(),
    var lastSync: Int = 0,
    var tiled: Boolean = false,
)
