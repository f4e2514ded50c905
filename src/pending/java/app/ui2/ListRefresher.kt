package app.ui2

import androidx.compose.runtime.MutableState
import d0.x
import kotlinx.coroutines.CoroutineScope

internal class ListRefresher(private val items: MutableState<Any?>, private val list: ArrayList<Any?>, private val scroller: x) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps a selection still in list; otherwise selects the first item, or null when empty.
        if (items.value == null || !list.contains(items.value)) {
            items.value = list.firstOrNull()
            if (!list.isEmpty()) {
                x.j(scroller, 0)
            }
        }
    }
}
