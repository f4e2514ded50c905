/*
 * Fills a LazyListScope with the board screen's keyed items on each invoke. A space header and the
 * tile list always lead, and a footer always ends the list. Between them comes either the full
 * board (lamp parcels, one item per shelf group and three pickers) or, for a cleared board with no
 * lamps and no player items, an empty hint and a round summary. All items share the passed-in
 * state holders.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

class BoardContent(
    val board: GameViewModel, val lamps: Map<String, Int>,
    val shelves: ArrayList<ItemGroup>, val compact: Boolean,
    val primaryTiles: MutableState<List<TileDef>>, val secondaryTiles: MutableState<List<TileDef>>,
    val lampState: SnapshotStateMap<Any?, Any?>, val roundState: SnapshotStateMap<Any?, Any?>,
    val selection: MutableState<Int?>, val pencilKey: MutableState<String?>,
    val albumKey: MutableState<String?>, val onShelfKey: (String) -> Unit,
    val roundSelection: MutableState<Set<String>?>, val pencilMap: HashMap<String, PencilInfo>,
    val albumSelection: MutableState<Set<String>?>, val piggySelection: MutableState<Set<String>?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item("space") {
            SpaceHeader(board)
        }
        scope.item("tiles") {
            TileList(board, primaryTiles, secondaryTiles)
        }
        // The full board shows unless all three are empty; for example, a cleared board with one
        // lamp entry still takes this branch.
        if (!isBoardCleared(board) || !lamps.isEmpty() || !board.getPlayerItems().isEmpty()) {
            scope.item("lamps") {
                ParcelListItem(board, compact, lampState, lamps, roundState, selection, pencilKey, albumKey)
            }
            val it = shelves.iterator()
            while (it.hasNext()) {
                val group = it.next()
                // The keys group becomes a round header plus the key list instead of a shelf item;
                // item keys must stay unique, so each group id should appear only once.
                if (group.id == ItemGroup.KEYS.id) {
                    scope.item("round") {
                        RoundHeader(board)
                    }
                    scope.item("keys") {
                        KeyListItem(board, compact, lampState, onShelfKey, roundState, selection, roundSelection, pencilKey)
                    }
                } else {
                    // Keyed by group id, so an id "fruit" gives "shelf:fruit".
                    val string = "shelf:" + group.id
                    scope.item(string) {
                        ListItemContent(group, board, compact, lampState, lamps, roundState, selection, pencilKey, albumKey)
                    }
                }
            }
            // Selection and pencil key are read once here, so the listener sees their values from
            // this build, while its callbacks write the live state.
            val num = selection.value
            // Outside compact mode, whether any of the player's items carries a marker
            val hasMarked = !compact && board.itemList.any { item -> item.marker != null }
            val value = pencilKey.value
            val piggiesState = Listener(
                num,
                hasMarked,
                value,
                { key: String? ->
                    pencilKey.value = key
                    // Choosing a pencil key also clears the selection; the second callback clears
                    // only the selection.
                    selection.value = null
                },
                { selection.value = null }
            )
            scope.item("pencils") {
                PencilPickerItems(board, pencilMap, piggiesState, albumSelection, onShelfKey, piggySelection)
            }
            scope.item("albums") {
                AlbumPickerItems(board, pencilMap, piggiesState, albumSelection, onShelfKey, piggySelection)
            }
            scope.item("piggies") {
                PiggyPickerItems(board, pencilMap, piggiesState, albumSelection, onShelfKey, piggySelection)
            }
        } else {
            scope.item("empty") {
                EmptyBoardHint()
            }
            // Reusing the "round" key is fine because this branch excludes the one above.
            scope.item("round") {
                RoundSummary(board)
            }
        }
        scope.item("end") {
            BoardFooter()
        }
    }
}
