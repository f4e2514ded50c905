package app.ui2

import org.json.JSONArray
import org.json.JSONObject

/** The id of the target portal a link check row is about. */
val LinkCheckRow.portalId: Int get() = portal_id

/**
 * Asks the server whether links from a portal to a batch of targets can be made:
 * /v1/link_check {portal_id, targets: [ids]}.
 */
object LinkCheckApi {
    suspend fun linkCheckSubmitIds(origin: Portal, ids: List<Int>, token: String): LinkCheckResponse {
        val body = JSONObject().put("portal_id", origin.id).put("targets", JSONArray(ids))
        val o = ApiClient.request("/v1/link_check", body, token = token)
        val rows = ArrayList<LinkCheckRow>()
        val arr = JsonUtils.optJSONArrayOrNull("targets", o)
        if (arr != null) for (i in 0 until arr.length()) {
            val r = arr.optJSONObject(i) ?: continue
            val pid = JsonUtils.optInteger("portal_id", r) ?: continue
            val d = JsonUtils.optJsonObjectOrNull("detail", r)
            val p = JsonUtils.optJsonObjectOrNull("preview", r)
            rows.add(LinkCheckRow(
                pid,
                JsonUtils.optBooleanOrNull("ok", r) == true,
                JsonUtils.optStringOrNull("result", r) ?: "",
                d?.let {
                    LinkCheckDetail(
                        JsonUtils.optFiniteDouble("dist_m", it), JsonUtils.optFiniteDouble("range_m", it),
                        JsonUtils.optInteger("limit", it), JsonUtils.optInteger("link_id", it),
                        JsonUtils.optInteger("origin", it), JsonUtils.optInteger("target", it),
                        JsonUtils.optStringOrNull("a", it), JsonUtils.optStringOrNull("b", it),
                        JsonUtils.optStringOrNull("side", it), JsonUtils.optInteger("field_id", it),
                        JsonUtils.optInteger("need", it),
                    )
                },
                p?.let {
                    LinkPreview(
                        JsonUtils.optJSONArrayOrNull("fields", it)?.let { f -> ArrayList((0 until f.length()).map { j -> f.opt(j) }) },
                        JsonUtils.optLong("mu", it), JsonUtils.optInteger("ap", it),
                    )
                },
            ))
        }
        return LinkCheckResponse(JsonUtils.optInteger("portal_id", o), JsonUtils.optStringOrNull("nonce", o) ?: "", rows)
    }
}
