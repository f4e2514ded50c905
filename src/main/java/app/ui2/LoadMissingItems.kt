/*
 * Walks the ids in order and skips any whose cached stats are still fresh. Each remaining id is
 * fetched on the IO dispatcher and parsed into a non-full CachedStats entry stamped with the fetch
 * time. A failed fetch or parse removes the id from MissingIdFetcher.requestedIds.
 */
package app.ui2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadMissingItems(ids: ArrayList<Int>, cache: GameViewModel) {
    val missingIds = ids
    for (id in missingIds) {
        // Если данные уже в кэше, пропускаем
        if (StatsCache.isCacheFresh(id, cache)) continue

        val parsed = try {
            val raw = withContext(Dispatchers.IO) { PortalMapFetcher(id) }
            // The time is taken after the fetch returns, so the entry's age starts when the data
            // arrived.
            val fetchTime = System.currentTimeMillis()
            if (raw != null) {
                ApiClient.parsePortal(raw)
                    ?.let { CachedStats(portal = it, links = null, fields = null, full = false, at = fetchTime, raw = raw) }
            } else null
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the broad catch below does not treat it as a failed
            // load.
            throw e
        } catch (e: Exception) {
            // Ошибка загрузки считается отсутствием данных
            null
        }

        if (parsed != null) {
            // Freshness is checked again after the suspending fetch, so an entry that became fresh
            // in the meantime is not overwritten.
            if (!StatsCache.isCacheFresh(id, cache)) {
                StatsCache.cacheStats(cache, id, parsed)
            }
        } else {
            // Недоступно — разрешим повторную попытку.
            MissingIdFetcher.requestedIds.remove(id)
        }
    }
}
