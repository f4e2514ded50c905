package app.ui2

import android.graphics.Bitmap
import android.graphics.RectF
import android.location.Location
import android.view.Choreographer
import androidx.compose.ui.geometry.Offset
import java.util.concurrent.RejectedExecutionException
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.sources.GeoJsonSource
import app.tasks.MapTask

// Excerpt: this part of the map controller handles map source updates, gesture locks,
// frame scheduling, camera fitting and lamp layer sizing and opacity.
// Members used here that are declared elsewhere in the class:
//   fun scheduleFrame()
//   fun buildInterpolateJson(value: Any?, ring: Boolean): JSONArray
//   fun zoomForResolution(value: Double): Double
//   fun setLayerProperties(layerId: String, vararg values: PropertyValue<*>)
//   fun elapsedSeconds(): Double
//   fun setLayerData(sourceId: String, geoJson: String, list: ArrayList<*>)
//   fun getMatchingSnapshot(): CachedProjection?
//   companion: isValidLatLng(lat: Double, lon: Double): Boolean
//   companion: jsonArrayOf(vararg values: Any?): JSONArray
//   companion: rawExpression(array: JSONArray): Expression
//   companion: easeToPoint(controller: MapController, map: MapLibreMap, point: LatLon, zoom: Double)
//   companion: toFeatureCollection(list: ArrayList<*>): String
//   properties: sourceJson, gesturesDisabled, gesturesLocked, gestureLockState, active,
//   lastTestBadge, lastTestBadgeMode, renderer, fxSet, lampIds, frameInterval, frameMillis,
//   fogVisible, fieldsVisible, hasQueryResult, globsAll, globsVisible, lampsVisible,
//   portalsVisible, layersAdded, baseLatitude, minZoom, paused, detached, destroyed,
//   frameCallbackActive, frameDelayed, frameCallback, handler, idleTask, cameraModeState,
//   gestureMode, navigatorActive, fxDirty, fxValues, lampSize, lastBearing, featureLookup,
//   batchSize, executor
class MapController(val mapView: MapView, val settings: GameViewModel) {

    var map: MapLibreMap? = null
    var style: Style? = null
    var gestureLock: Pair<CameraMode?, Long>? = null
    var lastTarget: CameraMode? = null
    var lastQueryValue: Double = 0.0

    fun screenOffsetOf(lat: Double, lon: Double): Offset? {
        val map = map
        if (map != null && mapView.isAttachedToWindow && isValidLatLng(lat, lon)) {
            val location = IntArray(2)
            val snapshot = getMatchingSnapshot()
            if (snapshot != null) {
                // Web Mercator world coordinates, longitude wrapped next to the snapshot's center
                val mercatorY = ln(tan(lat * PI / 360 + PI / 4))
                val projection = snapshot.projection
                // The wrap picks the copy of lon within 180° of centerLon, then maps it to a 0..1
                // world fraction. Example: centerLon 170, lon -175 gives rint(0.958) = 1, so lon
                // becomes 185 and x = 365/360 ≈ 1.014, just right of the antimeridian.
                val x = (Math.rint((projection.centerLon - lon) / 360.0) * 360.0 + lon + 180.0) / 360.0
                val worldSize = projection.worldSize
                // Clamping mercatorY to [-PI, PI] keeps y within 0..worldSize; latitudes near the
                // poles pin to the top or bottom edge.
                val point = projection.project(
                    x * worldSize,
                    (PI - max(-PI, min(PI, mercatorY))) / (2 * PI) * worldSize, 0.0
                )
                if (point != null) {
                    mapView.getLocationInWindow(location)
                    return Offset(
                        point.x + location[0], point.y + location[1]
                    )
                }
            } else {
                val projection = map.projection.toScreenLocation(
                    LatLng(
                        lat, lon
                    )
                )
                // This comparison is false for NaN and infinite coordinates, so an unprojectable
                // point returns null.
                if (abs(projection.x) <= Float.MAX_VALUE && abs(projection.y) <= Float.MAX_VALUE) {
                    mapView.getLocationInWindow(location)
                    return Offset(
                        projection.x + location[0], projection.y + location[1]
                    )
                }
            }
        }
        return null
    }

    fun setSourceGeoJson(sourceId: String, geoJson: String) {
        val style = style ?: return
        val source = style.getSourceAs<GeoJsonSource>(sourceId)
        // Identical JSON is skipped. The cache is written only after setGeoJson succeeds, so a
        // failed update is retried on the next call.
        if (source != null && sourceJson[sourceId] != geoJson) {
        try {
            source.setGeoJson(geoJson)
            sourceJson[sourceId] = geoJson
            RenderStats.recordEvent(StatKind.SOURCE_SET)
            PerfStats.requestCount++
            PerfStats.addFlags(64)
        } catch (e: Exception) {
            Telemetry.instance.recordException(e, "map source")
            settings.logMessage("map source $sourceId: ${e.message}")
        }
        }
    }

    fun distanceFromUser(point: LatLon): Double {
        val location: Location = settings.locationProvider.lastLocation() ?: return 0.0
        return GeoMath.distance(
            LatLon(location.latitude, location.longitude), point
        )
    }

    fun releaseGestureLock(map: MapLibreMap) {
        if (gestureLock == null) return
        gestureLock = null
        if (gesturesDisabled) {
            // Scrolling is restored to the inverse of gesturesLocked, not simply re-enabled.
            map.uiSettings.isScrollGesturesEnabled = !gesturesLocked
            gesturesDisabled = false
        }
        gestureLockState.value = false
    }

    fun addImages(ids: Set<String>) {
        val style = style ?: return
        for (id in ids) {
            // While active, these ids are not added to the style but collected in fxSet. A locale
            // change on testbadge invalidates its cached badge.
            if (active && (id.startsWith("pg-") || id.startsWith("pg3-") || id.startsWith("pc-") || id.startsWith(
                    "lf-"
                ) || id.startsWith("ld-") || id == "glob" || id.startsWith("pile-") || id == "keybadge" || id == "testbadge")
            ) {
                if (id == "testbadge" && lastTestBadge !== AppLocale.current()) {
                    lastTestBadge = AppLocale.current()
                    val cache = renderer.badgeCache
                    cache.dirty = true
                    cache.sizes.remove(id)
                    cache.bitmaps.remove(id)
                    scheduleFrame()
                }
                fxSet.add(id)
                continue
            }
            // Images already added are skipped, except testbadge after a locale change.
            if (id in lampIds && (id != "testbadge" || lastTestBadgeMode === AppLocale.current())) continue
            // Images that fail to load are not recorded in lampIds, so a later call tries again.
            val bitmap: Bitmap = ImageLoader.load(id) ?: continue
            style.addImage(id, bitmap)
            if (id == "testbadge") {
                lastTestBadgeMode = AppLocale.current()
                lastTestBadge = AppLocale.current()
                val cache = renderer.badgeCache
                cache.dirty = true
                cache.sizes.remove(id)
                cache.bitmaps.remove(id)
                scheduleFrame()
            }
            lampIds.add(id)
            PerfStats.imageCount++
            RenderStats.recordEvent(StatKind.IMAGE)
        }
    }

    val density: Float = mapView.resources.displayMetrics.density

    fun updateFrameTiming() {
        val hz = runCatching { mapView.display?.refreshRate }.getOrNull() ?: 0f
        // At 100 Hz or more the interval is 1.5 frames. Example: 120 Hz gives 8.33 ms * 1.5 = 12
        // ms. Below 100 Hz it is 0.
        frameInterval = if (hz >= 100f) {
            val perframe = 1000f / hz
            (perframe * 1.5f).toLong()
        } else {
            0L
        }
        // An unknown (0) or very low refresh rate falls back to a 60 Hz frame time.
        frameMillis = if (hz >= 30f) 1000.0 / hz else 16.666666666666668
    }

    fun updateVisibleLayers(force: Boolean) {
        val map = map ?: return
        if (style == null) return
        val now = elapsedSeconds()
        // Unforced queries are throttled to one per 0.5 s.
        if (!force && fogVisible != null && fieldsVisible != null && now - lastQueryValue <= 0.5) return
        if (!force && hasQueryResult && fogVisible != null) return
        lastQueryValue = now
        val bounds = RectF(
            0f, 0f, mapView.width.toFloat(), mapView.height.toFloat()
        )
        fogVisible = false
        fieldsVisible = false
        val globs =
            if (!active && globsAll.isNotEmpty()) (runCatching {
                !map.queryRenderedFeatures(
                    bounds, "globs"
                ).isEmpty()
            }.getOrDefault(false)) else false
        // A failing query counts as not visible.
        val lamps = if (!active) (runCatching {
            !map.queryRenderedFeatures(
                bounds, "lamps-flat", "lamps-ring"
            ).isEmpty()
        }.getOrDefault(false)) else false
        val portals =
            if (!active && map.cameraPosition.zoom >= 15.0) (runCatching {
                !map.queryRenderedFeatures(
                    bounds,
                    "portals-crystal",
                    "portals-ground-3d",
                    "portals-ground"
                ).isEmpty()
            }.getOrDefault(false)
                    ) else false
        // Any visibility change clears layersAdded.
        if (lamps != lampsVisible || portals != portalsVisible || globs != globsVisible) layersAdded = false
        globsVisible = globs
        lampsVisible = lamps
        portalsVisible = portals
    }

    /**
     * Base-2 exponential interpolation doubles the value per zoom level. At zoom z it equals 2^(z
     * - baseLatitude) * size. Example: baseLatitude 16, size 1 gives 1 at zoom 16 and 2 at zoom
     * 17.
     */
    fun scaledSizeExpression(size: Double): Expression {
        return rawExpression(
            jsonArrayOf(
                "interpolate",
                jsonArrayOf("exponential", 2),
                jsonArrayOf("zoom"),
                0,
                2.0.pow(-baseLatitude) * size,
                24,
                2.0.pow(24 - baseLatitude) * size
            )
        )
    }

    fun requestFrame(delayMillis: Long) {
        if (paused || detached || destroyed) return
        // A pending immediate callback absorbs all further requests. A pending delayed one is
        // replaced only by an immediate request.
        if (frameCallbackActive) {
            if (delayMillis > 0 || !frameDelayed) return
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
        frameCallbackActive = true
        frameDelayed = delayMillis > 0L
        if (delayMillis > 0L) Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, delayMillis)
        else Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun scheduleIdle() {
        // Repeated calls restart the wait, so idleTask runs 600 ms after the last call.
        handler.removeCallbacks(idleTask)
        handler.postDelayed(idleTask, 600L)
    }

    fun fitCamera(map: MapLibreMap, from: LatLon, to: LatLon, bottomPadding: Float) {
        val cameraPosition = map.cameraPosition
        val minDim = min(
            mapView.width / density - 2 * 48f,
            mapView.height / density - 110f - bottomPadding - 40
        )
        val dist = GeoMath.distance(from, to)
        val metersPerEdge =
            runCatching { map.projection.getMetersPerPixelAtLatitude((from.lat + to.lat) / 2) }.getOrNull() ?: Double.NaN
        val metersPerDp = metersPerEdge * density
        // Falls back to plain centering when the usable area is 40 dp or less, the distance is
        // infinite, or meters per dp is NaN, infinite or non-positive.
        if (!(minDim <= 40f) && abs(dist) <= Double.MAX_VALUE && abs(metersPerDp) <= Double.MAX_VALUE && !(metersPerDp <= 0.0)) {
            // This is the zoom at which dist spans minDim dp. Example: minDim 300, metersPerDp 2,
            // dist 1200 gives log2(0.5) = -1, one level out. max(1, dist) keeps the log finite for
            // identical points.
            val targetZoom = log2(
                minDim * metersPerDp / max(
                    1.0, dist
                )
            ) + cameraPosition.zoom
            // The center is shifted opposite the bearing by half of (bottomPadding - 110) dp,
            // converted to meters at the chosen zoom.
            val mapHeightDp = (bottomPadding - 110f) / 2.0
            // When the fit needs less than the minimum zoom, the camera eases to the min zoom
            // instead, offset from the destination point.
            if (targetZoom < map.minZoomLevel) {
                val minZoomLevel = map.minZoomLevel
                val minZoomResolution = 2.0.pow(cameraPosition.zoom - minZoomLevel) * metersPerDp
                easeToPoint(
                    this, map,
                    GeoMath.destination(to, minZoomResolution * mapHeightDp, cameraPosition.bearing + 180),
                    minZoomLevel
                )
                return
            }
            // Fitting never zooms past maxZoomLevel, and never past 16.6 unless the camera is
            // already deeper.
            val zoom = min(
                targetZoom, min(
                    map.maxZoomLevel, max(
                        cameraPosition.zoom, 16.6
                    )
                )
            )
            val targetZoomDelta = 2.0.pow(cameraPosition.zoom - zoom) * metersPerDp
            easeToPoint(
                this, map,
                GeoMath.destination(
                    LatLon(
                        (from.lat + to.lat) / 2, (from.lon + to.lon) / 2
                    ), mapHeightDp * targetZoomDelta, cameraPosition.bearing + 180
                ),
                zoom
            )
            return
        }
        // Without usable metrics the zoom is kept and the camera only centers on the destination.
        easeToPoint(this, map, to, cameraPosition.zoom)
    }

    fun distanceRatio(map: MapLibreMap, from: LatLon, to: LatLon): Double {
        val dist = GeoMath.distance(from, to)
        val metersPerSourcePx =
            runCatching { map.projection.getMetersPerPixelAtLatitude(from.lat) }.getOrNull() ?: Double.NaN
        val scale = if (metersPerSourcePx.isFinite() && abs(
                metersPerSourcePx
            ) <= Double.MAX_VALUE
        ) metersPerSourcePx else 1.0
        // max(1.0, ...) avoids division by zero. The result is distance over the view's longer
        // side in meters.
        val mapSize = max(1.0, scale * max(mapView.width, mapView.height))
        return if (abs(dist) <= Double.MAX_VALUE) dist / mapSize else 0.0
    }

    fun setCameraMode(mode: CameraMode) {
        cameraModeState.value = mode
        // FREE keeps the previous gestureMode and navigator state.
        if (mode != CameraMode.FREE) {
            gestureMode = mode
            navigatorActive = false
        }
        if (mode == CameraMode.NAVIGATOR) lastTarget = null
    }

    fun flushFx() {
        if (!fxDirty) return
        fxDirty = false
        submitSourceData("fx", ArrayList(fxValues.values.map { it.json }))
    }

    fun updateLampSize(value: Double) {
        // Rounding to 0.05 steps stops tiny resolution changes from rebuilding the layer. Example:
        // 15.537 becomes 15.55.
        val targetSize = Math.round(zoomForResolution(value) * 20) / 20.0
        if (targetSize == lampSize) return
        val style = style ?: return
        // lampSize is only stored once the layer exists, so a call made before the layer exists is
        // redone later.
        style.getLayer("lamps-flat") ?: return
        lampSize = targetSize
        setLayerProperties(
            "lamps-flat",
            PropertyFactory.iconSize(
                rawExpression(
                    jsonArrayOf(
                        "interpolate",
                        jsonArrayOf("exponential", 2),
                        jsonArrayOf("zoom"),
                        targetSize,
                        minZoom,
                        24,
                        jsonArrayOf("*", jsonArrayOf("get", "s"), 16777216)
                    ),
                ),
            ),
        )
    }

    fun setLampOpacity(value: Any?) {
        setLayerProperties("lamps-flat", PropertyFactory.iconOpacity(rawExpression(buildInterpolateJson(value, false))))
        setLayerProperties(
            "lamps-ring", PropertyFactory.iconOpacity(rawExpression(buildInterpolateJson(value, true))),
        )
    }

    fun headingChanged(): Boolean {
        val heading = settings.compassSensor.heading ?: return false
        // No stored bearing yet counts as changed.
        val bearing = lastBearing ?: return true
        // Wraps the difference into [-180, 180]. Example: heading 359, bearing 1 gives 358, then
        // -2, which counts as changed.
        var delta = (heading - bearing) % 360.0
        if (delta > 180.0) delta -= 360.0
        else if (delta < -180.0) delta += 360.0
        return abs(delta) > 0.5
    }

    fun submitSourceData(sourceId: String, list: ArrayList<*>) {
        // Each submission bumps the per-source generation, so a later call always carries a higher
        // number than an earlier queued task.
        val generation = (featureLookup[sourceId] ?: 0) + 1
        featureLookup[sourceId] = generation
        // Lists below batchSize are applied synchronously on the calling thread.
        if (list.size < batchSize) {
            setLayerData(sourceId, toFeatureCollection(list), list)
            return
        }
        // The task gets its own copy, so the caller may keep mutating list.
        val copy = ArrayList(list)
        try {
            executor.execute(MapTask(generation, 1, this, sourceId, copy))
        } catch (e: RejectedExecutionException) {
            // Executor is shut down; the update is dropped.
        }
    }

    fun cameraMode(): CameraMode {
        return cameraModeState.value
    }
}
