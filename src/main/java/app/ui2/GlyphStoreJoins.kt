package app.ui2

// ---- GlyphSetStore's helpers ----

/** Reading one field of a JSON error body. */
object JsonScreenContent {
    /** The string under key in the JSON object text; null when the text is not an object or the field is missing or empty. */
    fun getJsonString(json: String?, key: String): String? {
        if (json.isNullOrEmpty()) return null
        return runCatching { org.json.JSONObject(json).optString(key, "") }.getOrNull()?.takeIf { it.isNotEmpty() }
    }
}

/** The text shown when a request could not be made or answered. */
fun Messages.requestFailedMessage(): String = errorMessage()
