/*
 * Adds grid items for each group in the TreeMap's key order. A full-width header is added per
 * group only when there is more than one group. Then one item is added per portal, keyed by the
 * portal itself. A single full-width note item closes the list.
 */
package app.ui2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import java.util.TreeMap

fun LazyGridScope.stampGroupsContent(
    groups: TreeMap<InsertGroup, List<app.ui2.Portal>>,
    model: GameViewModel,
    headerSlot: MutableState<Boolean?>,
    showHeaders: Boolean,
    itemContent: MutableState<Int>
) {
    val entries = groups.entries
    for (entry in entries) {
        val key = entry.key
        val list = entry.value

        // 1. Заголовок группы
        if (groups.size > 1) {
            // The header key joins title and from, so two groups with the same title still get
            // distinct keys unless their from values also match.
            item(key = "${key.title}s-${key.from}", span = { GridItemSpan(maxLineSpan) }, contentType = "head") {
                InsertGroupHeader(key, groups, list)
            }
        }

        // 2. Элементы списка
        items(list.size, key = { list[it] }, contentType = { "portal" }) { index ->
            InsertItemRow(list, index, model, headerSlot, showHeaders, itemContent)
        }
    }

    // 3. Подпись в самом конце
    item(key = "note", span = { GridItemSpan(maxLineSpan) }, contentType = "note") {
        // This item is added even when groups is empty, so the note always appears.
        NoteText()
    }
}
