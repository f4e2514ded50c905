package app.ui2

import org.json.JSONObject

/** Creates a feature from a JSON object at the style's shape position; both kinds do the same. */
class JsonMapper(
    val source: MapController,
    val error: SegmentStyle,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * kind is never consulted. A p1 that is not a JSONObject, including null, fails the cast.
     */
    override fun invoke(p1: Any?): Any? =
        when (this.kind) {
            0 -> source.createFeatureWithoutId(error.shape!!.lat, error.shape!!.lon, p1 as JSONObject)
            else -> source.createFeatureWithoutId(error.shape!!.lat, error.shape!!.lon, p1 as JSONObject)
        }
}
