/*
 * Groups insert cards, a starting card and a boolean badge for each card.
 */
package app.ui2

private data class InsertPack(val cards: List<InsertCard>, val start: InsertCard, val badges: Map<InsertCard,Boolean>)
