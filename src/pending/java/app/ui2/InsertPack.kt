package app.ui2

/**
 * As a data class, equality compares cards, start and badges by value.
 */
private data class InsertPack(val cards: List<Card>, val start: Insert, val badges: Map<Insert,Boolean>)
