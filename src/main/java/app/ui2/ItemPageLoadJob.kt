/*
 * Jumps the list straight to the given index, without scroll animation.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun loadItemPage(listState: LazyListState, index: Int) { listState.scrollToItem(index) }
