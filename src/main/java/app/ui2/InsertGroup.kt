/*
 * Data record that pairs a title with the Int position named from.
 */
package app.ui2

data class InsertGroup(val from: Int, val title: String)
