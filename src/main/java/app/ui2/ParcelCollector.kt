package app.ui2

/**
 * Runs [op] through [GameViewModel.retryOnScreenCall] and returns its result.
 */
class ParcelCollector(
    val model: GameViewModel
) {
    /**
     * Always passes false as the second argument. Exceptions from retryOnScreenCall reach the
     * caller unchanged.
     */
    suspend operator fun invoke(op: suspend () -> Any?): Any? {
        return model.retryOnScreenCall(op, false)
    }
}
