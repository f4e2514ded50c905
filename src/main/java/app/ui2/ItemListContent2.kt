/*
 * Fills a lazy list scope from an item list by passing the item count, a key per index and one
 * ItemListCell, built from all constructor values, in a single call.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState

/** Содержимое LazyColumn: по строке на каждый элемент [items]. */
internal class ItemListContent2(
    private val items: ArrayList<ItemRef>,
    private val topPadding: Float,
    private val bottomPadding: Float,
    private val listState: LazyListState,
    private val content: (ItemRef) -> Unit,
    private val listScope: LocationScope,
    private val chosenStart: Int?,
    private val count: Int?,
    private val gen: Long,
) : Function1<LazyListScope, Unit> {
    override fun invoke(cell: LazyListScope) {
        // The size is read once per call, so the count matches the list as it stands when the
        // scope is filled.
        val n = items.size
        d0.g_2.G(cell, n, { index: Int -> items[index].key },
            ItemListCell(items, topPadding, bottomPadding, listState, content, listScope, chosenStart, count, gen), 4)
    }
}
