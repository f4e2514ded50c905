package app.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Queues a load for up to [limit] positive ids that are not fresh in the cache, not yet requested and not among the game's tiles. */
object MissingIdFetcher {
    /**
     * Ids are never removed here, so each id is queued at most once while this object lives.
     */
    val requestedIds = HashSet<Int>()

    fun fetchMissingIds(game: GameViewModel, ids: List<Number>, limit: Int) {
        KeyCardsCache.load(game)

        val keys = mutableListOf<Int>()
        for (raw in ids) {
            // The limit counts queued ids, not scanned ones.
            if (keys.size >= limit) break
            val id = raw.toInt()
            if (id <= 0) continue
            if (StatsCache.isCacheFresh(id, game)) continue
            if (requestedIds.contains(id)) continue

            val tiles = game.tiles
            if (tiles.any { it.id == id }) continue

            // Marked before the launch so a repeat call made during the load skips it.
            requestedIds.add(id)
            keys.add(id)
        }
        // Nothing to load means no coroutine is launched.
        if (keys.isEmpty()) return
        game.viewModelScope.launch { LoadMissingItems(keys, game) }
    }
}
