/*
 * Shows a transient Pulse: after an optional delay it adds the effect to the view model's pulses,
 * waits the kind's durationMs, then removes it again.
 */
package app.ui2

import android.os.SystemClock
import app.ui2.GameViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class EffectSpawner(
    val absTime: Double,
    val app: GameViewModel,
    val x: Double,
    val y: Double,
    val strength: Double,
    val color: Long,
    val kind: EffectKind,
    val label: String,
    val size: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // absTime is in seconds, so 0.25 waits 250 ms; zero or negative starts at once.
        if (absTime > 0.0) {
            delay((absTime * 1000).toLong())
        }
        val startMs = app.currentTimeMs()
        val uptimeMs = SystemClock.uptimeMillis()
        val effect = Pulse(startMs, x, y, strength, color, kind, uptimeMs, label, size)
        app.pulses.add(effect)
        delay(kind.durationMs)
        app.pulses.removeAll { it == effect }
    }
}
