/*
 * Acts as a MapView callback that redraws the overlay around a place. It pushes satellite
 * visibility into the MapHolder and builds one GeoJSON source, "pts". That source holds a polygon
 * approximating the radius, the nearby portals and subs flagged by whether they lie inside it, and
 * the place point. Fill, line and circle layers pick features by their "k" property and are merged
 * into one style string. The style is stored and applied through getMapAsync with a
 * MapStyleReadyCallback only when that string differs from the holder's currentStyle.
 */
package app.ui2

import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.maps.MapView
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class MapStyleUpdater(
    private val overlay: MapHolder,
    private val visible: Boolean,
    private val snapshot: ModSub,
    private val radiusMeters: Double,
) : (MapView) -> Unit {
    override fun invoke(mapView: MapView) {
        // Обновляем видимость спутника
        overlay.pendingUpdate = visible
        // The satellite toggle is applied only when a map exists and its style is fully loaded;
        // otherwise only pendingUpdate records the value.
        val map = overlay.map?.takeIf { it.style?.isFullyLoaded == true }
        if (map != null) {
            overlay.sat.setEnabled(visible, map)
        }

        // GeoJSON: кольцо + порталы и подуровни рядом + точка места по центру
        val features = JSONArray()
        // No ring is drawn for a zero or negative radius or for non-finite coordinates.
        if (radiusMeters > 0 && snapshot.lat.isFinite() && snapshot.lon.isFinite()) {
            // 111320 м на градус широты; кольцо из 64 отрезков, последняя точка замыкает его
            val rLat = radiusMeters / 111320.0
            // Longitude degrees shrink with cos(lat), and max keeps the divisor at least 1 near
            // the poles. For example, 1000 m at latitude 60 gives rLat ≈ 0.00898 and rLon ≈ 1000 /
            // 55660 ≈ 0.01797.
            val rLon = radiusMeters / max(1.0, 111320.0 * cos(snapshot.lat * Math.PI / 180))
            val ring = JSONArray()
            // i runs from 0 to 64 inclusive, giving 65 points, and i % 64 makes the last point
            // equal the first, closing the polygon.
            for (i in 0..64) {
                val t = (i % 64).toDouble() / 64 * 2 * Math.PI
                ring.put(JSONArray().put(snapshot.lon + rLon * cos(t)).put(snapshot.lat + rLat * sin(t)))
            }
            features.put(JSONObject()
                .put("type", "Feature")
                .put("properties", JSONObject().put("k", "ring"))
                .put("geometry", JSONObject().put("type", "Polygon").put("coordinates", JSONArray().put(ring)))
            )
        }
        for (th in snapshot.near) {
            val k = if (th.sub) "sub" else "portal"
            // A point at exactly the radius counts as outside, and with a radius of 0 none are
            // inside.
            val inside = th.dist < radiusMeters
            MapHolder.addFeature(features, th.lat, th.lon, k, inside)
        }
        MapHolder.addFeature(features, snapshot.lat, snapshot.lon, "place", false)

        // --- Стили ---
        val secondaryColor = Theme.darkColors.place
        val accentColor = Theme.darkColors.ring
        val primaryColor = Theme.darkColors.portal
        // accentHex holds the place colour and secondaryHex the portal colour; buildNearCase gets
        // ringHex and secondaryHex for subs and portals.
        val accentHex = MapHolder.formatHexColor(secondaryColor)
        val ringHex = MapHolder.formatHexColor(accentColor)
        val secondaryHex = MapHolder.formatHexColor(primaryColor)
        val collection = JSONObject().put("type", "geojson").put("data", JSONObject().put("type", "FeatureCollection").put("features", features))
        val layerArray = JSONArray()
        fun add(layer: JSONObject) { layerArray.put(layer) }

        // Layer order is drawing order, so the place marker, added last, is drawn on top.
        add(JSONObject().put("id", "ring-fill").put("type", "fill").put("source", "pts")
            .put("filter", MapHolder.buildKeyFilter("ring"))
            .put("paint", JSONObject().put("fill-color", ringHex).put("fill-opacity", 0.18)))
        add(JSONObject().put("id", "ring-line").put("type", "line").put("source", "pts")
            .put("filter", MapHolder.buildKeyFilter("ring"))
            .put(
                "paint",
                JSONObject().put("line-color", ringHex).put("line-width", 1).put("line-opacity", 0.7),
            ))

        add(JSONObject().put("id", "subs").put("type", "circle").put("source", "pts")
            .put("filter", MapHolder.buildKeyFilter("sub"))
            .put("paint", JSONObject()
                .put("circle-radius", 5).put("circle-opacity", 0)
                .put("circle-stroke-color", MapHolder.buildNearCase(ringHex, secondaryHex))
                .put("circle-stroke-width", 1.5)))

        add(JSONObject().put("id", "portals").put("type", "circle").put("source", "pts")
            .put("filter", MapHolder.buildKeyFilter("portal"))
            .put("paint", JSONObject()
                .put("circle-radius", 4)
                .put("circle-color", MapHolder.buildNearCase(ringHex, secondaryHex))))

        add(JSONObject().put("id", "place").put("type", "circle").put("source", "pts")
            .put("filter", MapHolder.buildKeyFilter("place"))
            .put("paint", JSONObject().put("circle-radius", 7).put("circle-color", "#000000")
                .put("circle-stroke-color", accentHex).put("circle-stroke-width", 2.5)))
        // A small accent dot is drawn over the centre of the black place disc.
        add(JSONObject().put("id", "place-dot").put("type", "circle").put("source", "pts")
            .put("filter", MapHolder.buildKeyFilter("place"))
            .put("paint", JSONObject().put("circle-radius", 2.5).put("circle-color", accentHex)))

        val baseStyleJson = MapStyle.cachedStyleJson
        val sourcesJson = JSONObject().put("pts", collection)
        val styleJson = MapStyle.buildMergedStyle(sourcesJson, layerArray)

        // Comparing the whole style string skips reloading when nothing changed; currentStyle is
        // set before the async callback runs.
        if (styleJson != overlay.currentStyle) {
            overlay.currentStyle = styleJson
            overlay.mapView.getMapAsync(MapStyleReadyCallback(overlay, styleJson, snapshot))
        }
    }
}
