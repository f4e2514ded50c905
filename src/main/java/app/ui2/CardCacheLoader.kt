package app.ui2

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the cards from the file off the main thread, then fills the stats cache if the same id is still active.
private suspend fun cardCacheLoader(cardId: Int, deck: GameViewModel, file: File) {
    val map = withContext(Dispatchers.IO) { ReadCachedCards(file, cardId).read() }
    // The file read may outlast the selection, so results are kept only while this id is both
    // active and the profile.
    val activeId = KeyCardsCache.activeId
    if (activeId != null && activeId == cardId) {
        val profile = deck.player
        if (profile != null && profile.id == cardId) {
            val cache = StatsCache.statsCache
            if (StatsCache.ensureCacheFor(deck)) {
                for ((key, value) in map.sortedWith(compareBy { it.first })) {
                    val card = key as Int
                    val stats = value as CachedStats
                    // Existing entries are never overwritten and the cache stops at 200 entries.
                    // Because of the sort, lower ids fill it first.
                    if (cache.get(card) == null && cache.size() < 200) {
                        cache.put(card, stats)
                    }
                }
            }
            // Progress advances whenever the profile matches, even if the cache could not be
            // prepared.
            KeyCardsCache.progress.intValue = KeyCardsCache.progress.intValue + 1
        }
    }
}
