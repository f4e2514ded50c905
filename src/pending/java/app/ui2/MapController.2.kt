package app.ui2

import android.graphics.PointF
import android.os.Handler
import android.view.MotionEvent
import gesture.GestureTracker
import graphics.Colors
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.style.expressions.Expression
import util.Json
import worker.TaskRunner

class MapController {
    var animations: HashMap<Any?, Any?>? = null
    var cameraMode: CameraEase? = null
    var visible = false
    var interaction: MapInteraction? = null
    var query: MapQuery? = null
    var styleName: String? = null
    var badgeVisible = false
    var fitAll = false
    var fogVisible: Boolean? = null
    var hasQueryResult: Boolean? = null
    var animating = false
    var frameCount = 0
    var lastFrameTime = 0L
    var map: MapLibreMap? = null
    var destroyed = false
    var paused = false
    var lastUpdateTime = 0L
    var moving = false
    var selection: MapSelection? = null
    var styleLoaded = false
    var dirty = false
    var pulseBudget = 0                       // max active fx
    lateinit var eventSource: EventSource
    var lastFields: Any? = null
    var lastValue: Any? = null
    var activeLinkIds: Any? = null
    lateinit var taskRunner: TaskRunner
    lateinit var handler: Handler
    var density = 0f
    var activeIds: Any? = null
    lateinit var gestureHandler: GestureTracker
    lateinit var settings: MapSettings
    val featureLayers = HashMap<Any?, Any?>()
    var lastSnapshot: Any? = null
    val eventsById = HashMap<Any?, Any?>()
    val fxValues = HashMap<String, ActiveEffect>()  // id → active pulse/ray effect
    lateinit var mapView: MapView
    lateinit var bridge: MapBridge
    lateinit var animationHost: ParticleHost
    lateinit var updateTask: BackgroundTimer
    lateinit var fogTask: BackgroundTimer

    fun applyMapStyle(style: MapStyle) {
        // With no map, neither the host cache nor the style is touched.
        if (map == null) {
            return
        }
        val sources = style.json.optJSONObject("sources")
        val hosts: Iterable<String>
        if (sources == null) {
            hosts = emptyList()
        } else {
            val result = ArrayList<String>()
            val keys = sources.keys()
            while (keys.hasNext()) {
                val source = sources.optJSONObject(keys.next())
                // Only vector sources add hosts, from both the tiles array and the url; optString
                // yields "" for missing entries, which are skipped.
                if (source == null || source.optString("type") != "vector") {
                    continue
                }
                val urls = ArrayList<String>()
                val tiles = source.optJSONArray("tiles")
                if (tiles != null) {
                    for (i in 0 until tiles.length()) {
                        val tile = tiles.optString(i).takeIf { it.isNotEmpty() }
                        if (tile != null) {
                            urls.add(tile)
                        }
                    }
                }
                val url = source.optString("url").takeIf { it.isNotEmpty() }
                if (url != null) {
                    urls.add(url)
                }
                for (tileUrl in urls) {
                    val host = TileUrls.hostOf(tileUrl)
                    if (host != null) {
                        result.add(host)
                    }
                }
            }
            hosts = result
        }
        // Counters and the blocked flag reset on every applied style; hosts only accumulate here
        // and are never removed.
        synchronized(TileHostCache.lock) {
            // Locale.ROOT keeps lowercasing independent of the device locale.
            TileHostCache.hosts.addAll(hosts.map { it.lowercase(Locale.ROOT) })
            TileHostCache.failureCount = 0
            TileHostCache.retryCount = 0
            TileHostCache.blocked = false
        }
        styleName = style.id
        applyStyle(style.json, false, false)
    }

    // True when the point lies within [radius] of the tap, directly or at its wrapped screen position.
    fun isNearTap(
        map: MapLibreMap,
        tap: PointF,
        radius: Float,
        wrap: WorldWrap?,
        offset: Double,
        lat: Double,
        lng: Double,
        checkWrapped: Boolean,
    ): Boolean {
        if (isValidLatLng(lat, lng)) {
            val screen = map.projection.toScreenLocation(LatLng(lat, lng))
            // A finiteness test: it is false for NaN or infinite projected coordinates, so such
            // points never count as near.
            if (Math.abs(screen.x) <= Float.MAX_VALUE && Math.abs(screen.y) <= Float.MAX_VALUE) {
                // Written as a negated <= so that a NaN distance counts as outside the radius.
                if (!(Math.hypot((screen.x - tap.x).toDouble(), (screen.y - tap.y).toDouble()).toFloat() <= radius)) {
                    var wrapped: PointF? = null
                    if (checkWrapped && wrap != null) {
                        wrapped = wrap.alternatePoint(offset, screen.x, screen.y)
                    }
                    // With no wrapped position (wrapping unchecked, no wrap, or null from
                    // alternatePoint) only the direct distance decides.
                    if (wrapped == null ||
                        !(Math.hypot((wrapped.x - tap.x).toDouble(), (wrapped.y - tap.y).toDouble()).toFloat() <= radius)
                    ) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    fun addEffect(
        id: String,
        kind: EffectKind,
        color: String?,
        delay: Double = 0.0,
        build: (JSONObject) -> JSONObject?,
    ) {
        // Each stored effect uses one unit of pulseBudget; when build returns null, nothing is
        // stored and no budget is used.
        if (pulseBudget > 0) {
            val start = nowSeconds() + delay
            val duration = kind.duration
            // "c2" is null, so jsonOf leaves it out, as it does a null color.
            val json = build(
                jsonOf(
                    "k" to kind.key,
                    "t0" to start,
                    "d" to duration,
                    "c" to color,
                    "c2" to null,
                    "r" to (kind == EffectKind.CAP || kind == EffectKind.JAM || kind == EffectKind.OUT),
                )
            )
            if (json != null) {
                // Expiry is stored as start + duration in seconds; a repeated id replaces the
                // earlier effect but still costs budget.
                fxValues[id] = ActiveEffect(json, start + duration)
                pulseBudget--
                dirty = true
                return
            }
        }
    }

    fun pointFeatureNoId(lat: Double, lng: Double, properties: JSONObject?): JSONObject? {
        return pointFeature(lat, lng, properties, null)
    }

    fun flyTo(map: MapLibreMap, target: GeoPoint, zoom: Double) {
        val lat = target.lat
        val lng = target.lng
        if (isValidLatLng(lat, lng) && Math.abs(zoom) <= Double.MAX_VALUE) {
            val cameraPosition = map.cameraPosition
            val center = cameraPosition.target
            val start = if (center != null) {
                GeoPoint(center.latitude, center.longitude)
            } else {
                null
            }
            val distance = if (start != null) {
                screenDistance(map, start, target)
            } else {
                0.0
            }
            // Zoom out on the way for long jumps
            val zoomOut = if (Math.abs(distance) <= Double.MAX_VALUE && distance > 1.5) {
                // log2 of the distance plus 0.5, capped at 12; a distance of 8 gives 3.5.
                // Distances of 1.5 or less give 0 and take the plain ease below.
                Math.min(12.0, Math.log(distance) / Math.log(2.0) + 0.5)
            } else {
                0.0
            }
            // Without a current center there is no start point, so even a long jump uses the plain
            // ease.
            if (start != null && !(zoomOut <= 0.0)) {
                // Failure to cancel is ignored so the new ease still starts.
                runCatching { map.cancelTransitions() }
                val startZoom = cameraPosition.zoom
                val now = nowSeconds()
                val duration = if (Math.abs(distance) <= Double.MAX_VALUE && distance > 1.0) {
                    // A distance of 7 gives log2(8) * 0.2 + 0.45 = 1.05 s; from a distance of
                    // about 28 the result reaches the 1.4 s cap.
                    Math.min(1.4, Math.log(distance + 1) / Math.log(2.0) * 0.2 + 0.45)
                } else {
                    0.45
                }
                cameraMode = CameraEase(start, target, startZoom, zoom, zoomOut, now, duration)
                startCameraEase()
            } else {
                // Clears any earlier CameraEase before the map's own 600 ms ease takes over.
                cameraMode = null
                map.easeCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder(cameraPosition).target(LatLng(lat, lng)).zoom(zoom).build()
                    ),
                    600
                )
            }
        }
    }

    companion object {
        fun expressionOf(value: Any?): Expression {
            if (value is JSONArray) {
                return rawExpression(value)
            }
            if (value is Number) {
                return Expression.literal(value.toFloat())
            }
            // Anything that is neither an array nor a number falls back to 1.0.
            return Expression.literal(1.0f)
        }

        fun rotation(event: MotionEvent): Float {
            // Needs at least two pointers; the result is the angle in radians from pointer 0 to
            // pointer 1.
            return Math.atan2(
                (event.getY(1) - event.getY(0)).toDouble(),
                (event.getX(1) - event.getX(0)).toDouble()
            ).toFloat()
        }

        fun pointFeature(lat: Double, lng: Double, properties: JSONObject?, id: String?): JSONObject? {
            if (!isValidLatLng(lat, lng)) {
                return null
            }
            // GeoJSON order is longitude first.
            val geometry = Json.obj("type", "Point").put("coordinates", JSONArray().put(lng).put(lat))
            val feature = feature(geometry, properties)
            if (id != null) {
                feature.put("id", id)
            }
            return feature
        }

        fun colorInt(value: String): Int {
            return Colors.toArgb(ColorParser.parse(value))
        }

        // Skips null values and non-finite doubles
        fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject {
            val json = JSONObject()
            for ((key, value) in pairs) {
                // org.json rejects NaN and infinite doubles, so such values are dropped instead;
                // only Double is checked, not Float.
                if (value != null && (value !is Double || Math.abs(value) <= Double.MAX_VALUE)) {
                    json.put(key, value)
                }
            }
            return json
        }

        fun toPoints(list: List<List<Number>>): ArrayList<GeoPoint> {
            val points = ArrayList<GeoPoint>()
            for (pair in list) {
                // Entries with fewer than two numbers are dropped and extra elements are ignored;
                // index 0 is latitude, unlike GeoJSON.
                val point = if (pair.size >= 2) {
                    GeoPoint(pair[0].toDouble(), pair[1].toDouble())
                } else {
                    null
                }
                if (point != null) {
                    points.add(point)
                }
            }
            return points
        }

        fun jsonArrayOf(vararg values: Any?): JSONArray {
            val array = JSONArray()
            for (value in values) {
                array.put(value)
            }
            return array
        }

        fun rawExpression(array: JSONArray): Expression {
            return Expression.raw(array.toString())
        }

        fun normalizeFaction(faction: String?): String? {
            // Any other value, null included, maps to "neu".
            return if (faction != "res" && faction != "enl") "neu" else faction
        }

        fun feature(geometry: JSONObject, properties: JSONObject?): JSONObject {
            // A null properties value leaves the key out, since org.json's put with null removes
            // the mapping.
            return JSONObject().put("type", "Feature").put("geometry", geometry).put("properties", properties)
        }

        fun featureCollection(features: ArrayList<JSONObject>): String {
            val array = JSONArray()
            for (feature in features) {
                array.put(feature)
            }
            return JSONObject().put("type", "FeatureCollection").put("features", array).toString()
        }
    }
}
