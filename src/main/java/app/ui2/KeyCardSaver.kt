/*
 * Saves cached card stats for a player as JSON through a temporary file that is then renamed over
 * the target file. Any exception is caught and ignored, so a failed save leaves no sign.
 */
package app.ui2

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class KeyCardSaver(
    private val cards: List<Pair<Int, CachedStats>>,
    private val outputFile: File,
    private val playerId: Int,
) {
    fun save() {
        try {
            val jsonArray = JSONArray()
            cards.forEach { (pid, stats) ->
                val raw = stats.raw ?: return@forEach
                // From raw, only keys made entirely of digits are kept, because the
                // JSONObject(source, names) constructor copies just the listed names.
                jsonArray.put(
                    JSONObject()
                        .put("pid", pid)
                        .put("at", stats.at)
                        .put("full", stats.full)
                        .put("raw", JSONObject(raw, raw.keys().asSequence().filter { it.all(Char::isDigit) }.toList().toTypedArray()))
                )
            }
            // Written to a temporary file first, then renamed over the target.
            val tempFile = File(outputFile.parentFile, "key-cards.json.tmp")
            tempFile.writeText(
                JSONObject().put("player", playerId).put("cards", jsonArray).toString(),
            )
            // If the rename fails, the temporary file is deleted and the target is not touched by
            // this call.
            if (!tempFile.renameTo(outputFile)) {
                tempFile.delete()
            }
        } catch (_: Exception) {
        }
    }
}
