/*
 * Pairs an item action with an item-count map and stamps it with System.nanoTime at creation.
 */
package app.ui2

class PickRequest(@JvmField val action: ItemAction, @JvmField val items: Map<String, Int>) {
    val createdNanos = System.nanoTime()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickRequest) return false
        if (action != other.action) return false
        if (items != other.items) return false
        // Because the timestamp takes part in equality and hashing, two requests with equal action
        // and items still differ unless their timestamps match.
        if (createdNanos != other.createdNanos) return false
        return true
    }
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + createdNanos.hashCode()
        return result
    }
    override fun toString(): String = "PickRequest(action=$action, items=$items, id=$createdNanos)"
}
