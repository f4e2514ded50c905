/*
 * Applies a new integer selection and reloads dependent data: run writes target into valueState
 * only when it differs from the current value, then calls GameScreens2.loadSpot with the shared
 * states and false, so a repeated target triggers no reload.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ApplyValueSuspend(
    private val target: Int,
    private val valueState: MutableState<Int>,
    private val owner: GameViewModel,
    private val pending: MutableState<Boolean>,
    private val portal: Portal,
    private val scope: SnapshotStateList<*>,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<Boolean>,
    private val stateC: MutableState<Boolean>
) {
    suspend fun run() {
        val current: Int = valueState.value
        if (target != current) {
            valueState.value = target
            GameScreens2.loadSpot(
                owner, pending, portal, scope, stateA, stateB, stateC,
                false
            )
        }
    }
}
