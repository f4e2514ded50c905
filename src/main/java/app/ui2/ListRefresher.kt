/*
 * Keeps the held item valid against the list by replacing a null or missing item with the first
 * entry and scrolling back to the top.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

internal class ListRefresher(private val items: MutableState<Any?>, private val list: ArrayList<Any?>, private val scroller: LazyListState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (items.value == null || !list.contains(items.value)) {
            items.value = list.firstOrNull()
            // An empty list leaves the item null and skips the scroll.
            if (!list.isEmpty()) {
                scroller.scrollToItem(0)
            }
        }
    }
}
