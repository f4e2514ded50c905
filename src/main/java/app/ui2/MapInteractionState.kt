/*
 * Pointer events arrive as a phase code, a position and a pointer count, and the handler returns
 * whether it consumed the event. Positions are shifted by an offset from pressedState before any
 * test. Phase 0 resets the gesture and, when nothing is set or pending, launches ClusterSpreadJob
 * for the cluster nodes near the point. Phase 2 cancels that job on drag or a second pointer, or
 * after a long press moves the fan highlight. Phase 1 acts on the highlighted item, and phases 3
 * and 5 abandon the gesture. The job, the long-press flag and the positions all live in pathState.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Every pixel distance test scales by threshold.
 */
class MapInteractionState(
    val threshold: Float,
    val spreadScale: Float,
    val scope: CoroutineScope,
    val candidatesList: ArrayList<SequenceFactoryExtractor.ViewContext>,
    val trackList: List<CanvasParams>,
    val pressedState: MutableState<Long>,
    val selectionState: MutableState<PopularityEntry?>,
    val trackState: MutableState<Candidate?>,
    val sourceProvider: MutableState<Double?>,
    val pendingState: MutableState<Int>,
    val radius: MutableState<() -> ClusterSnapshot>,
    val waveState: MutableState<Int>,
    val glowState: MutableState<Int>,
    val resultList: MutableState<List<Int>>,
    val resultFlag: MutableState<Boolean>,
    val trackFilter: MutableState<Boolean>,
    val glowStateB: MutableState<Any?>,
    val glowStateC: MutableState<Boolean>,
    val glowStateD: MutableState<GridParams?>,
    val glowStateE: MutableState<GridParams?>,
    val callbacks: GameViewModel,
    val pathState: PathState,
    val repository: CoreModePersistence,
    val mapConfig: Portal,
) : (Int, Offset, Int) -> Boolean {
    // Returns whether the pointer event was consumed.
    override fun invoke(phase: Int, touch: Offset, pointerCount: Int): Boolean {
        // Events are consumed by default, and branches that should pass an event on reset this to
        // false.
        var handled = true
        val pickPx = touch - LevelUtils.offsetOf(pressedState)
        when (phase) {
            0 -> {
                // Any earlier job is cancelled first, so at most one job per gesture runs.
                pathState.job?.cancel(null)
                pathState.longPressed = false
                pathState.downPosition = null
                val selected = selectionState.value
                if (selected != null && selected.clearOnTouch) {
                    LevelUtils.clearSelection(pathState, selectionState, trackState)
                }
                // A new pick starts only when sourceProvider holds no value and nothing is
                // pending.
                if (!LevelUtils.isSet(sourceProvider) && !LevelUtils.isPending(pendingState)) {
                    val nodes = radius.value.invoke().items
                    // Pick radius is 34·threshold, for example 68 px when threshold is 2. Hidden
                    // and locked nodes are skipped.
                    val nearNodes = nodes.filter { !it.hidden && !it.locked && (it.position - pickPx).getDistance() <= 34 * threshold }
                    val ids = nearNodes.sortedWith(ClusterNodeSelector(23).then(OffsetSelector(pickPx, 14))).map { it.entry.id }
                    if (ids.isNotEmpty()) {
                        // downPosition is set only when some node was hit, so moves without it
                        // pass straight through.
                        pathState.downPosition = pickPx
                        pathState.job = scope.launch(block = ClusterSpreadJob(pathState, ids, pickPx, sourceProvider, threshold, spreadScale, selectionState, waveState, glowState, trackState, null))
                        pathState.currentPosition = pickPx
                    }
                }
                // Phase 0 is never consumed, so the map still receives the touch.
                handled = false
            }
            1 -> {
                pathState.job?.cancel(null)
                // The flag is read before it is reset, because the branch below depends on it.
                val wasLongPressed = pathState.longPressed
                pathState.longPressed = false
                pathState.downPosition = null
                // Without a prior long press, the release passes through untouched.
                if (!wasLongPressed) {
                    handled = false
                } else {
                    val fan = trackState.value
                    if (fan != null) {
                        // No fan item near the release point clears the selection.
                        val index = GameComposables.findNearestIndex(fan, pickPx, threshold)
                        val items = fan.items
                        val leaf = if (index != null) items[index] else null
                        if (leaf == null) {
                            LevelUtils.clearSelection(pathState, selectionState, trackState)
                        } else {
                            val children = leaf.children
                            // A leaf with children publishes those children, followed by the
                            // positive ids of every fan item, and raises resultFlag.
                            if (!children.isEmpty()) {
                                LevelUtils.clearSelection(pathState, selectionState, trackState)
                                val ids = items.filter { it.id > 0 }.map { it.id }
                                resultList.value = children + ids
                                resultFlag.value = true
                            } else if (LevelUtils.canOpen(trackList, repository, trackFilter, callbacks, mapConfig, leaf.id)) {
                                LevelUtils.clearSelection(pathState, selectionState, trackState)
                                // If no track matches the id, the selection is still cleared but
                                // nothing opens.
                                val track = trackList.firstOrNull { it.id == leaf.id }
                                if (track != null) {
                                    LevelUtils.openTrack(mapConfig, callbacks, repository, candidatesList, trackFilter, glowStateB, glowStateC, glowStateD, glowStateE, track, false)
                                }
                            } else {
                                LevelUtils.rejectSelection(pathState, scope, selectionState, trackState)
                            }
                        }
                    } else {
                        // Without a fan, the release acts on the currently selected card instead.
                        val card = selectionState.value
                        if (card != null) {
                            if (LevelUtils.canOpen(trackList, repository, trackFilter, callbacks, mapConfig, card.id)) {
                                LevelUtils.clearSelection(pathState, selectionState, trackState)
                                val track = trackList.firstOrNull { it.id == card.id }
                                if (track != null) {
                                    LevelUtils.openTrack(mapConfig, callbacks, repository, candidatesList, trackFilter, glowStateB, glowStateC, glowStateD, glowStateE, track, false)
                                }
                            } else {
                                LevelUtils.rejectSelection(pathState, scope, selectionState, trackState)
                            }
                        }
                    }
                    handled = true
                }
            }
            2 -> {
                // The current position is updated on every move, even when the event passes
                // through.
                pathState.currentPosition = pickPx
                val down = pathState.downPosition
                if (down == null) {
                    handled = false
                } else if (!pathState.longPressed) {
                    // Before a long press, moving more than 10·threshold (30 px at threshold 3) or
                    // adding a pointer cancels the pending job.
                    if ((pickPx - down).getDistance() > 10 * threshold || pointerCount > 1) {
                        pathState.job?.cancel(null)
                        pathState.downPosition = null
                    }
                    handled = false
                } else if (pointerCount > 1) {
                    LevelUtils.clearSelection(pathState, selectionState, trackState)
                    pathState.longPressed = false
                    pathState.downPosition = null
                } else if (trackState.value != null) {
                    val fan = trackState.value
                    val index = if (fan != null) GameComposables.findNearestIndex(fan, pickPx, threshold) else null
                    // The fan and selection are rewritten only when the highlighted index changes,
                    // with a tick when the highlight lands on an item.
                    if (fan != null && index != fan.highlighted) {
                        if (index != null) {
                            SelectionFeedback.tick()
                        }
                        val items = fan.items
                        trackState.value = Candidate(fan.center, items, index)
                        val id = if (index != null) items[index].id else null
                        var entry: PopularityEntry? = null
                        // Only positive ids produce a selection entry, and any other item clears
                        // it.
                        if (id != null && id > 0) {
                            entry = PopularityEntry(id, fan.bounds(20 * threshold), 12)
                        }
                        selectionState.value = entry
                    }
                } else if ((pickPx - down).getDistance() > 24 * threshold) {
                    selectionState.value = null
                }
            }
            3 -> {
                pathState.job?.cancel(null)
                pathState.downPosition = null
                // The event is consumed only when a long press was active.
                handled = pathState.longPressed
                pathState.longPressed = false
                if (handled) {
                    LevelUtils.clearSelection(pathState, selectionState, trackState)
                }
            }
            5 -> {
                pathState.job?.cancel(null)
                pathState.downPosition = null
                if (pathState.longPressed) {
                    pathState.longPressed = false
                    LevelUtils.clearSelection(pathState, selectionState, trackState)
                } else {
                    // Without a long press, phase 5 just cancels and passes the event on.
                    handled = false
                }
            }
            else -> handled = pathState.longPressed
        }
        return handled
    }
}
