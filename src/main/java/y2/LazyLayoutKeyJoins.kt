package y2

object z_2 {
    /** The default lazy-layout key of the item at [index] (one without a key of its own). */
    @JvmStatic
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    fun h(index: Int): Any = androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey(index)
}
