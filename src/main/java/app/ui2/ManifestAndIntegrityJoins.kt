package app.ui2

import org.json.JSONObject

// Every index of the range but the last n, for loops over neighbouring pairs.
internal fun IntRange.dropLast(n: Int): List<Int> = toList().dropLast(n)

@Volatile
private var glyphRefreshAgain = false

// Set while a manifest refresh runs to ask it for one more pass.
var GlyphManager.pendingRefresh: Boolean
    get() = glyphRefreshAgain
    set(value) { glyphRefreshAgain = value }

// Sends the integrity token, or the code of the error that kept it from being made, and reads
// the server's verdict.
suspend fun ApiClient.submitIntegrityResult(token: String?, error: String?): PlayAnswer {
    val body = JSONObject()
    if (token != null) body.put("token", token)
    if (error != null) body.put("error", error)
    val json = post("/v1/play/integrity", body)
    return PlayAnswer(
        json.optBoolean("ok"),
        json.optString("status").takeIf { it.isNotEmpty() },
        json.optString("code").takeIf { it.isNotEmpty() },
    )
}

// The style's JSON as last loaded; empty before any load.
val MapStyle.json: JSONObject
    get() = cachedJson() ?: JSONObject()
