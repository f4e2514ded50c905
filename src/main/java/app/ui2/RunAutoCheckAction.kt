package app.ui2

/**
 * Binds loadInserts to one view model so it can be launched as a suspend action.
 */
class RunAutoCheckAction(val client: GameViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(client: GameViewModel, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(client)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() { GameScreens3.loadInserts(client) }
}
