/*
 * Reads one key from the held JSONObject in a way chosen by kind, and returns a pair, a bare
 * value, or null when nothing usable is found.
 */
package app.ui2

import app.lambda.StringUtils2
import org.json.JSONObject

class JsonValueParser(val json: JSONObject, private val kind: Int) : (String) -> Any? {
    override fun invoke(s: String): Any? {
        return when (kind) {
            0 -> {
                val number = JsonUtils.optLong(s, json)
                if (number != null) Pair(s, number) else null
            }
            // Kinds 1 and 2 also need the key itself to parse as an integer, so key "7" gives
            // Pair(7, n), with n taken from optInteger.
            1, 2 -> {
                val x = StringUtils2.parseIntOrNull(s)
                if (x != null) {
                    val intValue = x.toInt()
                    val number = JsonUtils.optInteger(s, json)
                    if (number != null) {
                        val intValue1 = number.toInt()
                        Pair(intValue, intValue1)
                    } else null
                } else null
            }
            // Kinds 3 and 4 return the optFiniteDouble result directly, not wrapped in a pair.
            3, 4 -> JsonUtils.optFiniteDouble(s, json)
            else -> {
                val s1 = JsonUtils.optStringOrNull(s, json)
                if (s1 != null) Pair(s, s1) else null
            }
        }
    }
}
