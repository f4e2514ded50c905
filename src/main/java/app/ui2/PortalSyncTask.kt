/*
 * Watches visibleKeys(worldRef, 15) as a snapshot flow and feeds each new value to
 * SyncListCoroutine(store).run. collectLatest cancels a run that is still going when the keys
 * change again.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.collectLatest

class PortalSyncTask(private val worldRef: LazyListState, private val store: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        snapshotFlow { visibleKeys(worldRef, 15) }.collectLatest(SyncListCoroutine(store)::run)
    }
}
