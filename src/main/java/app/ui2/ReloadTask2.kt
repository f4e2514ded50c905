package app.ui2

class ReloadTask2(
    private val repository: GlyphSetStore,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(repository: GlyphSetStore, completion: Any?) : this(repository)

    suspend fun run() {
        // Exceptions from loadSets are not caught here and reach the caller.
        repository.loadSets()
    }
}
