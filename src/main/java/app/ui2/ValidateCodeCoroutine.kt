package app.ui2

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Verifies the links for one entry while a side job runs; the job is cancelled afterwards. */
internal suspend fun validateCode(hex: Int, shared: GameViewModel, tile: Spot): Boolean = coroutineScope {
    // The finally cancels this job even when verification throws or is cancelled.
    val cancel = launch(block = ReleaseTokenJob(hex, null))
    try {
        StampLinkCheck.verifyLinks(shared, tile, listOf(hex), true) as Boolean
    } finally {
        cancel.cancel()
    }
}
