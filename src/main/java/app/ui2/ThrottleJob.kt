package app.ui2

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.ThrottleJob(
  delayMs: Long,
  gameViewModel: GameViewModel,
) {
  try {
    if (delayMs > 0) delay(delayMs)
    val sessionJob = StreamSession.sessionJob
    if (sessionJob != null && sessionJob.isActive) {
      StreamSession.lastStartMillis = SystemClock.elapsedRealtime()
      StreamSession.tickCount++
      waitForReady(gameViewModel)
    }
  } finally {
    // In finally, so cancellation during the delay or wait still clears started.
    StreamSession.started = false
  }
}
