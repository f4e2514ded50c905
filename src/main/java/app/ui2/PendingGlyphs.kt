package app.ui2

/** Glyph submissions that got no answer yet, by glyph session; GlyphSubmitter sends them later. */
object PendingGlyphs {
    private val items = LinkedHashMap<Int, GlyphPendingItem>()

    @Synchronized
    fun put(item: GlyphPendingItem) {
        items[item.session] = item
    }

    @Synchronized
    fun remove(session: Int): GlyphPendingItem? = items.remove(session)

    /** The oldest submission still waiting; null when none waits. */
    @Synchronized
    fun first(): GlyphPendingItem? = items.values.firstOrNull()
}
