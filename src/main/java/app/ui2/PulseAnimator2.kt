/*
 * Plays count pulses in sequence, each a sound plus a fixed four-segment haptic pattern, with a
 * wait before every pulse; a count of zero or less plays nothing.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PulseAnimator2(private val count: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var index = 0
        while (index < count) {
            // Index 0 waits (0 * 0.45 + 0.5) * 1000 = 500 ms, and every later index waits 450 ms.
            delay(delayFor(index))
            AudioEngine.play("field", "sfx.field", onDone = LibreBleScanner(21))
            Haptics.playPattern(LabelKind.IMPORTANT,
                listOf(
                    TiltSegmentEnd(0.0, 1.0, 0.4),
                    TiltSegmentEnd(0.12, 1.0, 0.5),
                    TiltSegmentEnd(0.24, 1.0, 0.6),
                    TiltSegmentStart(0.36, 0.45, 0.8)
                ), Haptics.envelope(0.36, 0.81))
            index++
        }
    }

    // The first pulse waits longer, later ones follow every 450 ms
    private fun delayFor(index: Int): Long = if (index == 0) ((minOf(index, 2) * 0.45 + 0.5) * 1000).toLong() else 450L
}
