/*
 * Saves a copy of the JSON object as the cache file for id. Only the keys NetworkLoader.kind
 * accepts are kept, wrapped with the player id and a timestamp.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.io.File

class JsonFileWriter(
    val o: JSONObject,
    val id: String,
    val me: Int?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val keys = o.keys().asSequence().filter(NetworkLoader::kind).toList()
            val filtered = JSONObject(o, keys.toTypedArray())

            val file = MathUtil.cacheFileFor(id)
            val tmp = File(file.parentFile, "$id.json.tmp")

            val doc = JSONObject()
                .put("player", me!!)
                .put("at", System.currentTimeMillis())
                .put("raw", filtered)
            tmp.writeText(doc.toString())

            // If the rename fails, the temp file is deleted. Any exception, including one from a
            // null me, ends the write silently.
            if (!tmp.renameTo(file)) tmp.delete()
        } catch (_: Exception) {}
    }
}
