/*
 * Keeps one player's local notices as JSON in shared preferences, at most 30 stored and only those
 * under seven days old returned. Adding puts a new notice in front and saves; marking read
 * rewrites the list only when something is unread. Each save also posts AudioTask(4) to the main
 * thread.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import app.audio.AudioTask
import androidx.compose.runtime.mutableIntStateOf

internal object NoticeStore2 {
    val notices = mutableIntStateOf(0)

    @Synchronized
    fun addNotice(playerId: Int, kind: String?, title: String?, body: String) {
        if (playerId <= 0) return
        val now = System.currentTimeMillis() / 1000.0
        // Id is the millisecond clock modulo a billion, at least 1, stored negated:
        // 1_700_000_123_456 ms gives -123456.
        val id = (System.currentTimeMillis() % 1_000_000_000L).toInt().coerceAtLeast(1)
        saveNotices(playerId, listOf(Notice(-id, kind, now, title, body)) + loadNotices(playerId))
    }

    fun loadNotices(playerId: Int?): List<Notice> {
        if (playerId == null || playerId <= 0) return emptyList()
        // A missing or unparsable value, or one saved for another player, yields an empty list.
        return runCatching { AppContext.getPrefs().getString("local_notices", null) ?: return emptyList() }
            .mapCatching { org.json.JSONObject(it) }
            .getOrNull()
            ?.takeIf { it.optInt("player", 0) == playerId }
            ?.let { obj ->
                val cutoff = System.currentTimeMillis() / 1000.0 - 7 * 24 * 60 * 60
                val arr = obj.optJSONArray("items")
                buildList {
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            GameScreens2.parseNotification(arr.optJSONObject(i)?:continue)?.let { add(it) }
                        }
                    }
                }.filter { (it.ts ?: 0.0) >= cutoff }
            } ?: emptyList()
    }

    /**
     * The whole stored object is replaced, so notices saved for any other player are dropped.
     */
    fun saveNotices(playerId: Int, values: List<Notice>) {
        AppContext.getPrefs().edit()
            .putString("local_notices", org.json.JSONObject()
                .put("player", playerId)
                .put("items", org.json.JSONArray(values.take(30).map { it.toJson() }))
                .toString())
            .apply()
        Handler(Looper.getMainLooper()).post(AudioTask(4))
    }

    @Synchronized
    fun markRead(playerId: Int?) {
        // Saves only when some notice is unread, so no rewrite and no AudioTask happen otherwise.
        loadNotices(playerId ?: return).takeIf { list -> list.isNotEmpty() && list.any { !it.read } }
            ?.let { saveNotices(playerId, it.map(Notice::markRead)) }
    }
}
