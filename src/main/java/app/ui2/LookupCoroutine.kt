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

/** lookupCoroutine in the launchable form the Java callers pass to BuildersKt.launch (completion first, then the text and the store); the completion argument is unused. */
class LookupCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val text: String,
    private val store: GlyphSetStore,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = lookupCoroutine(store, text)
}
