/*
 * Collects in the DensityScope through a StreakScaler built from the source, target and result
 * states.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal suspend fun DensityScope.observeState(sourceFlow: MutableState<Any?>, targetFlow: MutableState<Any?>, resultFlow: MutableState<Any?>) {
    collectWith(StreakScaler(sourceFlow, targetFlow, resultFlow))
}
