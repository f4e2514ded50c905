package app.ui2

class SaveTextCoroutine(
    private val repository: SetRepository,
    private val request: SetRequest,
) : suspend () -> Unit {

    /**
     * Its only step: select the set matching the request's hash.
     */
    override suspend fun invoke() {
        repository.selectSetByHash(request.hash)
    }
}
