package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Springs [animatable] 40 units further in [direction] from the current offset, then hides the panel. */
class AnimateOffsetThenHide(
    val animatable: Animatable<Float, AnimationVector1D>,
    val direction: Float,
    val velocity: Float,
    val viewModel: GameViewModel,
    val offsetState: MutableState<Float>,
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(animatable: Animatable<Float, AnimationVector1D>, direction: Float, velocity: Float, viewModel: GameViewModel, offsetState: MutableState<Float>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(animatable, direction, velocity, viewModel, offsetState)

    override suspend fun invoke(scope: CoroutineScope) {
        val offset = currentOffset(offsetState)
        // Example: direction -1 from offset 120 gives a target of 80.
        val target = 40 * direction + offset
        // A damping ratio of 1 settles without overshoot, and velocity sets the starting speed.
        animatable.animateTo(target, spring(dampingRatio = 1.0f, stiffness = 273.0f), velocity)
        // Hides only once the spring has settled; cancellation during the animation skips it.
        hidePanel(viewModel)
    }
}
