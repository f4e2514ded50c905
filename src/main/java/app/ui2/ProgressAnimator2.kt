/*
 * Plays a staged sequence. A scale animation starts, and after 650 ms a float animation and a
 * haptic start. Progress then steps from 1 to 8 every 60 ms, and finally the counter counts up
 * through the items.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressAnimator2(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val frameIndex: Int,
    private val items: List<Any>,
    private val progress: MutableIntState,
    private val counter: MutableIntState,
    private val dismissView: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run(scope: CoroutineScope) {
        // Launched animations run alongside this coroutine; run waits only on its own delays.
        scope.launch { AnimateScaleCoroutine(dismissView).run() }
        delay(650)
        scope.launch { FloatAnimator2(frameIndex, animatable).run() }
        Haptics.playLevelUp()
        for (step in 1..8) {
            delay(60)
            progress.intValue = step
        }
        // Spread the counter over at most 1.2 s, capped at 80 ms per item
        val delayMs = (minOf(0.08, 1.2 / maxOf(1, items.size)) * 1000).toLong()
        repeat(items.size) { idx ->
            counter.intValue = idx + 1
            delay(delayMs)
        }
    }
}
