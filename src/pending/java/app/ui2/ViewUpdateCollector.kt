/*
 * Observes a snapshot-derived value from RemainingValueCalc over the selection state, list state
 * and scale, handing each emission to UpdateSink with the flag, view and slot states. snapshotFlow
 * never completes, so this runs until its coroutine is cancelled.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import sync.UpdateSink
import androidx.compose.foundation.lazy.LazyListState

class ViewUpdateCollector(
    private val stateA: MutableState<PopularityEntry?>,
    private val dataSource: LazyListState,
    private val scale: Float,
    private val stateB: MutableState<Boolean>,
    private val view: View,
    private val stateC: MutableState<ChallengeSlot?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(RemainingValueCalc(stateA, dataSource, scale)).collect(UpdateSink(stateB, view, stateC))
    }
}
