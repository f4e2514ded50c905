package app.ui2

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

class PortalSyncTask(private val worldRef: LazyListState, private val store: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Pairs worldRef and the value 15 with a SyncListCoroutine that runs against store.
        W4.B_2.d(snapshotFlow(R4.m_2(15, worldRef)), SyncListCoroutine(store))
    }
}
