package app.ui2

class DelayedEnable(private val owner: GameViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form the Java dispatcher launches, with the (unused) continuation. */
    constructor(owner: GameViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(owner)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    /**
     * Sets the ranets flag after 700 ms. Cancelling before then leaves it unset.
     */
    suspend fun run() {
        kotlinx.coroutines.delay(700)
        owner.setRanetsFlag(true)
    }
}
