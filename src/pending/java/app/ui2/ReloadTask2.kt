package app.ui2

class ReloadTask2(
    private val repository: GlyphSetStore,
) {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(repository: GlyphSetStore, completion: Any?) : this(repository)

    suspend fun run() {
        // Exceptions from loadSets are not caught here and reach the caller.
        repository.loadSets()
    }
}
