package app.ui2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Runs [block] through this runner (the view model retries it on screen, a worker on a fresh token). */
@Suppress("UNCHECKED_CAST")
suspend fun <T> TaskRunner.run(block: suspend () -> T): T =
    suspendCoroutineUninterceptedOrReturn<Any?> { cont -> TaskRunnerCalls.run(this, block as Function1<*, *>, cont) } as T

/** The runner that sends through the game's view model. */
fun GameTaskRunner(game: GameViewModel): TaskRunner = StateSourceAdapter(game)
