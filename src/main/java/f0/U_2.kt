package f0

/**
 * The key (or content type) of a lazy list's item by its index: [selector] applied to the
 * [items] entry at that index. Kinds 21 and 24 are the two lists that build it this way.
 */
class U_2(private val selector: Any, private val kind: Int, private val items: List<*>) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (selector as (Any?) -> Any)(items[index])
}
