/*
 * Value type whose equality includes its creation time, so snapshots with identical contents stay
 * distinct.
 */
package app.ui2

// Слепок предметов для отмены переработки.
internal class RecycleUndo(
    val items: Map<String, Int>,
    val slotIndex: Int?,
) {
    /**
     * Taken once at construction; nanoTime is monotonic, not wall-clock time.
     */
    val timestampNanos: Long = System.nanoTime()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecycleUndo) return false
        if (items != other.items) return false
        if (slotIndex != other.slotIndex) return false
        // Equal items and slot are not enough: separately created snapshots usually differ here.
        if (timestampNanos != other.timestampNanos) return false
        return true
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = result * 31 + (slotIndex?.hashCode() ?: 0)
        result = result * 31 + timestampNanos.hashCode()
        return result
    }

    override fun toString(): String =
        "RecycleUndo(items=$items, xm=$slotIndex, id=$timestampNanos)"
}
