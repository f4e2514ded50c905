package app.ui2

class SaveTextCoroutine(
    private val repository: SetRepository,
    private val request: SetRequest,
) : suspend () -> Unit {
    /** The form the Java dispatcher calls, with the (unused) continuation. */
    constructor(repository: SetRepository, request: SetRequest, completion: Any?) : this(repository, request)

    /**
     * Its only step: select the set matching the request's hash.
     */
    override suspend fun invoke() {
        repository.selectSetByHash(request.hash)
    }
}
