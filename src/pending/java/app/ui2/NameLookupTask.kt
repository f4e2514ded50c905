package app.ui2

import kotlinx.coroutines.CoroutineScope

class NameLookupTask(
    val repository: GlyphSetStore,
    val request: UserPack,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sha = request.sha256
        // Review is requested by the pack's sha256, not by the pack itself.
        repository.requestReview(sha)
    }
}
