package app.ui2

internal class ResetCounterJob(private val store: GlyphSetStore) {

    suspend fun run() {
        // A null hash is passed, so no particular set is chosen here.
        store.selectSetByHash(null)
    }
}
