/*
 * Holds per-map stats for only one player at a time, in an LRU cache of up to 200 entries keyed by
 * map id. Every read and write first calls ensureCacheFor. When the player changes, that call
 * evicts all entries and resets KeyCardsCache, so entries from a previous player are never
 * returned.
 */
package app.ui2

import android.util.LruCache
import kotlinx.coroutines.Job

object StatsCache {
    val statsCache: LruCache<Int, CachedStats> = LruCache(200)
    var cachedGameId: Int? = null

    fun isCacheFresh(mapId: Int, game: GameViewModel): Boolean {
        val stats = getCachedStats(mapId, game)
        // Entries are fresh for under 60 s; an entry stamped 30000 ms ago is fresh, and one
        // stamped exactly 60000 ms ago is not.
        return stats != null && System.currentTimeMillis() - stats.timestamp < 60000L
    }

    fun getCachedStats(mapId: Int, game: GameViewModel): CachedStats? {
        if (!ensureCacheFor(game)) return null
        return statsCache.get(mapId)
    }

    /**
     * Returns false only when there is no player. The first player seen is adopted without
     * eviction.
     */
    fun ensureCacheFor(game: GameViewModel): Boolean {
        val player = game.player ?: return false
        if (cachedGameId == null || player.id != cachedGameId) {
            // Another player: drop everything cached for the previous one
            if (cachedGameId != null) {
                statsCache.evictAll()
                val loadJob: Job? = KeyCardsCache.loadJob
                loadJob?.cancel(null)
                KeyCardsCache.loadJob = null
                KeyCardsCache.loaded = false
                KeyCardsCache.gameId = null
                KeyCardsCache.cacheFile = null
            }
            cachedGameId = player.id
        }
        return true
    }

    fun cacheStats(game: GameViewModel, mapId: Int, stats: CachedStats) {
        if (!ensureCacheFor(game)) return
        statsCache.put(mapId, stats)
        // Every successful put also restarts the key-card load for this game.
        KeyCardsCache.restart(game)
    }
}
