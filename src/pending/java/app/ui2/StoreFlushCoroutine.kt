package app.ui2

import androidx.compose.foundation.pager.PagerState

suspend fun storeFlushCoroutine(rdb: PagerState) {
    g0.E_2.s(rdb, 0)
}
