package util

import org.json.JSONObject

/** Builds JSON objects from key, value pairs given in turn. */
object Json {
    /** An object of the pairs in [keysAndValues], e.g. obj("type", "Point") gives {"type":"Point"}. */
    fun obj(vararg keysAndValues: Any?): JSONObject {
        val o = JSONObject()
        var i = 0
        while (i + 1 < keysAndValues.size) {
            o.put(keysAndValues[i] as String, keysAndValues[i + 1])
            i += 2
        }
        return o
    }

    fun objectOf(vararg keysAndValues: Any?): JSONObject = obj(*keysAndValues)
}
