package app.ui2

import org.json.JSONObject

/** Parses the submission limits object; a null object gives null. */
object SubmitRulesParser {
    /**
     * A null object gives null; a missing field gives null unless a default follows.
     */
    fun parse(r: JSONObject?): SubLimits? = r?.let {
        val rep = GameScreens2.optJsonObjectOrNull("report_reasons", it)
        // Fields are passed in the constructor's order.
        SubLimits(
            GameScreens2.optInteger("min_level", it), GameScreens2.optInteger("per_day", it),
            GameScreens2.optInteger("used_today", it),
            GameScreens2.optFiniteDouble("min_dist_m", it),
            GameScreens2.optFiniteDouble("photo_max_mb", it),
            can_submit = GameScreens2.optBooleanOrNull("can_submit", it) != false,
            refusal = GameScreens2.optStringOrNull("refusal", it),
            name_max = GameScreens2.optInteger("name_max", it) ?: 80,
            descr_max = GameScreens2.optInteger("descr_max", it) ?: 500,
            app_radius_m = GameScreens2.optFiniteDouble("app_radius_m", it),
            app_gallery = GameScreens2.optBooleanOrNull("app_gallery", it) == true,
            left_today = GameScreens2.optInteger("left_today", it),
            wait_s = GameScreens2.optFiniteDouble("wait_s", it),
            report_reasons = rep?.let { m -> m.keys().asSequence()
                .mapNotNull { k -> GameScreens2.jsonValue(k, m) }.toMap() },
            photo_px = GameScreens2.optInteger("photo_px", it))
    }
}
