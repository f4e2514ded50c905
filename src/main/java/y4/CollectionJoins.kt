package y4

/** The renamed collection helpers (kotlin.collections): `s0` is singleOrNull. */
object m_2 {
    /** The only element of [c], or null when it has none or more than one. */
    @JvmStatic
    fun s0(c: Iterable<*>): Any? = c.singleOrNull()
}
