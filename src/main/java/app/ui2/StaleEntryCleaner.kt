package app.ui2

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** After a short delay, hands up to 200 cached entries that have info, highest level first,
 *  to [CacheSnapshotWriter] on the IO dispatcher. */
private class StaleEntryCleaner(
    private val file: File?,
    private val limit: Int
) { suspend operator fun invoke() {
                delay(2000L)
                // Entries without info are dropped. The descending sort makes take(200) keep the
                // highest levels.
                val recoverable = PlayerStatsCache.statsCache.snapshot().toList()
                    .filter { (_, entry) -> entry.info != null }
                    .sortedByDescending { (_, entry) -> entry.info?.level ?: 0 }
                    .take(200)
                // The file work runs on the IO dispatcher, off the caller's thread.
                withContext(Dispatchers.IO) {
                    CacheSnapshotWriter(recoverable, file, limit)()
                }
            } }
