/*
 * Plays one pulse when hackCooldownCounter is nonzero: animator rises to 1 in 150 ms, holds for
 * 500 ms, then fades to 0 over 900 ms, about 1.55 s in all.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

class PulseLoopJob(private val repository: GameViewModel, private val animator: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        if (repository.hackCooldownCounter.intValue != 0) {
            animator.animateTo(1f, tween(durationMillis = 150))
            delay(500L)
            animator.animateTo(0f, tween(durationMillis = 900))
        }
    }
}
