package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Each time the effect runs, a new MarkerAnimation built from the captured arguments replaces the
 * one on holder. The disposal result comes from B1.b_2.
 */
fun effectDisposer(
    holder: MapSessionState,
    scope: Y4.d_2,
    enabledState: MutableState<Boolean>,
    keys: List<*>,
    shape: MutableIntState,
    scale: Float,
    color: W.c_2,
    brush: W.U_2,
    content: (Any?) -> Unit,
    visibleState: MutableState<Boolean>,
    tint: W.c_2,
    onDispose: () -> Unit
): (DisposableEffectScope) -> DisposableEffectResult = { _: DisposableEffectScope ->
    val current = MarkerAnimation(scale, onDispose, content, color, tint, brush, scope, keys, enabledState, visibleState, shape)
    holder.markerAnimation = current
    B1.b_2(14, holder)
}
