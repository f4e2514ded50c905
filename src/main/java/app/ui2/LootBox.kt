package app.ui2

/**
 * inserts and insertCopies default to empty lists, so callers may omit them.
 */
data class LootBox(val id: Long, val items: Map<Any?, Any?>, val hacks: Int, val full: Boolean, val glyph: String?, val xmLost: Int, val shownAt: Long, val span: Double, val inserts: List<Any?> = emptyList(), val insertCopies: List<Any?> = emptyList()) {
    companion object {
        /** The box stamped with the time it was shown. */
        fun withShownAt(box: LootBox, shownAt: Long): LootBox = box.copy(shownAt = shownAt)
    }
}
