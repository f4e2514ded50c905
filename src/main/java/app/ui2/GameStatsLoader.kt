/*
 * Loads the player's stats profile into detailFlow in two stages: a cached raw JSON copy first,
 * then a fresh network copy. The cached stage runs only while there is no ticket and a player id
 * exists. The network result is parsed, published, and written back to the "me-stats" cache if the
 * player has not changed. balanceFlow is reset to false on entry and set to true only when the
 * network stage fails with no ticket.
 */
package app.ui2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun loadGameStats(game: GameViewModel) {
    val game2: GameViewModel = game
    game2.balanceFlow.value = false
    val prevGameId: Int? = game2.player?.id
    var cached: Any? = null
    if (game2.getTicket() == null) {
        cached = if (prevGameId == null) null else withContext(Dispatchers.IO) {
            CachedPlayerRawLoader("me-stats", prevGameId)
        }
        val json: JSONObject? = cached as JSONObject?
        if (json != null && game2.getTicket() == null && game2.player?.id == prevGameId) {
            // A cache that fails to parse is silently skipped, and the network stage still runs.
            val parsed = runCatching { parseProfile(json) }.getOrNull()
            if (parsed != null) {
                game2.detailFlow.value = parsed
            }
        }
    }
    try {
        val response = game2.retryOnScreenCall(StatsFetcher(1), false)
        val responseJson = response as JSONObject
        val parsed = parseProfile(responseJson)
        val lastCatalog = MedalCatalog.catalogFlow.value
        val medalsKey = parsed.medalsVersion
        // A catalog reload starts only for a new non-empty version; for example, "v2" against a
        // catalog keyed "v1" launches CatalogLoadJob, while a null or empty version does not.
        if (!medalsKey.isNullOrEmpty() && medalsKey != lastCatalog?.key) {
            MedalCatalog.scope.launch(block = CatalogLoadJob())
        }
        game2.detailFlow.value = parsed
        // Caching only when the id is unchanged keeps one player's stats out of another player's
        // cache entry.
        if (game2.player?.id == prevGameId && prevGameId != null) {
            withContext(Dispatchers.IO) {
                CachedPlayerRawLoader("me-stats", prevGameId, responseJson)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops, instead of being logged as a load
        // error.
        throw e
    } catch (e: Exception) {
        if (game2.getTicket() == null) game2.balanceFlow.value = true
        game2.logMessage(GameViewModel.describeError(e))
    }
}
