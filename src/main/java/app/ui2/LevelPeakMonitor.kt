/*
 * Runs one pass per frame for as long as the coroutine is active. Each pass takes the elapsed time
 * since startAtMs, gets a level and a phase from CardBuilder.wavePhase, and fires sound or haptics
 * when the phase changes. It also passes the level, in 1/50 steps, to the haptic amplitude.
 * frameTime receives each frame's timestamp.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos

private suspend fun levelPeakMonitor(
    startAtMs: MutableLongState,
    frameTime: MutableLongState
) {
    // A zero start time means nothing has started, so the monitor exits at once.
    if (startAtMs.longValue == 0L) { return }
    var wasPeak: PeakPhase = PeakPhase.RISE
    // -1 is not a valid step, so the first pass always sends an amplitude.
    var lastAmpQ = -1
    withFrameNanos { frameTime.longValue = it }
    while (true) {
        val elapsedSec = (SystemClock.uptimeMillis() - startAtMs.longValue) / 1000.0
        val (level, jrPhase) = CardBuilder.wavePhase(elapsedSec)
        if (jrPhase != wasPeak) {
            when (jrPhase) {
                PeakPhase.PEAK -> {
                    SoundPlayer.play("peak", onFinished = {})
                    Haptics.play(HapticPriority.IMPORTANT, listOf(HapticStep(0.0, 1.0, 1.0)), null)
                }
                PeakPhase.OVER -> {
                    Haptics.play(HapticPriority.IMPORTANT, listOf(HapticStep(0.0, 0.8, 1.0)), null)
                }
                else -> {}
            }
            wasPeak = jrPhase
        }
        // Level 0.37 becomes step 18 and is sent as 0.36. Small changes inside a step send
        // nothing.
        val ampQ = (level * 50).toInt()
        if (ampQ != lastAmpQ) {
            Haptics.updateAmplitude(ampQ / 50.0)
            lastAmpQ = ampQ
        }
        withFrameNanos { frameTime.longValue = it }
    }
}
