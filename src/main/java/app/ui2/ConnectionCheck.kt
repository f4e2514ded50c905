/*
 * Refreshes glyphs first, then loads glyph sets unless the store reports loading.
 */
package app.ui2

internal suspend fun connectionCheck(store: GlyphSetStore) {
    GlyphManager.refresh()
    if (!store.loading) {
        store.loadSets()
    }
}
