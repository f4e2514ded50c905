package app.ui2

class ReloadTask2(
    private val repository: GlyphSetStore,
) {
    suspend fun run() {
        // Exceptions from loadSets are not caught here and reach the caller.
        repository.loadSets()
    }
}
