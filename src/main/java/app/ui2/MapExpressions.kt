package app.ui2

import org.json.JSONArray
import org.maplibre.android.style.expressions.Expression

// A point on the map: the same latitude/longitude pair as LatLon.
typealias GeoPoint = LatLon

// A MapLibre expression in its JSON array form, e.g. jsonArray("get", "k").
fun jsonArray(vararg values: Any?): JSONArray = MapController.jsonArrayOf(*values)

// A JSON array expression or a number as a MapLibre expression.
fun toExpression(value: Any?): Expression = MapController.expressionOf(value)

// Expressions over the properties of an effect feature: k (kind key), t0 (start, s), d (duration, s),
// c and c2 (colours).
object FxExpressions {
    fun array(vararg values: Any?): JSONArray = jsonArray(*values)

    fun isKind(kind: EffectKind): JSONArray = array("==", array("get", "k"), kind.key)

    // Seconds since the effect's start; negative while the start is still ahead.
    fun elapsed(now: Double): JSONArray = array("-", now, array("get", "t0"))

    // elapsed / duration, clamped to 0–1.
    fun progress(now: Double): JSONArray =
        array("max", 0, array("min", 1, array("/", elapsed(now), array("max", 0.001, array("get", "d")))))

    fun baseColor(): JSONArray = array("to-color", array("coalesce", array("get", "c"), "#FFFFFF"))

    // Resting radius of wave ring 0–2, used when a feature carries no r0–r2.
    fun waveRadius(ring: Int): Double = 20.0 + 10.0 * ring
}

object PropertyExpressions {
    // The feature property `key`, or `fallback` when the feature lacks it.
    fun getOr(fallback: Any, key: String): JSONArray = jsonArray("coalesce", jsonArray("get", key), fallback)
}

object OpacityScaler {
    // The opacity expression multiplied by a factor; null when the factor is 1 (nothing to scale) or not finite.
    fun scale(opacity: Any, factor: Double): Any? {
        if (!factor.isFinite() || factor == 1.0) return null
        return jsonArray("*", opacity, factor)
    }
}
