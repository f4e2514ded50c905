/*
 * Reads cached portal cards for one player from a JSON file and returns pairs of pid and stats in
 * file order. The result is an empty list whenever the file is missing or unreadable, or belongs
 * to another player.
 */
package app.ui2

import java.io.File
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class ReadCachedCards(val file: File, val playerId: Int) {
    suspend fun read(): List<Pair<Int, CachedStats>> {
        val default = emptyList<Pair<Int, CachedStats>>()
        val obj: JSONObject
        try {
            if (!file.exists()) return default
            obj = JSONObject(file.readText())
            // A missing player key reads as -1.
            if (obj.optInt("player", -1) != playerId) return default
        } catch (e: Exception) { return default }
        return try {
        // Cards older than seven days are skipped.
        val cutoff = System.currentTimeMillis() - 604_800_000L
        val array = obj.optJSONArray("cards") ?: JSONArray()
        val list = ArrayList<Pair<Int, CachedStats>>()
        for (index in 0 until array.length())
            // Each entry is parsed on its own, so an entry that is malformed, stale or unparsable
            // is dropped without losing the others.
            runCatching {
                val entry = array.getJSONObject(index)
                val at = entry.getLong("at")
                val raw = entry.getJSONObject("raw")
                val card = if (at > cutoff) {
                    // Entries marked full go through IntegrityHelper together with their time.
                    // Others become stats with null extras and a false flag, or are dropped when
                    // parsing returns null.
                    if (entry.optBoolean("full")) IntegrityHelper.parsePortal(raw, at)
                    else ApiClient.parsePortal(raw)
                        ?.let { portal -> CachedStats(portal, null, null, false, at, raw) } }
                else null
                if (card != null) {
                    val pid = entry.getInt("pid")
                    Pair(pid, card); } else null }.getOrNull()?.let { list.add(it) }
        list } catch (e: Exception) { default }
    }
}
