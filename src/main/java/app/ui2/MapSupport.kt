package app.ui2

import org.json.JSONArray
import java.net.URI

// What RenderStats counts per second.
enum class StatKind { MAP_CREATED, UPDATE, SYNC, SOURCE_SET, IMAGE }

typealias RenderStat = StatKind

// The owner of a particle route: a link, a field or a lamp.
enum class LayerKind(
    /** The value of a feature's "k" property for this layer ([ExpressionBuilder.kindFilter]). */
    @JvmField val code: String,
) { LINK("link"), FIELD("field"), LAMP("lamp") }

// The tile source kind the map shows.
typealias TileMode = SourceType

// Tile hosts and failure counters live in MapNetworkConfig.
typealias TileHostCache = MapNetworkConfig

object TileUrls {
    // The lower-case host of a tile URL template such as https://a.example/{z}/{x}/{y}.png, or null.
    @JvmStatic
    fun hostOf(url: String): String? = runCatching {
        URI(url.replace(Regex("\\{[^}]*\\}"), "0")).host?.lowercase()
    }.getOrNull()
}

object ExpressionArrays {
    // A MapLibre expression in its JSON array form.
    @JvmStatic
    fun of(vararg values: Any?): JSONArray = jsonArray(*values)

    // Radius of wave ring i: the feature's r<i>, else the resting radius.
    @JvmStatic
    fun waveRadius(ring: Int): JSONArray = PropertyExpressions.getOr(FxExpressions.waveRadius(ring), "r$ring")
}

object ZoomExpr {
    // The interpolate-over-zoom expression with every stop moved by offset zoom levels; null when
    // offset is 0 or the expression does not interpolate over ["zoom"].
    @JvmStatic
    fun shift(expression: JSONArray, offset: Double): JSONArray? {
        if (offset == 0.0 || !offset.isFinite()) return null
        if (expression.length() < 5 || expression.optString(0) != "interpolate") return null
        val input = expression.optJSONArray(2) ?: return null
        if (input.length() != 1 || input.optString(0) != "zoom") return null
        val shifted = JSONArray()
        for (i in 0 until expression.length()) {
            val value = expression.get(i)
            // Stops sit at 3, 5, 7 …; their outputs at 4, 6, 8 … stay as they are.
            if (i >= 3 && (i - 3) % 2 == 0 && value is Number) shifted.put(value.toDouble() + offset) else shifted.put(value)
        }
        return shifted
    }
}

// Matches fading entries (key to item and fade end time) whose fade has ended by now; kind names
// the list (1 piles, 2 globs).
class FadeExpiry(val kind: Int, val now: Double) : (Map.Entry<*, Pair<*, *>>) -> Boolean {
    override fun invoke(entry: Map.Entry<*, Pair<*, *>>): Boolean = ((entry.value.second as? Number)?.toDouble() ?: 0.0) <= now
}
