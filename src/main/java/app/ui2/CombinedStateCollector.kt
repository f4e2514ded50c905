/*
 * Inside a DensityScope, passes the four held state cells, in fixed order, to a ScaleCombiner and
 * runs it through collectWith.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal class CombinedStateCollector(
    private val countFlow: MutableState<Any?>,
    private val labelFlow: MutableState<Any?>,
    private val statusFlow: MutableState<Any?>,
    private val stateHolder: MutableState<Any?>,
) {
    suspend fun DensityScope.collectCombined() {
        collectWith(this, ScaleCombiner(countFlow, labelFlow, statusFlow, stateHolder))
    }
}
