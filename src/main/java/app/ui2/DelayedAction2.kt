/*
 * Suspends 300 ms, then asks the requester to bring its element into view; cancelling during the
 * wait skips the request.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui2

import kotlinx.coroutines.delay

/**
 * Waits 300 ms, then runs [action].
 */
internal suspend fun DelayedAction2(action: androidx.compose.foundation.relocation.BringIntoViewRequester) {
    delay(300)
    action.bringIntoView(null)
}
