/*
 * Holds one copy-history record; every field except the moves list may be null.
 */
package app.ui2

internal data class InsertCopyHistory(val id: Int?, val foundBy: InsertWho?, val foundPortal: InsertWho?, val foundAt: Double?,
                                     val hands: Int?, val moves: List<InsertCopyMove>)
