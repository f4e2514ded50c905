/*
 * A suspend block that springs an offset to a target built from blockView and a stored float, then
 * calls navigateBack once the animation ends.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class OffsetAnimation(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val blockView: Float,
    private val onBack: GameViewModel,
    private val config: MutableState<Float>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val value = config.readFloat()
        // The target is forty times blockView plus the stored value; a blockView of 10 and a value
        // of 5 give 405.
        val min = 40 * blockView + value
        // A damping ratio of 1 settles the spring without overshoot.
        val max = spring<Float>(dampingRatio = 1f, stiffness = 273f)
        val monthWrapper = offset
        monthWrapper.animateTo(targetValue = min, animationSpec = max)
        // If the coroutine is cancelled, animateTo throws and navigation is skipped.
        navigateBack(onBack)
    }
}
