/*
 * Counts unseen submission activity per game from a prefs marker of the form "timestamp|id,id".
 * countUnseen adds sub notices newer than the timestamp to failed draft and photo ids missing from
 * the list. markSeen rewrites the marker and increments badgeCounter, which countUnseen reads so
 * Compose readers recompose.
 */
package app.ui2

import androidx.compose.runtime.mutableIntStateOf
import kotlin.math.max

object SubsBadge {
    val badgeCounter = mutableIntStateOf(0)
    /** The counter, as the Java callers name it. */
    @JvmField
    val state = badgeCounter
    fun badgeText(count: Int?): String? {
        val n = countUnseen(count)
        // For example, 12 gives "9+", 3 gives "3", and 0 gives null so no badge shows.
        return n.takeIf { it > 0 }?.let { if (it > 9) "9+" else "$it" }
    }

    fun countUnseen(gameId: Int?): Int {
        badgeCounter.intValue // maintain deps
        val id = gameId ?: return 0
        val seen = AppContext.prefs.getString(seenKey(id), null)
        // A missing marker or an unparsable timestamp returns 0, so a game never marked seen shows
        // no badge.
        val (tsSeen, valsSeen) = seen?.let {
            val ts = it.substringBefore('|').toDoubleOrNull() ?: return@let null
            val vals = it.substringAfter('|', "").split(',').filter { s -> s.isNotEmpty() }.toSet()
            ts to vals
        } ?: return 0
        return listSubs().count { (it.ts ?: 0.0) > tsSeen } + listFailed(id).count { it !in valsSeen }
    }

    fun seenKey(gameId: Int): String = "subs_seen_$gameId"

    @JvmStatic
    fun markSeen(gameId: Int?) {
        val id = gameId?.takeIf { it > 0 } ?: return
        // The max keeps the marker at or past the newest sub timestamp even when the device clock
        // lags.
        val ts = max(System.currentTimeMillis() / 1000.0, listSubs().maxOfOrNull { it.ts ?: 0.0 } ?: 0.0)
        val value = "$ts|${listFailed(id).joinToString(",")}"
        if (AppContext.prefs.getString(seenKey(id), null) == value) return
        AppContext.prefs.edit().putString(seenKey(id), value).apply()
        badgeCounter.intValue++
    }

    fun listSubs(): List<Notice> =
        NoticeStore.notices.filter { it.kind == "sub" && !it.isPhotoSub }

    fun listFailed(gameId: Int): List<String> =
        SubmitQueue.draftsForGame(gameId).filter { it.state == "failed" }.map { it.id } +
        PhotoQueue.itemsForGame(gameId).filter { it.state == "failed" }.map { it.id }
}
