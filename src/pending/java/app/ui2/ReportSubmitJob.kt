package app.ui2

private suspend fun reportSubmitJob(
    repository: ModerationStore,
    target: MediaKind,
    reportOnly: Boolean
) {
    // Delegates to the store; results and errors are not handled here.
    repository.loadTabIfStale(target, reportOnly)
}
