package app.ui2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * Ждёт, пока истечёт оставшееся время, и увеличивает счётчик.
 */
private suspend fun RetryDelay(game: Portal, burstSeq: MutableIntState) {
    // Пауза не дольше 30 секунд, с запасом 50 мс
    val remaining = secondsUntilRewrite(game)
    // Zero or negative remaining skips both wait and increment; 1.2 s waits 1250 ms.
    if (remaining > 0.0) {
        delay(minOf(30_000L, (remaining * 1000).toLong() + 50))
        incrementBy(burstSeq, 1)
    }
}
