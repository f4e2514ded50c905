/*
 * Hands the flow source and flag to Effects.collectFlow through ComposeEffectCallbacks, within
 * this density scope.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

private suspend fun DensityScope.connectFlowJob(
    flowSource: MutableIntState,
    state: MutableState<Boolean>
) {
    Effects.collectFlow(this, null, null, ComposeEffectCallbacks(flowSource, 4, state), 7)
}
