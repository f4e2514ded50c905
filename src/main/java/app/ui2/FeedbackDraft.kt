package app.ui2

import org.json.JSONArray
import org.json.JSONObject

/** A feedback message waiting in [FeedbackQueue]: its request id, kind, text, encoded images and creation time. */
data class FeedbackDraft(
    val reqId: String,
    val kind: String,
    val text: String,
    val images: List<String>,
    val timestamp: Long,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("req_id", reqId)
        .put("kind", kind)
        .put("text", text)
        .put("images", JSONArray(images))
        .put("ts", timestamp)
}

/** Reads a stored [FeedbackDraft]; an entry without a request id gives null. */
internal fun parsePost(o: JSONObject): FeedbackDraft? {
    val reqId = o.optString("req_id")
    if (reqId.isEmpty()) return null
    val arr = o.optJSONArray("images")
    val images = ArrayList<String>()
    if (arr != null) {
        for (i in 0 until arr.length()) images.add(arr.optString(i))
    }
    return FeedbackDraft(reqId, o.optString("kind"), o.optString("text"), images, o.optLong("ts"))
}
