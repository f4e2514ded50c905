package app.ui2

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a coroutine body that calls refreshJob once with false.
 */
fun refreshJobTick(api: GameViewModel): suspend CoroutineScope.() -> Unit = {
    api.refreshJob(false)
}
