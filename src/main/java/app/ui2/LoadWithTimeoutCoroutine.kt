/*
 * Loads the page for pageIndex into pageId by launching two child jobs and polling alongside them.
 * The loadingFlags and pendingFlags maps are shared with those jobs. A set loading flag aborts the
 * wait and drops the page without a refresh. A result is stored, and then a refresh follows.
 */
package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState

class LoadWithTimeoutCoroutine(
    private val pageId: SnapshotStateMap<Int, PageResult>,
    private val pageIndex: Int,
    private val loadingFlags: SnapshotStateMap<Int, Boolean>,
    private val pendingFlags: SnapshotStateMap<Int, Boolean>,
    private val store: MainViewModel,
    private val settings: MutableIntState,
    private val config: LoadConfig,
    private val flags: BooleanArray,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The setting is read once before any waiting, so both refresh calls use the value from
        // the start even if it changes while polling.
        val current = settings.intValue
        val cached = pageId[pageIndex]
        // A complete cached page skips loading entirely, but an incomplete one is loaded again.
        if (cached != null && cached.complete) {
            Utils.refresh(config, pageId, loadingFlags, store, flags, current)
            return
        }
        val job1 = scope.launch(block = LoadJobCoroutine(pageIndex, null, pageId, loadingFlags, store, config, flags))
        val job2 = scope.launch(block = PendingFlagCoroutine(pageId, pageIndex, loadingFlags, pendingFlags, null))

        // Poll every 5 s until a result arrives, the load is flagged or the scope ends.
        var result: PageResult?
        while (true) {
            if (!scope.isActive) return
            result = Utils.tryLoad(pageIndex, loadingFlags, store)
            if (result == null) {
                // The retry runs only when it is enabled and the page is not flagged as loading.
                // Otherwise this round yields null.
                result = if (Utils.retryEnabled && loadingFlags[pageIndex] != true) {
                    Utils.retryLoad(pageIndex)
                } else {
                    null
                }
            }
            if (result != null) break
            if (loadingFlags[pageIndex] == true) {
                job1.cancel(null)
                job2.cancel(null)
                // This removes the cached entry and returns before the refresh at the end.
                pageId.remove(pageIndex)
                return
            }
            // The page is marked pending only while no entry exists for this index.
            if (pageId[pageIndex] == null) pendingFlags[pageIndex] = true
            delay(5000L)
        }

        job1.cancel(null)
        job2.cancel(null)

        Utils.storeResult(flags, config, pageId, store, pageIndex, result)
        pendingFlags.remove(pageIndex)
        store.viewModelScope.launch(block = ViewModelCoroutine(2, null))
        Utils.refresh(config, pageId, loadingFlags, store, flags, current)
    }
}
