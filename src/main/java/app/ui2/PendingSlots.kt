/*
 * Pairs two maps, free and capped slots, which default to empty and are compared by content for
 * equality and hashing. For example, defaults 1 with a non-empty free map still gives an empty
 * free map, and a null free map becomes empty whatever defaults is.
 */
package app.ui2

class PendingSlots(
    val freeSlots: Map<*, *> = emptyMap<Any?, Any?>(),
    val capSlots: Map<*, *> = emptyMap<Any?, Any?>(),
) {
    /** The counts as the callers pass them: bit 0 of [defaults] leaves [freeSlots] empty. */
    constructor(freeSlots: Map<*, *>?, capSlots: Map<*, *>, defaults: Int) :
        this(if (defaults and 1 != 0 || freeSlots == null) emptyMap<Any?, Any?>() else freeSlots, capSlots)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingSlots) return false
        if (freeSlots != other.freeSlots) return false
        if (capSlots != other.capSlots) return false
        return true
    }

    override fun hashCode(): Int = freeSlots.hashCode() * 31 + capSlots.hashCode()

    override fun toString(): String = "RanetsPending(free=$freeSlots, caps=$capSlots)"
}
