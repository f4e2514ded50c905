/*
 * Builds a SubNearby from a region object in three parts. The first is one list of Spot entries.
 * The second is min_dist_m, which becomes 0.0 when optFiniteDouble yields null. The third is
 * radius_m, passed on as it comes, null included. Portal spots come before sub spots because the
 * two mapped lists are joined with plus, and a missing array adds nothing.
 */
package app.ui2

import org.json.JSONObject

object PortalParser {
    // Entries from "portals" are flagged false, entries from "subs" true; entries without lat/lon are skipped.
    @JvmStatic
    internal fun parseRegion(r: JSONObject): SubNearby = SubNearby(
        (JsonUtils.optJSONArrayOrNull("portals", r)?.let { array ->
        (0 until array.length()).mapNotNull { i ->
            val o = array.optJSONObject(i) ?: return@mapNotNull null
            // An exception while reading one entry drops only that entry, and the rest of the
            // array is still parsed.
            try {
                val la = JsonUtils.optFiniteDouble("lat", o)
                val lo = JsonUtils.optFiniteDouble("lon", o)
                // An entry needs both coordinates, but a null name is still accepted.
                if (la != null && lo != null) {
                    Spot(la, lo,
                            JsonUtils.optStringOrNull("name", o),
                            false)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
        } ?: emptyList()) + (
        JsonUtils.optJSONArrayOrNull("subs", r)?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                val o = array.optJSONObject(i) ?: return@mapNotNull null
                // The rules match the portals loop, except that the last Spot argument is true.
                try {
                    val la = JsonUtils.optFiniteDouble("lat", o)
                    val lo = JsonUtils.optFiniteDouble("lon", o)
                    if (la != null && lo != null) {
                        Spot(la, lo,
                                JsonUtils.optStringOrNull("name", o),
                                true)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            }
        } ?: emptyList()),
        JsonUtils.optFiniteDouble("min_dist_m", r) ?: 0.0,
        JsonUtils.optFiniteDouble("radius_m", r))
}
