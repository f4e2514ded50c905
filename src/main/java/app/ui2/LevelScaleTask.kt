/*
 * Suspend task that gets a target from ConstrainedPanel.targetOffset, using the capsule list, the
 * maxRange state and the container height, then hands that target with the stored spec to the
 * animatable's c.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.AnimationSpec

class LevelScaleTask(private val animatable: Animatable<Float, *>,
        private val spec: AnimationSpec<Float>,
        private val capsules: List<Capsule>,
        private val maxRange: MutableIntState,
        private val containerHeightPx: Float) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(animatable: Animatable<Float, *>, spec: AnimationSpec<Float>, capsules: List<Capsule>, maxRange: MutableIntState, containerHeightPx: Float, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(animatable, spec, capsules, maxRange, containerHeightPx)
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The target is computed when the task runs, not when it is built, so it uses whatever the
        // maxRange state and the capsule list hold at that moment.
        animatable.c(ConstrainedPanel.targetOffset(capsules, maxRange, containerHeightPx),
                spec)
    }
}
