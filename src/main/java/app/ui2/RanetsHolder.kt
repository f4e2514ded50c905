package app.ui2

data class RanetsHolder(val r: ReturnPathItem) {
    /** The held item, as the Java callers read it. */
    @JvmField
    val value: ReturnPathItem = r

    /**
     * Prints "Ranets" rather than the class name.
     */
    override fun toString(): String = "Ranets(r=$r)"
}
