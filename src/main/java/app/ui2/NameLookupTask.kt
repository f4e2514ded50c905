package app.ui2

import kotlinx.coroutines.CoroutineScope

class NameLookupTask(
    val repository: GlyphSetStore,
    val request: UserPack,
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(repository: GlyphSetStore, request: UserPack, completion: Any?) : this(repository, request)

    override suspend fun invoke(scope: CoroutineScope) {
        val sha = request.sha256
        // Review is requested by the pack's sha256, not by the pack itself.
        repository.requestReview(sha)
    }
}
