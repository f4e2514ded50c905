package app.ui2

data class RanetsHolder(val r: ReturnPathItem) {
    /**
     * Prints "Ranets" rather than the class name.
     */
    override fun toString(): String = "Ranets(r=$r)"
}
