/*
 * Hosts a texture-mode MapLibre view inside a MarkerTouchLayout for placing a pin within a radius
 * around a center. The map and its style arrive asynchronously, and only after the style loads are
 * the features pushed and the camera fitted. Both steps read `state` and return early while it is
 * null. buildFeatures turns the state into a GeoJSON FeatureCollection that pushGeoJson writes
 * into the style's "pts" source. clampPosition pulls a proposed position back onto the radius
 * before reporting it through onPositionChanged. precomputeAnchor adjusts touch points near the
 * satellite overlay's bottom edge.
 */
package app.ui2

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.widget.FrameLayout
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class PinPickerMap(ctx: Context) {
    val density: Float = ctx.resources.displayMetrics.density
    val mapView: MapView
    val overlay: SatelliteLayerController
    val container: MarkerTouchLayout
    /**
     * Stays null until getMapAsync calls back, and style stays null until setStyle finishes, so
     * every method that uses them checks them first.
     */
    var map: MapLibreMap? = null
    var style: Style? = null
    var state: PinSelectionState? = null
    var onPositionChanged: (LatLon) -> Unit = {}
    /**
     * The last string the source accepted. pushGeoJson compares against it to skip identical
     * updates.
     */
    var lastGeoJson: String? = null
    /**
     * Set by fitCamera, so the automatic camera move happens at most once while this stays true.
     */
    var zoomed = false
    var ready = false
    var initialized = false
    /**
     * Whether the previous clampPosition call had to move the point. The haptic plays only on the
     * step from inside to outside.
     */
    var wasOffTarget = false
    var pending = false
    var anchor = PointF(0f, 0f)
    // The satellite layer under the name the style-loaded handler uses.
    val sat: SatelliteLayerController get() = overlay
    // Cleared when a new style loads.
    var styleCache: String? = null

    init {
        val wasInitted = MapNetworkConfig.initialized
        MapNetworkConfig.initMapLibre(ctx)
        val options = MapLibreMapOptions.createFromAttributes(ctx)
            .textureMode(true)
            .logoEnabled(false)
            .attributionEnabled(false)
            .compassEnabled(false)
            .rotateGesturesEnabled(false)
            .tiltGesturesEnabled(false)
        mapView = MapView(ctx, options)
        // No saved instance state is passed, so the view always starts fresh.
        mapView.onCreate(null)
        overlay = SatelliteLayerController(mapView)
        container = MarkerTouchLayout(this, ctx)
        container.addView(mapView, FrameLayout.LayoutParams(-1, -1))
        mapView.getMapAsync { readyMap ->
            map = readyMap
            readyMap.uiSettings.isRotateGesturesEnabled = false
            readyMap.uiSettings.isTiltGesturesEnabled = false
            readyMap.uiSettings.isAttributionEnabled = false
            readyMap.uiSettings.isLogoEnabled = false
            readyMap.setStyle(MapNetworkConfig.currentStyle()) { loadedStyle ->
                style = loadedStyle
                // A newly loaded style has its own empty source, so clearing this stops
                // pushGeoJson from skipping the first write as a duplicate.
                lastGeoJson = null
                ready = true
                pushGeoJson()
                fitCamera()
            }
        }
    }

    fun fitCamera() {
        val currentMap = map ?: return
        val currentState = state ?: return
        // zoomed is set before moveCamera, so a failed move is not retried either.
        if (zoomed) return
        val latitude = currentState.center.lat
        val longitude = currentState.center.lon
        if (!latitude.isFinite() || !longitude.isFinite()) return
        zoomed = true
        // Zoom level at which the radius spans about 80 px.
        val safeRadius = currentState.radiusM.coerceAtLeast(30.0)
        // Radius is floored at 30 m and cos(latitude) at 0.05. For example, at latitude 0 with
        // radius 100 m: 78271.517 / (100/80) ≈ 62617.
        val metersPerPixel = 78271.517 * max(0.05, cos(Math.PI * latitude / 180.0)) / (safeRadius / 80.0)
        // log2(62617) ≈ 15.93, which is kept within 3..19.
        val zoom = min(19.0, max(3.0, ln(metersPerPixel) / ln(2.0)))
        runCatching { currentMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(LatLng(latitude, longitude)).zoom(zoom).build())) }
    }

    fun pushGeoJson() {
        val currentStyle = style ?: return
        val geoJson = JSONObject().put("type", "FeatureCollection").put("features", buildFeatures()).toString()
        if (geoJson == lastGeoJson) return
        currentStyle.getSourceAs<GeoJsonSource>("pts")?.let { source ->
            runCatching {
                source.setGeoJson(geoJson)
                // Set only after setGeoJson succeeds, so a failed write is tried again on the next
                // call.
                lastGeoJson = geoJson
            }
        }
    }

    // Keeps the position inside the radius around the center.
    fun clampPosition(position: LatLon) {
        val currentState = state ?: return
        val center = currentState.center
        // Flat approximation: 111320 m per degree of latitude, and that times cos(center latitude)
        // per degree of longitude.
        val lngMeters = 111320.0 * max(0.05, cos(center.lat * Math.PI / 180.0))
        val dx = (position.lon - center.lon) * lngMeters
        val dy = (position.lat - center.lat) * 111320.0
        val distance = hypot(dx, dy)
        val radius = currentState.radiusM
        // Example: center (0,0), radius 100 m, position lat 0.001. Then dy ≈ 111.3 m, scale ≈
        // 0.898, and the result is lat ≈ 0.000898 on the circle. A radius of zero or less, or a
        // non-finite distance, leaves the position as it is.
        val clamped = if (radius > 0.0 && distance > radius && distance.isFinite()) {
            val scale = radius / distance
            LatLon(center.lat + dy * scale / 111320.0, center.lon + dx * scale / (111320.0 * max(0.05, cos(center.lat * Math.PI / 180.0))))
        } else {
            position
        }
        val changed = clamped != position
        if (changed && !wasOffTarget) {
            Haptics.playAmbientTap()
        }
        wasOffTarget = changed
        // A non-finite position is passed through by the unclamped branch and then dropped here
        // without calling back.
        if (clamped.lat.isFinite() && clamped.lon.isFinite()) {
            onPositionChanged(clamped)
        }
    }

    fun buildFeatures(): JSONArray {
        val array = JSONArray()
        val currentState = state ?: return array
        val radius = currentState.radiusM
        if (radius > 0.0 && currentState.center.lat.isFinite() && currentState.center.lon.isFinite()) {
            val latRadius = radius / 111320.0
            // The circle is drawn in degrees, with the longitude radius widened by 1/cos(latitude)
            // so it stays round in meters.
            val lngRadius = radius / max(1.0, 111320.0 * cos(currentState.center.lat * Math.PI / 180.0))
            // 65 points, the last one closing the ring.
            val ring = JSONArray()
            repeat(65) { index ->
                val angle = Math.PI * 2.0 * ((index % 64) / 64.0)
                ring.put(JSONArray().put(currentState.center.lon + cos(angle) * lngRadius).put(currentState.center.lat + sin(angle) * latRadius))
            }
            array.put(
                JSONObject().put("type", "Feature")
                    .put("properties", JSONObject().put("k", "area"))
                    .put("geometry", JSONObject().put("type", "Polygon").put("coordinates", JSONArray().put(ring))),
            )
        }
        // Features are added in the order area, others, center, pin. The "k" property tells them
        // apart.
        currentState.others.forEach { addPointFeature(array, it, "o") }
        addPointFeature(array, currentState.center, "here")
        addPointFeature(array, currentState.pin, "mark")
        return array
    }

    // Touches below the top of the 30 dp strip at the overlay's bottom edge are moved up to that top.
    fun precomputeAnchor(map: MapLibreMap, x: Float, y: Float): PointF {
        var bounds: RectF? = null
        val currentQuad = overlay.mapQuad
        // Without a quad, or with the overlay off, or if either corner fails to project, the touch
        // is returned unchanged.
        if (currentQuad != null && overlay.enabled) {
            val bottom = runCatching { map.projection.toScreenLocation(currentQuad.bottomLeft) }.getOrNull()
            if (bottom != null) {
                val bottomRight = runCatching { map.projection.toScreenLocation(currentQuad.bottomRight) }.getOrNull()
                if (bottomRight != null) {
                    // The lower of the two projected bottom corners sets the strip's base. The
                    // strip reaches 30 × density px above it.
                    val base = max(bottom.y, bottomRight.y)
                    bounds = RectF(min(bottom.x, bottomRight.x), base - overlay.density * 30f, max(bottom.x, bottomRight.x), base)
                }
            }
        }
        bounds ?: return PointF(x, y)
        // There is no lower bound, so touches below the base are lifted too. Example: density 2,
        // base 800 gives top 740, and a touch at (x, 770) becomes (x, 740).
        return if (y > bounds.top && x >= bounds.left && x <= bounds.right) PointF(x, bounds.top) else PointF(x, y)
    }

    companion object {
        fun addPointFeature(list: JSONArray, point: LatLon, type: String) {
            // GeoJSON point coordinates are written longitude first. Points with a non-finite
            // coordinate are left out.
            if (point.lat.isFinite() && point.lon.isFinite()) {
                list.put(
                    JSONObject().put("type", "Feature")
                        .put("properties", JSONObject().put("k", type))
                        .put("geometry", JSONObject().put("type", "Point").put("coordinates", JSONArray().put(point.lon).put(point.lat))),
                )
            }
        }
    }
}
