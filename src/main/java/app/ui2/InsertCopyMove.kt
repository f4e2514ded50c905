package app.ui2

/** One move of an insert copy: what happened to it ([kind]: drop, hack, lost, pick, give), when, by whom and at which spot. */
internal data class InsertCopyMove(val kind: String?, val at: Double?, val by: InsertWho?, val portal: InsertWho?)

internal typealias ItemMove = InsertCopyMove
