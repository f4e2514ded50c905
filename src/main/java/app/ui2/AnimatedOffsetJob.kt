package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

// Pulls a value above the threshold back with resistance, then animates it to the rest value.
private suspend fun animatedOffsetJob(
    state: Animatable<Float, AnimationVector1D>,
    threshold: Float,
    restValue: Float,
    spec: AnimationSpec<Float>,
    damping: Float,
    limit: Float,
) {
    // Values above the threshold are first snapped to a rubber-banded position so the return
    // animation starts from the resisted point.
    if (state.value > threshold) {
        state.snapTo(ElasticMath.rubberBand(threshold, limit, state.value))
    }
    // The initial velocity is -damping, so the value starts out decreasing before the spec takes
    // over.
    state.animateTo(restValue, spec, -damping)
}
