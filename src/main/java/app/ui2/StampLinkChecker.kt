/*
 * Checks which same-side spots can be linked from an origin spot by sending target ids to the
 * repository's link check in batches of at most 40. Each returned row is cached per target id
 * along with the origin id and the time it arrived. checkNearbyLinks, tryLinkCheck and tryStamp
 * each choose ids and hand them to verifyLinks. verifyLinks fills rowCache, clears blockedIds for
 * the ids it sent and bumps stampFlow so readers recompose. findCachedRow and linkStatusText read
 * rows back and turn a result code into player-facing text, and all state lives in this
 * singleton's maps.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.cancellation.CancellationException

internal object StampLinkChecker {
    /**
     * The entry's index holds the origin id, so a row counts only for the origin that produced it
     * and readers compare it before use.
     */
    val rowCache = IntKeyMap<TimedEntry>()       // portal_id → TimedEntry(basis_id, row, time)
    /**
     * Ids with a tryStamp check running; the entry is removed in a finally block, so it clears on
     * failure or cancellation too.
     */
    val inFlight = IntKeyMap<Unit>()
    /**
     * Set only when a check with ignoreCooldown true fails without a retry hint; any later
     * successful check that includes the id removes it.
     */
    val blockedIds = IntKeyMap<Unit>()                // target ids whose check failed

    /**
     * Incremented after each successful batch so Compose readers of this state recompose against
     * the new cache contents.
     */
    val stampFlow = mutableIntStateOf(0)
    /**
     * Holds the newest checkNearbyLinks run's token per origin; a newer run replaces it and the
     * older run stops before its next batch.
     */
    private val tokens = HashMap<Int, Any>()         // basis_id → cancel token
    /**
     * Written by tryLinkCheck and used as a 3-second throttle per spot.
     */
    private val lastAttempt = IntKeyMap<TimedList>()  // spot_id → last attempt time
    private val inProgress = IntKeyMap<Unit>()        // spot ids with a check in flight
    private val cooldown = IntKeyMap<Unit>()          // spot ids; cleared when a check starts

    // ── Cache helpers ──

    fun findCachedRow(targetId: Int, origin: Portal?): LinkCheckRow? {
        val entry = rowCache[targetId] ?: return null
        // A row cached from another origin is treated as absent: cached with origin 7, asked with
        // origin 9, the result is null.
        if (origin == null || entry.index != origin.id) return null
        return entry.source
    }

    @JvmStatic
    fun distanceBetween(spot: Portal, target: KeyInfo): Double =
        distanceMeters(LatLon(spot.lat, spot.lon), LatLon(target.lat, target.lon))

    /**
     * Returns null with no player or no candidate within action range.
     */
    fun findNearestSpot(gameViewModel: GameViewModel): Portal? {
        val player = gameViewModel.player ?: return null
        val spots = gameViewModel.tiles
            .filter { it.faction == player.faction && isTargetable(gameViewModel, it) }
        if (spots.isEmpty()) return null
        var best = spots[0]
        var bestD = gameViewModel.distanceTo(best)
        for (i in 1 until spots.size) {
            val d = gameViewModel.distanceTo(spots[i])
            // Strict comparison keeps the earlier spot on equal distances.
            if (bestD > d) { best = spots[i]; bestD = d }
        }
        return best
    }

    fun linkStatusText(gameViewModel: GameViewModel, row: LinkCheckRow, origin: Portal, key: KeyInfo): String {
        val cap = origin.name; val targetId = key.portalId; val d = row.detail
        // Unknown result codes fall through to the generic can't-link text. For not_full, counts
        // from the detail win, and otherwise the map's current copy of each spot supplies its
        // resource count.
        return when (row.result) {
            "link_exists" -> LocalizedText.localize("\u0421\u0432\u044f\u0437\u044c \u0443\u0436\u0435 \u0435\u0441\u0442\u044c", "Already linked")
            "crosses" -> Strings.crossLinkMessage(d?.labelA, d?.labelB, d?.side)
            "too_far_link" -> Strings.tooFarMessage(d?.distM, d?.rangeM)
            "enemy_portal" -> {
                // Prefers the server's side field. If it is missing or unrecognised, the target's
                // faction on the map decides via isMapMode, and if the target is not on the map
                // the other-side text is used.
                val side = d?.side
                side?.let { when (it) { "own" -> LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u043e\u0442 \u0441\u0432\u043e\u0435\u0439 \u0442\u043e\u0447\u043a\u0438", "You can only link from your own spot"); "other" -> LocalizedText.localize("\u0422\u043e\u0447\u043a\u0430 \u0434\u0440\u0443\u0433\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b", "It's an other-side spot"); "none" -> LocalizedText.localize("\u041d\u0438\u0447\u044c\u044f \u0442\u043e\u0447\u043a\u0430", "It's a free spot"); else -> null } }
                    ?: gameViewModel.tiles.find { it.id == targetId }?.let { if (GameViewModel.isMapMode(it.faction)) LocalizedText.localize("\u0422\u043e\u0447\u043a\u0430 \u0434\u0440\u0443\u0433\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b", "It's an other-side spot") else LocalizedText.localize("\u041d\u0438\u0447\u044c\u044f \u0442\u043e\u0447\u043a\u0430", "It's a free spot") }
                    ?: LocalizedText.localize("\u0422\u043e\u0447\u043a\u0430 \u0434\u0440\u0443\u0433\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b", "It's an other-side spot")
            }
            "no_key" -> LocalizedText.localize("\u041d\u0435\u0442 \u043c\u0430\u0440\u043a\u0438. \u0415\u0451 \u0434\u0430\u044e\u0442 \u0445\u0430\u043a\u0438 \u044d\u0442\u043e\u0439 \u0442\u043e\u0447\u043a\u0438", "No stamp. Hack this spot to get one")
            "no_portal" -> LocalizedText.localize("\u0422\u043e\u0447\u043a\u0438 \u0431\u043e\u043b\u044c\u0448\u0435 \u043d\u0435\u0442", "This spot is gone")
            "max_links" -> Strings.linkLimitMessage(d?.limit, cap)
            "under_field" -> Strings.underFieldMessage(cap, d?.side)
            "not_full" -> Strings.lampsNeededMessage(
                d?.origin ?: (gameViewModel.tiles.find { it.id == origin.id } ?: origin).resources.size,
                d?.target ?: gameViewModel.tiles.find { it.id == targetId }?.resources?.size,
                ActionHelper.sanitizeLevel(d?.need),
            )
            else -> LocalizedText.localize("\u0421\u0435\u0439\u0447\u0430\u0441 \u0441\u0432\u044f\u0437\u0430\u0442\u044c \u043d\u0435\u043b\u044c\u0437\u044f", "Can't link right now")
        }
    }

    /** A spot the player can link from: within action range (portal_range_m plus GPS slack). */
    fun isTargetable(gameViewModel: GameViewModel, spot: Portal): Boolean {
        val limits = Limits.instance
        // Falls back to 40 m range and 0 m slack when Limits.instance is null; with range 40 and
        // slack 10, a spot at 45 m counts.
        return gameViewModel.distanceTo(spot) <= (limits?.portalRangeM ?: 40.0) + (limits?.portalRangeGpsSlackM ?: 0.0)
    }

    /** The link range of a spot of [level]: level⁴ · 160 m. */
    private fun linkRangeM(level: Int): Double = Math.pow(maxOf(0, level).toDouble(), 4.0) * 160.0

    /**
     * A non-null result means the server asked for a retry; verifyLinks waits and resends instead
     * of failing.
     */
    private fun parseRetryAfter(e: Throwable): Double? = GameScreens3.parseRetryAfter(e)

    /** Checks links from [spot] to the same side's spots on the map in its range, nearest first. */
    private suspend fun refreshCache(gameViewModel: GameViewModel, spot: Portal) {
        // Range is level⁴·160 m, so level 2 gives 2560 m and a negative level gives 0 m;
        // nearest-first order makes early batches cover the closest targets.
        val ids = gameViewModel.tiles
            .filter { it.id != spot.id && it.faction != null && it.faction == spot.faction }
            .filter { distanceMeters(LatLon(spot.lat, spot.lon), LatLon(it.lat, it.lon)) <= linkRangeM(spot.level) }
            .sortedBy { distanceMeters(LatLon(spot.lat, spot.lon), LatLon(it.lat, it.lon)) }
            .map { it.id }
        for (batch in ids.chunked(40)) {
            // Stops at the first failed batch, leaving later ids unchecked.
            if (!verifyLinks(gameViewModel, spot, batch, false)) return
        }
    }

    // ── Verify batch via link_check API ──

    suspend fun verifyLinks(gameViewModel: GameViewModel, origin: Portal, ids: List<Int>, ignoreCooldown: Boolean): Boolean {
        // Loops only to resend after a retry hint; any other error logs and returns false.
        while (true) {
            try {
                val resp = gameViewModel.retryOnScreenCall({
                    gameViewModel.repository.linkCheckSubmitIds(origin, ids, gameViewModel.credentials!!)
                }, false)
                val now = SystemClock.elapsedRealtime()
                // Tracks which sent ids came back, so the rest can be dropped from the cache.
                val returned = HashSet<Int>()
                (resp.targets ?: emptyList()).forEach { row ->
                    val pid = row.portalId
                    // Rows for ids outside this batch are ignored.
                    if (pid in ids) { rowCache[pid] = TimedEntry(origin.id, row, now); returned.add(pid) }
                }
                // Sent ids missing from the response lose their cached row, so stale results do
                // not linger; every sent id is unblocked whether or not it returned.
                ids.forEach { pid -> if (pid !in returned) rowCache.remove(pid); blockedIds.remove(pid) }
                stampFlow.intValue++
                return true
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) {
                val retryAfter = parseRetryAfter(e)
                if (retryAfter != null) {
                    // Clamped to 0.25–10 s: a hint of 30 waits 10 000 ms, a hint of 0.1 waits 250
                    // ms.
                    val ms = (retryAfter.coerceIn(0.25, 10.0) * 1000).toLong()
                    kotlinx.coroutines.delay(ms)
                    continue
                }
                AppLog.t("stamp link_check: ", GameViewModel.describeError(e), gameViewModel)
                // Only single-target checks mark ids blocked.
                if (ignoreCooldown) ids.forEach { blockedIds[it] = Unit }
            }
            return false
        }
    }

    // ── Batch check: all hackable + cacheable targets within range ──

    suspend fun checkNearbyLinks(gameViewModel: GameViewModel, hackable: List<KeyInfo>) {
        val spot = findNearestSpot(gameViewModel) ?: return
        val now = SystemClock.elapsedRealtime()
        // Keeps same-faction targets other than the origin, with non-zero coordinates, a positive
        // count and within link range. It skips a target with a row from this origin under 60 s
        // old; a 30 s-old row is skipped, while one from another origin is rechecked.
        val ids = hackable
            .filter { t ->
                t.portalId != spot.id
                    && t.faction != null && t.faction == gameViewModel.player?.faction
                    && (t.lat != 0.0 || t.lon != 0.0)
                    && t.count > 0
                    && distanceBetween(spot, t) <= Math.pow(maxOf(0, spot.level).toDouble(), 4.0) * 160.0
                    && (rowCache[t.portalId]?.let { it.index != spot.id || now - it.timestamp > 60_000 } ?: true)
            }
            .sortedWith(compareBy { distanceBetween(spot, it) })
            .map { it.portalId }
            .distinct()
        if (ids.isEmpty()) return
        val token = Any()
        tokens[spot.id] = token
        // Waits the profile's pause, clamped to 0–10 s, only between batches.
        ids.chunked(40).forEachIndexed { i, batch ->
            if (i > 0) { kotlinx.coroutines.delay((gameViewModel.profile2?.linkCheckPauseMs ?: 0L).coerceIn(0L, 10_000L)) }
            // Identity check: a newer run for this origin has replaced the token, so this one
            // stops.
            if (tokens[spot.id] !== token) return
            if (!verifyLinks(gameViewModel, spot, batch, false)) return
        }
    }

    // ── Proactive check for ONE portal ──

    suspend fun tryLinkCheck(gameViewModel: GameViewModel, spot: Portal, ignoreCooldown: Boolean) {
        // Skipped when the last attempt for this spot began under 3 s ago.
        if (!ignoreCooldown) {
            val last = lastAttempt[spot.id]
            if (last != null && SystemClock.elapsedRealtime() - last.timestamp < 3000) return
        }
        // Prevents two overlapping runs for the same spot.
        if (inProgress.containsKey(spot.id)) return
        inProgress.put(spot.id, Unit)
        // Recorded before the check runs, so a failed attempt still throttles the next call.
        lastAttempt.put(spot.id, TimedList(SystemClock.elapsedRealtime(), emptyList<Any>()))
        cooldown.remove(spot.id)
        // The finally block clears the in-progress mark even when the refresh throws or is
        // cancelled.
        try { coroutineScope { refreshCache(gameViewModel, spot) } }
        finally { inProgress.remove(spot.id) }
    }

    // ── Validate a single target ──

    suspend fun tryStamp(gameViewModel: GameViewModel, slot: Int, spot: Portal, ignoreCooldown: Boolean) {
        if (!ignoreCooldown) {
            val cached = rowCache[slot]
            // A row from the same origin under 3 s old is reused instead of checking again.
            if (cached != null && cached.index == spot.id && SystemClock.elapsedRealtime() - cached.timestamp < 3000) return
        }
        inFlight.put(slot, Unit)
        // Unblocked before checking; verifyLinks blocks the id again if this check fails.
        blockedIds.remove(slot)
        // Passes true so a failure marks this target blocked.
        try { coroutineScope { verifyLinks(gameViewModel, spot, listOf(slot), true) } }
        finally { inFlight.remove(slot) }
    }

}
