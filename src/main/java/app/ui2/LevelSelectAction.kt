/*
 * Handles a picked link candidate by cancelling any job held in levelState and recording the
 * candidate's linkId. It then delegates the selection change to LevelUtils.updateSelection, and
 * adds a link line only when the expanded state ends up equal to that linkId.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

internal class LevelSelectAction(
    private val levelState: MutableState<Any?>,
    private val indexState: MutableState<Int?>,
    private val repository: Portal,
    private val controller: GameViewModel,
    private val list: LinkMapState,
    private val candidates: ArrayList<Any?>,
    private val selectedState: MutableState<Any?>,
    private val expandedState: MutableState<Any?>,
    private val scrollState: MutableState<Any?>,
    private val filterState: MutableState<Any?>,
    private val hintState: MutableState<Any?>,
) : Function1<LinkCandidate, Unit> {

    override fun invoke(candidate: LinkCandidate) {
        // levelState must hold a Job or null; the cast fails on any other value.
        val job = levelState.value
        if (job != null) {
            (job as Job).cancel(null as CancellationException?)
        }
        val linkId = candidate.linkId
        indexState.value = linkId
        LevelUtils.updateSelection(
            repository, controller, list, candidates,
            selectedState, expandedState, scrollState,
            filterState, hintState, candidate, false,
        )
        // Read after updateSelection, because that call receives expandedState and may change it;
        // the value must be an Int or null.
        val expanded = expandedState.value as Int?
        if (expanded == linkId) {
            LevelUtils.addLinkLine(controller, repository, candidate)
        }
    }
}
