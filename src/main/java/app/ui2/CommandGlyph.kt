/*
 * Describes a command glyph and turns it into a JSON object.
 */
package app.ui2

import org.json.JSONArray
import org.json.JSONObject

data class CommandGlyph(
    @JvmField
    val id: String,
    val name: String?,
    @JvmField
    val path: List<Any?>,
    val bypass: Set<Pair<Int, Int>>,
) {
    fun toJson(): JSONObject {
        // A null name is written as JSON null, so the name key is still present.
        val root = JSONObject().put("id", id).put("name", name ?: JSONObject.NULL).put("path", JSONArray(path))
        // The bypass key is left out when the set is empty. Each pair such as (3, 5) is written as
        // [3,5].
        if (bypass.isNotEmpty()) {
            val bypassArray = JSONArray()
            for (pair in bypass) {
                bypassArray.put(JSONArray().put(pair.first).put(pair.second))
            }
            root.put("bypass", bypassArray)
        }
        return root
    }
}
