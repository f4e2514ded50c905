/*
 * Holds phase durations in seconds and emits them as whole milliseconds, clamping negatives: 0.25
 * gives 250, -0.1 gives 0.
 */
package app.ui2

import org.json.JSONObject
import kotlin.math.roundToInt

data class GlyphPhases(val show: Double, val countdown: Double, val confirm: Double) {
    fun toJson(): JSONObject = JSONObject()
        .put("show_ms", (show * 1000.0).roundToInt().coerceAtLeast(0))
        .put("countdown_ms", (countdown * 1000.0).roundToInt().coerceAtLeast(0))
        .put("confirm_ms", (confirm * 1000.0).roundToInt().coerceAtLeast(0))
}
