/*
 * Handles two kinds of taps through one callback object, and each constructor reuses the private
 * fields for different values. Kind 0 receives the tapped box and moves or puts the pending counts
 * into it, bounded by the limit for that box's kind. Any other kind receives a chosen action and
 * turns the current selection into one of three results written into MutableState or launched: a
 * detail request, an immediate put, or a pick request.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.math.max

// kind 0: a box was tapped with pending counts; kind 1: an action was picked for the current selection.
@Suppress("UNCHECKED_CAST")
internal class ClickHandler private constructor(
    private val kind: Int,
    private val game: GameViewModel,
    private val links: Any?,
    private val prev: Any?,
    private val actionOrState: Any?,
    private val stateA: Any?,
    private val stateB: Any?,
) : (Any?) -> Unit {

    /**
     * Selection form: the fields hold, in order, the selection map, the selected counts, and the
     * key-detail, item-detail and pick states.
     */
    constructor(
        selection: SnapshotStateMap<String, Int>,
        selected: SnapshotStateMap<String, Int>,
        game: GameViewModel,
        keyDetail: MutableState<Any?>,
        itemDetail: MutableState<Any?>,
        pick: MutableState<Any?>,
    ) : this(1, game, selection, selected, keyDetail, itemDetail, pick)

    /**
     * Box-tap form: the fields hold the counts, the source box, the follow-up action and the two
     * callbacks.
     */
    constructor(
        counts: Map<String, Int>,
        game: GameViewModel,
        source: ItemBox?,
        action: ItemAction,
        onStart: () -> Unit,
        onEnd: () -> Unit,
    ) : this(0, game, counts, source, action, onStart, onEnd)

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val box = param as ItemBox
                val game = this.game
                // Room left for this box's kind, never below zero. With a limit of 10 and 7
                // already merged it is 3, and with no limit it is Int.MAX_VALUE.
                val remaining = getKindLimit(game, box.kind)?.let { max(0, it - merged(game, box).values.sum()) } ?: Int.MAX_VALUE
                val runnable = limitCounts(links as Map<String, Int>, remaining)
                // When nothing is left to place, the tap does nothing and neither callback runs.
                if (runnable.isEmpty()) return
                val doAfter = actionOrState as ItemAction; val onDone = stateA as () -> Unit; val onDone2 = stateB as () -> Unit
                // A move needs a source box; when there is none, MOVE falls back to putting the
                // counts into the box.
                val source = prev as ItemBox?
                if (doAfter == ItemAction.MOVE && source != null) {
                    runCallbacksAndLaunch(onDone, onDone2, game) { game.transferItemsBetween(runnable, source, box) }
                    return
                }
                runCallbacksAndLaunch(onDone, onDone2, game) { game.putItems(runnable, box) }
            }
            else -> {
                val action = param as ItemAction
                val byCode = links as SnapshotStateMap<String, Int>
                val selection = byCode.keys
                val code = selection.firstOrNull()
                if (action == ItemAction.DETAILS && code != null) {
                    val docU = ItemGroup.getDocumentType(code)
                    if (docU.numbered) {
                        val prefix = docU.prefixes.firstOrNull { code.startsWith(it) }
                        if (prefix != null) {
                            val seed = suffixNumber(prefix, code)
                            if (seed != null && seed >= 1) {}
                        }
                    }
                    if (code != "krona") {
                        if (docU.id == DocumentType.GRADED.id) {
                            code.split("_").lastOrNull()?.let { setOf("c", "r", "vr").contains(it) }
                        }
                    }
                    // A code like "key:12" opens key details for 12 and skips the item-detail
                    // path. A non-numeric suffix falls through.
                    val n = if (code.startsWith("key:")) code.drop(4).toIntOrNull() else null
                    if (n != null) {
                        val kdetail = KeyDetailRequest(listOf(n), 0, null)
                        (actionOrState as MutableState<Any?>).value = kdetail
                        return
                    }
                }
                val selected = prev as SnapshotStateMap<String, Int>
                val game = this.game
                if (action == ItemAction.DETAILS) {
                    // Any other code gets an item reference whose count comes from countFor, using
                    // 0 when the game owns none.
                    if (code != null) (stateA as MutableState<Any?>).value = ItemRef(code, null, countFor(selected, code, ownedCounts(game)[code] ?: 0))
                    return
                }
                // A null result ends the click without any request.
                val items = nonZeroEntries(selection, selected) { ownedCounts(game)[it] ?: 0 } ?: return
                // PUT goes straight into the first box with room when that box has space left.
                // Otherwise, and for every other action, a pick request is shown with the items.
                if (action == ItemAction.PUT) {
                    val box = filterBoxesWithRoomByKind(game, items.keys).firstOrNull()
                    if (box != null && spaceLeft(game, box) > 0) {
                        val limited = limitCounts(items, spaceLeft(game, box))
                        // The selection is cleared before the put is launched.
                        byCode.clear()
                        game.viewModelScope.launch { game.putItems(limited, box) }
                        return
                    }
                }
                (stateB as MutableState<Any?>).value = PickRequest(action, items)
            }
        }
    }
}
