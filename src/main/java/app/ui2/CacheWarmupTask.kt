/*
 * Waits eight seconds, then flags index in marked unless it is loaded or pending by then.
 */
package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.delay

class CacheWarmupTask(
    private val loaded: SnapshotStateMap<Int, *>,
    private val index: Int,
    private val pending: SnapshotStateMap<Int, Boolean>,
    private val marked: SnapshotStateMap<Int, Boolean>,
) {
    suspend fun warmUp() {
        delay(8000)
        // Checked after the delay, so changes made meanwhile still count.
        if (loaded.get(index) != null || pending.get(index) == true) return
        marked.put(index, true)
    }
}
