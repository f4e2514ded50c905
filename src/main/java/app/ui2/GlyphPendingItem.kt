/*
 * Holds one glyph draw kept for later sending and builds its glyph_submit request object. The
 * object carries the portal, session, drawn array, an optional pocket flag and a copy of timing
 * whose idle_ms is worked out at send time.
 */
package app.ui2

import app.ui2.ApiClient
import org.json.JSONArray
import org.json.JSONObject

data class GlyphPendingItem(
    @JvmField val player: Int,
    @JvmField val portal: Int,
    @JvmField val session: Int,
    @JvmField val drawn: JSONArray,
    @JvmField val timing: JSONObject,
    @JvmField val idleMs: Long,
    @JvmField val firstMs: Long,
    @JvmField val pocket: Boolean?,
) {
    companion object {
        @JvmStatic
        fun toJson(item: GlyphPendingItem): JSONObject {
            // Re-parsing timing into a new JSONObject leaves the item's own timing unchanged. The
            // elapsed part is clamped at zero: firstMs = now − 5000 with idleMs 1200 gives 6200,
            // and a firstMs later than now gives just idleMs.
            val now = System.currentTimeMillis()
            // stored idle time plus the time elapsed since the first draw
            val jt = JSONObject(item.timing.toString())
                .put("idle_ms", Math.max(0L, now - item.firstMs) + item.idleMs)
            val r = ApiClient.jsonOf("type", "glyph_submit")
                .put("portal_id", item.portal)
                .put("session", item.session)
                .put("drawn", item.drawn)
                .put("timing", jt)
            // pocket is written only when set, so a null leaves the key out of the request.
            item.pocket?.let { r.put("pocket", it) }
            return r
        }
    }
}
