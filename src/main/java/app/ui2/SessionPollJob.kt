/*
 * Coroutine body that starts a session sync with launchSync(false); the scope is unused.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

/**
 * Запускает синхронизацию сессии.
 */
class SessionPollJob(
    private val session: GameViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        session.launchSync(false)
    }
}
