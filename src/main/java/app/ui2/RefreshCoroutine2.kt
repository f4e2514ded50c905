/*
 * Scrolls to item 0 only when the first visible index is 0 or 1 and factories is non-empty.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState

suspend fun refreshCoroutine2(
    containerView: LazyListState,
    factories: Collection<*>,
) {
    if (containerView.firstVisibleItemIndex <= 1) {
        if (!factories.isEmpty()) {
            containerView.scrollToItem(0)
        }
    }
}
