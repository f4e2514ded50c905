/*
 * Fills a lazy column for one item screen. The header card comes first in every case. An empty
 * params map adds only an empty-state row. Otherwise the column adds a grid of extras, a search
 * row when there are more than 12 entries, and a keys header with a key grid. Each row wraps a
 * content object that captures the screen's state in a composable lambda instance. Grids are laid
 * out through GameScreens.addItemsList with a column count derived from width.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class ListContent(
    val params: LinkedHashMap<String, Any?>,
    val items: List<Any?>,
    val allEntries: List<Any?>,
    val keys: List<Any?>,
    val state: ItemBox,
    val itemIndex: Int,
    val selected: Int?,
    val loading: Boolean,
    val session: GameViewModel,
    val onClick: Function0<Unit>,
    val listState: MutableIntState,
    val modifier: Modifier,
    val index: Int,
    val selectedState: MutableState<Any?>,
    val width: Float,
    val flag: Boolean,
    val inputA: SnapshotStateMap<Any?, Any?>,
    val inputB: SnapshotStateMap<Any?, Any?>,
    val stateA: MutableState<Any?>,
    val searchState: MutableState<Any?>,
    val keyState: MutableState<Any?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(
            key = "head",
            content = composableLambdaInstance(
                149614562,
                true,
                ItemCard(
                    state = state,
                    itemIndex = itemIndex,
                    selectedIndex = selected,
                    loading = loading,
                    params = params,
                    session = session,
                    onClick = onClick,
                    listState = listState,
                    modifier = modifier,
                    index = index,
                    selectedState = selectedState,
                ),
            ),
        )
        // With empty params the extras, search and key sections are all left out, even when their
        // lists have entries.
        if (params.isEmpty()) {
            lazyColumn.item(
                key = "empty",
                content = composableLambdaInstance(1208852135, true, ScreenContentLambda(state, 3, session)),
            )
        } else {
            val extras = items
            if (extras.isNotEmpty()) {
                val max = 86f
                val cardWidth = 10f
                // This is the largest n for which n cells of max and n − 1 gaps of cardWidth fit
                // in width, with a minimum of 1. For example, a width of 300 gives 310 / 96 = 3.2,
                // so 3 per row.
                val perRow = Math.max(
                    1,
                    ((width + cardWidth) / (max + cardWidth)).toInt()
                )
                GameScreens.addItemsList(
                    lazyColumn,
                    "t",
                    extras,
                    perRow,
                    max,
                    cardWidth,
                    composableLambdaInstance(
                        -1763785628,
                        true,
                        CodeEntryContent(state, flag, extras, inputA, inputB, stateA, params),
                    ),
                )
            }
            // The search row appears only above 12 entries, so exactly 12 entries show none.
            if (allEntries.size > 12) {
                lazyColumn.item(
                    key = "search",
                    content = composableLambdaInstance(
                        -392546900,
                        true,
                        ScreenContentLambda(keys, 4, searchState),
                    ),
                )
            }
            if (keys.isNotEmpty()) {
                // Key entries are looked up by portalId. With duplicate ids, the last entry wins.
                val portalMapByIndex = state.keys.associateBy { it.portalId }
                lazyColumn.item(
                    key = "keys",
                    content = composableLambdaInstance(
                        1900109067,
                        true,
                        ScreenContentLambda(keys, 5, params),
                    ),
                )
                val itemWidth = 104f
                val itemWidth2 = 16f
                // The same fit rule applies with 104-wide cells and 16 gaps. For example, a width
                // of 300 gives 316 / 120 = 2.6, so 2 columns.
                val columns = Math.max(
                    1,
                    ((width + itemWidth2) / (itemWidth + itemWidth2)).toInt()
                )
                GameScreens.addItemsList(
                    lazyColumn,
                    "k",
                    keys,
                    columns,
                    itemWidth,
                    itemWidth2,
                    composableLambdaInstance(
                        2079003820,
                        true,
                        ListItemContent(
                            portalMapByIndex,
                            params,
                            session,
                            state,
                            flag,
                            keys,
                            inputA,
                            inputB,
                            keyState,
                        ),
                    ),
                )
            }
        }
    }
}
