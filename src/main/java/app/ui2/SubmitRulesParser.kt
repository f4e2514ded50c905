/*
 * Maps a rules JSON object field by field into SubLimits through JsonUtils readers, filling
 * defaults for a few missing values.
 */
package app.ui2

import org.json.JSONObject

/** Parses the submission limits object; a null object gives null. */
object SubmitRulesParser {
    fun parse(r: JSONObject?): SubLimits? = r?.let {
        // Each report_reasons key goes through GameScreens2.jsonValue; null results are dropped,
        // and a missing object leaves the map null.
        val rep = JsonUtils.optJsonObjectOrNull("report_reasons", it)
        // can_submit is true unless the field is explicitly false, app_gallery only when
        // explicitly true; name_max and descr_max default to 80 and 500.
        SubLimits(
            JsonUtils.optInteger("min_level", it), JsonUtils.optInteger("per_day", it),
            JsonUtils.optInteger("used_today", it),
            JsonUtils.optFiniteDouble("min_dist_m", it),
            JsonUtils.optFiniteDouble("photo_max_mb", it),
            can_submit = JsonUtils.optBooleanOrNull("can_submit", it) != false,
            refusal = JsonUtils.optStringOrNull("refusal", it),
            name_max = JsonUtils.optInteger("name_max", it) ?: 80,
            descr_max = JsonUtils.optInteger("descr_max", it) ?: 500,
            app_radius_m = JsonUtils.optFiniteDouble("app_radius_m", it),
            app_gallery = JsonUtils.optBooleanOrNull("app_gallery", it) == true,
            left_today = JsonUtils.optInteger("left_today", it),
            wait_s = JsonUtils.optFiniteDouble("wait_s", it),
            report_reasons = rep?.let { m -> m.keys().asSequence()
                .mapNotNull { k -> GameScreens2.jsonValue(k, m) }.toMap() },
            photo_px = JsonUtils.optInteger("photo_px", it))
    }
}
