package app.ui2

/**
 * The two ends of a move of items between the backpack and a container: where it starts
 * ([start]: nothing, or an item) and where it ends ([end]: nothing, or a container id).
 */
data class FlowState(val start: GameScreensKt, val end: GameScreensKt)

/** The start of a move out of the item [id]. */
class ItemFlowStart(@JvmField val id: Int) : GameScreensKt() {
    override fun equals(other: Any?): Boolean = other is ItemFlowStart && other.id == id

    override fun hashCode(): Int = id
}

/** A move that starts nowhere yet. */
class FlowStart private constructor() : GameScreensKt() {
    companion object {
        @JvmField
        val EMPTY = FlowStart()
    }
}

/** A move that ends nowhere yet. */
class FlowEnd private constructor() : GameScreensKt() {
    companion object {
        @JvmField
        val EMPTY = FlowEnd()
    }
}
