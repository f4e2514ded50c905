/*
 * Resets the visibility flag and the icon id, launches a separate coroutine on the given scope
 * that runs AnimateToEndCoroutine on the alpha animatable, then animates the main value toward the
 * first target. The call suspends until the main animation ends, while the launched alpha job runs
 * alongside it in the same scope.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimateFloatJob2(val animatable: Animatable<Float, AnimationVector1D>,
                       val targetValues: List<Float>, val defaultValue: Float,
                       val animationSpec: AnimationSpec<Float>,
                       val visible: MutableState<Boolean>,
                       val resolvedIconId: MutableIntState,
                       val alphaAnimation: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(animatable: Animatable<Float, AnimationVector1D>, targetValues: List<Float>, defaultValue: Float, animationSpec: AnimationSpec<Float>,
                visible: MutableState<Boolean>, resolvedIconId: MutableIntState, alphaAnimation: Animatable<Float, AnimationVector1D>, completion: Any?) :
        this(animatable, targetValues, defaultValue, animationSpec, visible, resolvedIconId, alphaAnimation)

    override suspend fun invoke(scope: CoroutineScope) {
        visible.value = false
        resolvedIconId.intValue = 0
        // The alpha job is launched before animateTo suspends; if it were started afterwards, it
        // would wait for the main animation to finish.
        scope.launch(block = AnimateToEndCoroutine(alphaAnimation))
        // An empty targetValues list falls back to defaultValue, e.g. [] with default 0.5 animates
        // to 0.5, while [2.0, 3.0] animates to 2.0.
        animatable.animateTo(targetValues.firstOrNull() as Float? ?: defaultValue, animationSpec)
    }
}
