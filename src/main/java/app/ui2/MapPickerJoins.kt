package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.sin

// ---- The map's long-press link picker (MapInteractionState) ----

/** The link mode the picker checks its targets against. */
typealias CoreModePersistence = LinkMode

/** The picker's tick as the highlighted fan item changes. */
typealias SelectionFeedback = Haptics

/** A link target the picker can open; id is the target portal's id. */
class CanvasParams(val id: Int)

/** The link being drawn: from the origin portal to the opened target. */
class GridParams(val originId: Int, val targetId: Int)

/** One node drawn on the map: its target, its screen position, and whether it can be picked. */
class ClusterNode(val entry: CanvasParams, val position: Offset, val hidden: Boolean = false, val locked: Boolean = false)

/** The nodes drawn right now (what MapInteractionState.radius gives). */
class ClusterSnapshot(val items: List<ClusterNode>)

/** The ids stacked under a fan item (its further entries). */
val FanItem.children: List<Int>
    get() = more.filterIsInstance<Int>()

/**
 * The open fan of a long press over several nodes (the public form of Fan): center is where the
 * finger went down, items carry their own positions, highlighted is the item under the pointer.
 */
class Candidate(val center: Offset, val items: List<FanItem>, val highlighted: Int?) {
    /** The rect around the finger and every item, pad around each item (see Fan.bounds). */
    fun bounds(pad: Float): Rect = Fan(center, items, highlighted).bounds(pad)
}

/** The fan item within 20 × threshold of point, the nearest one if several; null if none. */
fun GameComposables.Companion.findNearestIndex(fan: Candidate, point: Offset, threshold: Float): Int? {
    var best: Int? = null
    var bestDist = 20f * threshold
    for (i in fan.items.indices) {
        val d = (fan.items[i].at - point).getDistance()
        if (d <= bestDist) {
            bestDist = d
            best = i
        }
    }
    return best
}

/** Orders picker nodes by their distance to point (nearest first); mode is the caller's case number. */
class OffsetSelector(val point: Offset, val mode: Int) : Comparator<ClusterNode> {
    override fun compare(a: ClusterNode, b: ClusterNode): Int =
        compareValues((a.position - point).getDistance(), (b.position - point).getDistance())
}

/** Whether the target id can be opened: it is a listed target other than the origin, and no check is running. */
fun LevelUtils.canOpen(trackList: List<CanvasParams>, linkMode: LinkMode, trackFilter: MutableState<Boolean>, game: GameViewModel, origin: Portal, id: Int): Boolean =
    id != origin.id && !linkMode.checking && trackList.any { it.id == id }

/**
 * Opens a link target: it becomes the picked track (glowStateB), the drawn link moves to it
 * (the previous one is kept in previous) and shown tells whether the link panel shows.
 */
fun LevelUtils.openTrack(origin: Portal, game: GameViewModel, linkMode: LinkMode, candidates: ArrayList<*>, trackFilter: MutableState<Boolean>, picked: MutableState<Any?>, shown: MutableState<Boolean>, link: MutableState<GridParams?>, previous: MutableState<GridParams?>, track: CanvasParams, filtered: Boolean) {
    trackFilter.value = filtered
    picked.value = track
    previous.value = link.value
    link.value = GridParams(origin.id, track.id)
    shown.value = true
}

/** A refused pick: the fan closes now, the picked card 300 ms later, with the rejected sound. */
fun LevelUtils.rejectSelection(pathState: PathState, scope: CoroutineScope, selectionState: MutableState<PopularityEntry?>, trackState: MutableState<Candidate?>) {
    Haptics.playRejected()
    trackState.value = null
    pathState.midPoint?.cancel(null)
    pathState.midPoint = scope.launch {
        delay(300)
        selectionState.value = null
    }
}

/**
 * The long press of the picker: after 400 ms (unless a link source was set meanwhile) it marks
 * the press as long, picks the single hit target, or opens a fan of the hit targets at point.
 * waveState and glowState count the presses that fired (they drive the press ripple).
 */
class ClusterSpreadJob(
    val pathState: PathState,
    val ids: List<Int>,
    val point: Offset,
    val sourceState: MutableState<Double?>,
    val threshold: Float,
    val spreadScale: Float,
    val selectionState: MutableState<PopularityEntry?>,
    val waveState: MutableState<Int>,
    val glowState: MutableState<Int>,
    val trackState: MutableState<Candidate?>,
    val children: Map<Int, List<Int>>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400)
        if (sourceState.value != null) return
        pathState.longPressed = true
        SelectionFeedback.tick()
        waveState.value = waveState.value + 1
        glowState.value = glowState.value + 1
        if (ids.size == 1) {
            selectionState.value = PopularityEntry(ids[0], Rect(point, 20 * threshold), 12)
        } else {
            // The items spread on an arc above the finger, 56 × spreadScale from it, 30 degrees apart.
            val step = Math.toRadians(30.0)
            val first = -Math.PI / 2 - step * (ids.size - 1) / 2
            trackState.value = Candidate(point, ids.mapIndexed { i, id ->
                val angle = first + step * i
                val at = point + Offset((cos(angle) * 56 * spreadScale).toFloat(), (sin(angle) * 56 * spreadScale).toFloat())
                FanItem(id, at, children?.get(id) ?: emptyList<Int>())
            }, null)
        }
    }
}
