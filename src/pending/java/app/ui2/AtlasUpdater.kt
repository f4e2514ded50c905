/*
 * Runs as a callback that acts only while stateFlow holds SizeVariant.medium and layerIndex is
 * below limit. It takes and clears the pending items, then advances the game. With fewer than two
 * items it either finishes via completeMatch, when every layer counts as matched, or marks the
 * current layer as empty and moves to the next slot. With two or more items it stores them as the
 * current layer's queue, unmarks the layer and moves on.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.location.LocationScope
import androidx.compose.runtime.MutableLongState

class AtlasUpdater(
    val limit: Int,
    val pendingByLayer: SnapshotStateList<Any?>,
    val layerQueues: SnapshotStateList<List<Any?>>,
    val pendingKeys: SnapshotStateList<Int>,
    val store: LocationScope,
    val stateFlow: MutableState<Any?>,
    val phaseFlow: MutableState<Any?>,
    val modeFlow: MutableState<Any?>,
    val timerFlow: MutableState<Any?>,
    val speedFlow: MutableState<Any?>,
    val doneFlow: MutableState<Any?>,
    val activeFlow: MutableState<Any?>,
    val layerIndex: MutableIntState,
    val tickFlow: MutableIntState,
    val rateFlow: MutableIntState,
    val flagFlow: MutableLongState,
    val scope: GlyphSession,
    val config: GameViewModel,
) : () -> Unit {
    override operator fun invoke() {
        if ((stateFlow.value == SizeVariant.medium)) {
            if (layerIndex.intValue < limit) {
                // Takes a copy first, because the list is cleared next and then passed on empty to
                // the GameScreens3 calls.
                val evalResult = pendingByLayer.toList()
                pendingByLayer.clear()
                if (evalResult.size < 2) {
                    if (GameScreens3.isFullyMatched(limit, layerQueues, pendingKeys)) {
                        GameScreens3.completeMatch(
                            scope, store, limit,
                            layerQueues, pendingByLayer,
                            stateFlow, phaseFlow, modeFlow,
                            flagFlow, tickFlow, timerFlow,
                            speedFlow, rateFlow, layerIndex,
                            doneFlow, config, activeFlow
                        )
                    } else {
                        // A layer with an empty queue is added to pendingKeys once; the contains
                        // check prevents duplicates.
                        val y = layerIndex.intValue
                        if (layerQueues[y].isEmpty() &&
                            !pendingKeys.contains(y)
                        ) pendingKeys.add(y)
                        val level = Haptics.levelState
                        val music = Haptics.playAmbientPulse()
                        GameScreens3.moveToNextSlot(
                            limit, layerQueues, pendingKeys, pendingByLayer,
                            store, stateFlow, phaseFlow, modeFlow,
                            timerFlow, speedFlow, doneFlow, activeFlow,
                            layerIndex, tickFlow, rateFlow, flagFlow,
                            scope, config
                        )
                    }
                } else {
                    // Stores the copy, not the cleared list, as this layer's queue.
                    layerQueues[layerIndex.intValue] = evalResult
                    pendingKeys.remove(layerIndex.intValue)
                    GameScreens3.moveToNextSlot(
                        limit, layerQueues, pendingKeys, pendingByLayer,
                        store, stateFlow, phaseFlow, modeFlow,
                        timerFlow, speedFlow, doneFlow, activeFlow,
                        layerIndex, tickFlow, rateFlow, flagFlow,
                        scope, config
                    )
                }
            }
        }
    }
}
