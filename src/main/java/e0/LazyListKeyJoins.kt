package e0

/** The first item index of a lazy list, that the default-key lambdas start from. */
object t_2 {
    @JvmField
    val b: Int = 0
}

/** A lazy-list item key, wrapping the key that [y2.z_2.h] gives for an index. */
data class b_2(@JvmField val key: Any)
