package app.ui2

/**
 * Only passes text on to store.loadSet, and any exception reaches the caller.
 */
private suspend fun lookupCoroutine(
    store: GlyphSetStore,
    text: String,
): Unit {
    store.loadSet(text)
}
