/*
 * Suspends until the given pager jumps, unanimated, to its first page.
 */
package app.ui2

import androidx.compose.foundation.pager.PagerState

suspend fun storeFlushCoroutine(rdb: PagerState) {
    rdb.scrollToPage(0)
}
