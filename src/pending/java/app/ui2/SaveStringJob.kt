package app.ui2

// Selects the set with the given key.
private suspend fun saveStringJob(repository: GlyphSetStore, key: String) {
    // The key is passed on unchanged, with no check in this job.
    repository.selectSet(key)
}
