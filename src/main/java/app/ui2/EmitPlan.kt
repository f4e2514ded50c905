package app.ui2

/**
 * Where lighting a lamp would go: a free slot, a swap for one of the player's own lamps (level
 * [from]), or a flip of the spot; [picked] when the player chose the slot.
 */
data class EmitPlan(val kind: Kind, val picked: Boolean, val from: Int) {
    enum class Kind { FREE, FRIENDLY_SWAP, FLIP }
}
