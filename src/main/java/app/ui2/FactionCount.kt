/*
 * Pairs a faction name with a count n.
 */
package app.ui2

data class FactionCount(val faction: String, val n: Int)
