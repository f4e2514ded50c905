/*
 * Holds one help entry as an immutable record; its text form keeps every property in declaration
 * order.
 */
package app.ui2

// Одна запись справочника.
data class HelpEntry(
    val key: String,
    val label: String,
    val about: String,
    val stat: String,
    val tiers: List<Double>,
    val lastAll: Boolean,
    val order: Int,
    val icon: IconRef?,
    val how: String,
) {
    /**
     * Prints under the name Entry rather than the class name.
     */
    override fun toString(): String =
        "Entry(key=$key, label=$label, about=$about, stat=$stat, tiers=$tiers, lastAll=$lastAll, " +
            "order=$order, icon=$icon, how=$how)"
}
