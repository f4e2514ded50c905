/*
 * Optionally waits 450 ms, then copies the ticker's current state into host.chatState and sets the
 * Ranets flag.
 */
package app.ui2

import kotlinx.coroutines.delay

/**
 * 延迟状态任务
 */
suspend fun DelayedStateJob(flag: Boolean, source: TickerSource, host: GameViewModel) {
    if (flag) {
        delay(450L)
    }
    host.chatState = source.state.value
    host.setRanetsFlag(true)
}
