package app.ui2

import org.json.JSONArray
import org.json.JSONObject

/**
 * Typed reads of a server answer. Each gives null when the key is missing, holds JSON null or
 * holds a value of another type.
 */
object JsonUtils {
    /** The string under [key]. */
    fun optStringOrNull(key: String, json: JSONObject): String? = json.opt(key) as? String

    /** The number under [key] as an Int, truncated toward zero; NaN and infinities give null. */
    fun optInteger(key: String, json: JSONObject): Int? =
        (json.opt(key) as? Number)?.toDouble()?.takeIf { it.isFinite() }?.toInt()

    /** The number under [key] as a Long, truncated toward zero; NaN and infinities give null. */
    fun optLong(key: String, json: JSONObject): Long? =
        when (val n = json.opt(key)) {
            is Long -> n
            else -> (n as? Number)?.toDouble()?.takeIf { it.isFinite() }?.toLong()
        }

    /** The number under [key] as a Double; NaN and infinities give null. */
    fun optFiniteDouble(key: String, json: JSONObject): Double? =
        (json.opt(key) as? Number)?.toDouble()?.takeIf { it.isFinite() }

    /** The boolean under [key]. */
    fun optBooleanOrNull(key: String, json: JSONObject): Boolean? = json.opt(key) as? Boolean

    /** The object under [key]. */
    fun optJsonObjectOrNull(key: String, json: JSONObject): JSONObject? = json.opt(key) as? JSONObject

    /** The array under [key]. */
    fun optJSONArrayOrNull(key: String, json: JSONObject): JSONArray? = json.opt(key) as? JSONArray

    /** The keys of [json] whose value is a whole number above 0, in order; a null object gives an empty map. */
    fun parsePositiveIntMap(json: JSONObject?): Map<String, Int> {
        val map = LinkedHashMap<String, Int>()
        if (json == null) return map
        for (key in json.keys()) {
            val n = optInteger(key, json) ?: continue
            if (n > 0) map[key] = n
        }
        return map
    }

    /** The string entries of [array], in order; entries of other types are skipped. */
    fun jsonToStringList(array: JSONArray): List<String> =
        (0 until array.length()).mapNotNull { array.opt(it) as? String }
}
