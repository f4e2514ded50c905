package app.ui2

// Selects the set with the given key.
private suspend fun saveStringJob(repository: GlyphSetStore, key: String) {
    // The key is passed on unchanged, with no check in this job.
    repository.selectSet(key)
}

/** saveStringJob in the launchable form the Java callers pass to BuildersKt.launch (completion first, then the key and the store); the completion argument is unused. */
class SaveStringJob(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val key: String,
    private val repository: GlyphSetStore,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = saveStringJob(repository, key)
}
