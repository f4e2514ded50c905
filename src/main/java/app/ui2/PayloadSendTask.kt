package app.ui2

// Runs the fetch for the given input string through the task runner and returns its result.
internal suspend fun sendPayload(remoteSource: TaskRunner, options: PhotoJob, data: ByteArray, input: String): Any? {
    val request = TimedFetchCoroutine(options, data, input, null)
    // The result is untyped, so callers must cast it themselves.
    return remoteSource.run(request)
}
