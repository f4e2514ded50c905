/*
 * Mutes the master volume, then on each frame publishes the seconds since startTime and plays one
 * pulse for each newly reached tier, stopping at about 1.45 s.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

suspend fun ElapsedTimer(startTime: Long, elapsedSeconds: MutableState<Double>) {
    AudioEngine.setMasterVolume(0f)
    var lastTier = 0
    while (true) {
        withFrameNanos { }
        val elapsed = Math.max(0L, SystemClock.elapsedRealtime() - startTime).toDouble() / 1000.0
        elapsedSeconds.value = elapsed
        // Tier is 0 below 0.05625 s, then rises by one every 0.45 s up to 3. For example, 0.6 s
        // gives (0.54375 / 0.45) = 1, plus 1, so tier 2.
        val tier = if (elapsed < 0.05625) 0 else Math.min(3, ((elapsed - 0.05625) / 0.45).toInt() + 1)
        if (tier > lastTier) {
            FeedbackManager.play(FeedbackPriority.IMPORTANT, listOf(FeedbackPulse(0.0, 0.7, 0.5)), null)
            lastTier = tier
        }
        if (elapsed >= 1.4500000000000002) break
    }
}
