package v5

import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.view.View
import androidx.compose.ui.geometry.Offset
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.PropertyValue

private const val GLOB_GRACE = 0.30

private const val PILE_APPEAR = 0.35

class MapController(
    val viewModel: MapViewModel,
    val mapView: MapView,
    val scope: CoroutineScope,
    val handler: Handler,
    val density: Float,
    val lampIndex: LampIndex,
    val globLayerData: GlobLayerData,
    val retryTask: RetryTask,
    val zoomScale: Double,
    val fadeStartZoom: Double,
    val fadeEndZoom: Double
) {
    var map: MapLibreMap? = null
    var style: Style? = null
    var wrapWorld: Boolean = false
    var lastGlobInputs: Triple<Boolean, List<Glob>, List<Glob>>? = null
    var useLampIndex: Boolean = false
    var pilesLoaded: Boolean = false
    var sessionLoading: Boolean = false
    var scrollLocked: Boolean = false
    var dragGesture: DragGesture? = null
    var zoomOffset: Double = 0.0

    var currentGlobs: Map<String, Glob> = emptyMap()
    val fadingGlobs = HashMap<String, Pair<Glob, Double>>()
    var currentPiles: Map<Int, Pile> = emptyMap()
    val fadingPiles = HashMap<Int, Pair<Pile, Double>>()
    val pileAppearTimes = HashMap<Int, Double>()
    val appliedProperties = HashMap<String, String>()
    val indexedLayers = HashSet<String>()

    // Interpolates between the value and 0 over the fade zoom range; visibleAtStart picks the direction.
    fun zoomFade(value: Any, visibleAtStart: Boolean): JSONArray {
        var target = value
        // A null from shift means the value is used unshifted.
        val shifted = ZoomExpr.shift(value, zoomOffset)
        if (shifted != null) {
            target = shifted
        }
        return jsonArrayOf(
            "interpolate",
            jsonArrayOf("linear"),
            jsonArrayOf("zoom"),
            fadeStartZoom,
            if (visibleAtStart) target else 0,
            fadeEndZoom,
            if (visibleAtStart) 0 else target
        )
    }

    fun refreshGlobsAndPiles() {
        val now = animationTime()
        val viewModel = this.viewModel
        val showGlobs = viewModel.layerSettings().showGlobs
        val last = lastGlobInputs
        val globs = viewModel.globs()
        val extraGlobs = viewModel.extraGlobs.value
        val fading = fadingGlobs
        // Rebuild whenever any input changed, and also while any glob is still fading, so expired
        // fades get dropped on later calls even if nothing else changed.
        if (last == null || last.first != showGlobs || last.second != globs
            || last.third != extraGlobs || fading.isNotEmpty()
        ) {
            lastGlobInputs = Triple(showGlobs, globs, extraGlobs)
            val current = LinkedHashMap<String, Glob>()
            if (showGlobs) {
                for (glob in globs) {
                    // The first entry for a key wins, so a glob from globs() takes precedence over
                    // an extraGlobs entry with the same key.
                    if (!current.containsKey(glob.key)) {
                        current[glob.key] = glob
                    }
                }
                for (glob in extraGlobs) {
                    if (!current.containsKey(glob.key)) {
                        current[glob.key] = glob
                    }
                }
            }
            if (showGlobs) {
                // Globs that just disappeared keep fading out for a short while.
                for ((key, glob) in currentGlobs) {
                    if (current[key] == null && fading[key] == null) {
                        // The fade ends GLOB_GRACE after now, e.g. now = 10.0 gives 10.30.
                        fading[key] = Pair(glob, GLOB_GRACE + now)
                    }
                }
            } else {
                // Hiding globs drops fading ones at once instead of fading them out.
                fading.clear()
            }
            // A glob that is current again stops fading and is drawn as current.
            for (key in current.keys) {
                fading.remove(key)
            }
            fading.entries.removeAll(FadeExpiry(2, now))
            currentGlobs = current
            val globFeatures = ArrayList<JSONObject>()
            val globPoints = ArrayList<Any>()
            for (glob in current.values) {
                addGlobFeatures(this, globFeatures, globPoints, glob, null)
            }
            for ((glob, fadeEnd) in fading.values) {
                addGlobFeatures(this, globFeatures, globPoints, glob, fadeEnd)
            }
            if (globFeatures.isNotEmpty()) {
                // The glob icon is loaded only when there is a feature to draw with it.
                loadIcons(setOf("glob"))
            }
            setSourceFeatures("globs", globFeatures)
            val data = globLayerData
            // The points changed, so the layer data is marked dirty and its cache is emptied.
            data.points = globPoints
            data.dirty = true
            data.cache.clear()
        }

        val showPiles = viewModel.layerSettings().showPiles
        val current = LinkedHashMap<Int, Pile>()
        for (pile in if (showPiles) viewModel.piles() else emptyList()) {
            if (!current.containsKey(pile.id)) {
                current[pile.id] = pile
            }
        }
        val fadingPiles = this.fadingPiles
        if (showPiles) {
            for ((id, pile) in currentPiles) {
                if (current[id] == null && fadingPiles[id] == null) {
                    // Removed piles fade for PILE_APPEAR, e.g. now = 4.0 gives a fade end of 4.35.
                    fadingPiles[id] = Pair(pile, PILE_APPEAR + now)
                }
            }
        } else {
            fadingPiles.clear()
        }
        val appearTimes = pileAppearTimes
        // New piles only animate in after the first load.
        for (id in current.keys) {
            // pilesLoaded stays false until a non-empty pile list has been seen, so the first
            // batch of piles (even after empty results) appears without an appear time.
            if (currentPiles[id] == null && pilesLoaded) {
                appearTimes[id] = now
            }
        }
        for (id in current.keys) {
            fadingPiles.remove(id)
        }
        fadingPiles.entries.removeAll(FadeExpiry(1, now))
        appearTimes.entries.removeAll(AppearExpiry(now, current, 1))
        if (current.isNotEmpty()) {
            pilesLoaded = true
        }
        currentPiles = current
        val icons = HashSet<String>()
        val features = ArrayList<JSONObject>()
        for (pile in current.values) {
            val properties = pileProperties(icons, this, pile)
            val appearedAt: Number? = appearTimes[pile.id]
            if (appearedAt != null) {
                // The feature carries its appear time as t0 only while an entry for it is kept in
                // pileAppearTimes.
                properties.put("t0", appearedAt.toDouble())
            }
            val feature = pointFeature(pile.lat, pile.lon, properties, null)
            if (feature != null) {
                features.add(feature)
            }
        }
        for ((pile, fadeEnd) in fadingPiles.values) {
            val lat = pile.lat
            // Fading piles carry their fade end as t1.
            val properties = pileProperties(icons, this, pile).put("t1", fadeEnd)
            val feature = pointFeature(lat, pile.lon, properties, null)
            if (feature != null) {
                features.add(feature)
            }
        }
        loadIcons(icons)
        setSourceFeatures("piles", features)
    }

    fun zoomForScale(size: Double): Double {
        // Sizes below 0.01 count as 0.01, so the divisor is never zero. Span is inversely
        // proportional to size, so doubling size adds 1 to the zoom.
        val span = 7.0 / (max(0.01, size) * 78271.517 * 50.0f)
        // The zoom is log2(zoomScale / span), clamped to 0..23.
        return max(0.0, min(23.0, ln(zoomScale / span) / ln(2.0)))
    }

    fun handleMapClick(map: MapLibreMap, point: PointF): Boolean {
        val viewModel = this.viewModel
        if (!viewModel.hasInteracted()) {
            viewModel.interacted.value = true
        }
        if (style != null) {
            val density = this.density
            // The tap radius is 24 density units, e.g. 48 px at density 2.
            val radius = 24 * density
            val view: View = mapView
            val wrap: WorldWrap? = if (wrapWorld) {
                MapUtils.worldWrap(map, view.width, view.height)
            } else {
                null
            }
            // The world width is only needed when a wrapped copy can be tested.
            val worldWidth = if (wrap == null) 0.0 else MapUtils.worldWidth(map)
            // With a tool active, the tap always goes to the tool callback and never selects. The
            // flag passed is true only when no lamp marker and no lamp layer feature is near.
            if (viewModel.activeTool() != null) {
                val lamps = viewModel.lamps()
                val hitLamp = lamps.any { lamp ->
                    val screen = projectToScreen(this, map, lamp.lat, lamp.lon)
                    if (screen != null) {
                        var distance = hypot((screen.x - point.x).toDouble(), (screen.y - point.y).toDouble()).toFloat()
                        if (wrap != null) {
                            // The closer of the direct point and its wrapped world copy counts, so
                            // taps on a repeated world still hit.
                            val wrapped = wrap.wrapPoint(worldWidth, screen.x, screen.y)
                            if (wrapped != null) {
                                distance = min(distance, hypot((wrapped.x - point.x).toDouble(), (wrapped.y - point.y).toDouble()).toFloat())
                            }
                        }
                        distance <= radius
                    } else {
                        false
                    }
                }
                // The layer query is skipped once a marker is already hit.
                val hitLayer = !hitLamp && hitsLampLayer(
                    map,
                    RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius)
                )
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val onTap = viewModel.onToolTap
                if (onTap != null) {
                    // The callback gets window coordinates, so the view's window offset is added.
                    onTap(Offset(point.x + location[0], point.y + location[1]), !hitLamp && !hitLayer)
                }
                return true
            }
            val hits = HashMap<Int, Triple<Float, Lamp, PointF?>>()
            if (viewModel.layerSettings().showLampMarkers) {
                for (lamp in viewModel.lamps()) {
                    val screen = projectToScreen(this, map, lamp.lat, lamp.lon) ?: continue
                    var distance = hypot((screen.x - point.x).toDouble(), (screen.y - point.y).toDouble()).toFloat()
                    if (wrap != null) {
                        val wrapped = wrap.wrapPoint(worldWidth, screen.x, screen.y)
                        if (wrapped != null) {
                            distance = min(distance, hypot((wrapped.x - point.x).toDouble(), (wrapped.y - point.y).toDouble()).toFloat())
                        }
                    }
                    if (distance <= radius) {
                        hits[lamp.id] = Triple(distance, lamp, screen)
                    }
                }
            }
            if (viewModel.layerSettings().showLampLayer) {
                val rect = RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius)
                // With the lamp index, the grid answers the query instead of the rendered lamp
                // layers. A failed rendered query counts as no hits.
                val ids: List<Int> = if (useLampIndex) {
                    lampIndex.grid.query(rect.left, rect.top, rect.right, rect.bottom)
                } else {
                    val features = runCatching {
                        map.queryRenderedFeatures(rect, "lamps-flat", "lamps-ring")
                    }.getOrDefault(emptyList())
                    val found = ArrayList<Int>()
                    for (feature in features) {
                        // Features without a readable numeric pid are ignored.
                        val pid = runCatching { feature.getNumberProperty("pid")?.toInt() }.getOrNull()
                        if (pid != null) {
                            found.add(pid)
                        }
                    }
                    found
                }
                for (id in ids) {
                    // Lamps already hit as markers keep their exact marker distance.
                    if (!hits.containsKey(id)) {
                        val lamp = viewModel.lamps().firstOrNull { it.id == id }
                        if (lamp != null) {
                            val screen = projectToScreen(this, map, lamp.lat, lamp.lon)
                            var distance = if (screen == null) {
                                // A lamp that can't be projected still counts as a hit, ranked as
                                // if at the tap radius.
                                Float.MAX_VALUE
                            } else {
                                hypot((screen.x - point.x).toDouble(), (screen.y - point.y).toDouble()).toFloat()
                            }
                            if (screen != null && wrap != null) {
                                val wrapped = wrap.wrapPoint(worldWidth, screen.x, screen.y)
                                if (wrapped != null) {
                                    distance = min(distance, hypot((wrapped.x - point.x).toDouble(), (wrapped.y - point.y).toDouble()).toFloat())
                                }
                            }
                            // Lamps found only through the rendered layer rank no closer than the tap radius.
                            hits[id] = Triple(max(radius, distance), lamp, screen)
                        }
                    }
                }
            }
            val candidates = ArrayList<Triple<Float, MapTarget, PointF?>>()
            for ((distance, lamp, screen) in hits.values) {
                candidates.add(Triple(distance, LampTarget(lamp), screen))
            }
            if (viewModel.layerSettings().showPiles) {
                for (pile in viewModel.piles()) {
                    val screen = projectToScreen(this, map, pile.lat, pile.lon) ?: continue
                    val distance = hypot((screen.x - point.x).toDouble(), (screen.y - point.y).toDouble()).toFloat()
                    if (distance <= radius) {
                        candidates.add(Triple(distance, PileTarget(pile), screen))
                    }
                }
            }
            if (candidates.isNotEmpty()) {
                val sorted = candidates.sortedWith(
                    compareBy<Triple<Float, MapTarget, PointF?>>({ it.first }, { it.second !is LampTarget })
                )
                val nearest = sorted[0]
                // Targets within 4 density units of the nearest distance count as the same spot. A
                // lamp and a pile whose screen points are closer than 16 units count as
                // overlapping.
                val sameSpot = density * 4.0f
                val overlap = 16.0f * density
                // Keep targets about as close as the nearest one, or a lamp and a pile drawn on top of each other.
                val nearby = sorted.filter { candidate ->
                    if (candidate === nearest || candidate.first - nearest.first < sameSpot) {
                        true
                    } else {
                        val mixedKinds = (nearest.second is LampTarget) != (candidate.second is LampTarget)
                        val first = nearest.third
                        val second = candidate.third
                        mixedKinds && first != null && second != null &&
                            hypot((first.x - second.x).toDouble(), (first.y - second.y).toDouble()).toFloat() < overlap
                    }
                }
                val targets = nearby.map { it.second }
                val mixed = targets.any { it is LampTarget } && targets.any { it !is LampTarget }
                // The chooser appears only when more than one target remains and both lamps and
                // non-lamps are among them. It lists at most 6 targets.
                if (targets.size != 1 && mixed) {
                    TapFeedback.perform()
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    viewModel.showChooser(
                        TargetChooser(Offset(point.x + location[0], point.y + location[1]), targets.take(6))
                    )
                    return true
                }
                MapUtils.select(viewModel, nearest.second)
                return true
            }
        }
        // False when there is no style or nothing was near, which leaves the click unhandled.
        return false
    }

    fun hitsLampLayer(map: MapLibreMap, rect: RectF): Boolean {
        if (useLampIndex) {
            return lampIndex.grid.query(rect.left, rect.top, rect.right, rect.bottom).isNotEmpty()
        }
        return runCatching {
            map.queryRenderedFeatures(rect, "lamps-flat", "lamps-ring").isNotEmpty()
        }.getOrDefault(false)
    }

    // Applies only the properties whose value changed since the last call for this layer.
    fun setLayerProperties(layerId: String, vararg values: PropertyValue<*>) {
        val style = this.style
        // While the lamp index is used, layers listed in indexedLayers are skipped entirely.
        if (style != null && (!useLampIndex || !indexedLayers.contains(layerId))) {
            val changed = ArrayList<PropertyValue<*>>()
            for (value in values) {
                val key = layerId + "/" + value.name
                // Values are compared by their string form, with a null value stored as "null".
                val text = value.value?.toString() ?: "null"
                val applied = this.appliedProperties
                if (applied[key] != text) {
                    applied[key] = text
                    changed.add(value)
                }
            }
            if (changed.isNotEmpty()) {
                val layer: Layer? = style.getLayer(layerId)
                if (layer != null) {
                    layer.setProperties(*changed.toTypedArray())
                }
            }
        }
    }

    fun dimOpacityExpression(): Expression {
        // Opacity goes from 0 at fadeStartZoom to 0.55 at fadeEndZoom, shifted by zoomOffset when
        // ZoomExpr.shift returns a result.
        val expression = jsonArrayOf("interpolate", jsonArrayOf("linear"), jsonArrayOf("zoom"), fadeStartZoom, 0, fadeEndZoom, 0.55)
        val shifted = ZoomExpr.shift(expression, zoomOffset)
        return toExpression(shifted ?: expression)
    }

    fun endDrag(map: MapLibreMap) {
        // Scrolling is re-enabled only if this controller disabled it.
        if (scrollLocked) {
            map.uiSettings.isScrollGesturesEnabled = true
        }
        scrollLocked = false
        dragGesture = null
    }

    fun bumpToolCounter() {
        val viewModel = this.viewModel
        if (viewModel.activeTool() != null) {
            val counter = viewModel.toolCounter
            // The counter only advances while a tool is active.
            counter.longValue = counter.longValue + 1L
        }
    }

    fun geoPointAt(windowX: Float, windowY: Float): GeoPoint? {
        val map = this.map
        if (map != null) {
            val view: View = mapView
            if (view.isAttachedToWindow) {
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val latLng = runCatching {
                    // Window coordinates are made view-local by subtracting the view's window
                    // offset. A throwing projection yields null.
                    map.projection.fromScreenLocation(PointF(windowX - location[0], windowY - location[1]))
                }.getOrNull()
                if (latLng != null) {
                    // Coordinates that fail isValidLatLng give null rather than a point.
                    return if (isValidLatLng(latLng.latitude, latLng.longitude)) {
                        GeoPoint(latLng.latitude, latLng.longitude)
                    } else {
                        null
                    }
                }
            }
        }
        return null
    }

    fun startSession() {
        val token = Session.token()
        // Without a token no load starts, and onSessionMissing runs instead.
        if (token == null) {
            onSessionMissing()
            return
        }
        // Only one session load is started while sessionLoading is set.
        if (sessionLoading) {
            return
        }
        sessionLoading = true
        // A pending retry is cancelled before the new load is launched.
        handler.removeCallbacks(retryTask)
        scope.launch { loadSession(token) }
    }
}
