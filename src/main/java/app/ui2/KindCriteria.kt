/*
 * Holds optional criteria for a kind, where any field may be null, and prints them under
 * snake_case labels.
 */
package app.ui2

data class KindCriteria(
    val count: Int?,
    val limit: Int?,
    val itemsMax: Int?,
    val keysOnly: Boolean?,
    val noKeys: Boolean?,
    val freeSpace: Boolean?,
    val grows: Boolean?,
    val fromLoot: Boolean?,
) {
    /**
     * Prints every field, null ones as "null", with labels in snake_case rather than the property
     * names.
     */
    override fun toString(): String =
        "Kind(count=$count, limit=$limit, items_max=$itemsMax, keys_only=$keysOnly, no_keys=$noKeys" +
            ", free_space=$freeSpace, grows=$grows, from_loot=$fromLoot)"
}
