/*
 * Builds the body of a Compose disposable effect. Each time the effect starts, the body packs the
 * scale, the callbacks, both animatables, the spec, the scope, the keys and the three states into
 * one MarkerAnimation. It stores that on the session holder, then returns whatever B1.b_2 gives
 * when called with 14 and that same holder.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.AnimationSpec

fun effectDisposer(
    holder: MapSessionState,
    scope: CoroutineScope,
    enabledState: MutableState<Boolean>,
    keys: List<*>,
    shape: MutableIntState,
    scale: Float,
    color: Animatable<Float, AnimationVector1D>,
    brush: AnimationSpec<*>,
    content: (Any?) -> Unit,
    visibleState: MutableState<Boolean>,
    tint: Animatable<Float, AnimationVector1D>,
    onDispose: () -> Unit
): (DisposableEffectScope) -> DisposableEffectResult = { _: DisposableEffectScope ->
    val current = MarkerAnimation(scale, onDispose, content, color, tint, brush, scope, keys, enabledState, visibleState, shape)
    holder.markerAnimation = current
    B1.b_2(14, holder)
}
