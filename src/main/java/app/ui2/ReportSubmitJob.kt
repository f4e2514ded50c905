package app.ui2

private suspend fun reportSubmitJob(
    repository: ModerationStore,
    target: MediaKind,
    reportOnly: Boolean
) {
    // Delegates to the store; results and errors are not handled here.
    repository.loadTabIfStale(target, reportOnly)
}

/** reportSubmitJob in the launchable form the Java callers pass to BuildersKt.launch (completion first, as TaskLauncher passes it); the completion argument is unused. */
class ReportSubmitJob(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val repository: ModerationStore,
    private val target: MediaKind,
    private val reportOnly: Boolean,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = reportSubmitJob(repository, target, reportOnly)
}
