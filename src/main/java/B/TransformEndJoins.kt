package B

// The end of a transformed draw as the Java canvas blocks call it.
object d_2 {
    /** Restores the canvas of [state] and puts its size back to [size] (packed). */
    @JvmStatic
    fun v(state: H2.m_2, size: Long) = state.restore(size)
}
