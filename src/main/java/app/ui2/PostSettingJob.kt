package app.ui2

internal class PostSettingJob(
    private val viewModel: GameViewModel,
    private val key: String,
    private val value: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(viewModel: GameViewModel, key: String, value: Int, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(viewModel, key, value)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run(): Any? {
        // Sends a single-entry map key to value and returns what discardItems returns.
        return viewModel.discardItems(
            mapOf(
                Pair(
                    this.key as Any?,
                    Integer.valueOf(this.value) as Any?,
                ),
            ),
        )
    }
}
