package app.ui2

internal class ResetCounterJob(private val store: GlyphSetStore) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(store: GlyphSetStore, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(store)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }


    suspend fun run() {
        // A null hash is passed, so no particular set is chosen here.
        store.selectSetByHash(null)
    }
}
