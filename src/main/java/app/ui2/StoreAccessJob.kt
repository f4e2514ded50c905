/*
 * Coroutine body that selects, in store, the glyph set whose id matches request; the scope is
 * unused.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

/**
 * Выбирает набор [request] в [store].
 */
class StoreAccessJob(
    private val store: GlyphSetStore,
    private val request: ManifestSet,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        this.store.selectSet(this.request.id)
    }
}
