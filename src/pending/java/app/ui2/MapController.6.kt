package app.ui2

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.Choreographer
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.PropertyValue
import s0.X_2
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

public class MapController(
    val context: Context,
    val settings: GameViewModel
) {

    // ── Состояние ─────────────────────────────────────────────────────────────

    var bindings: HashMap<Int, Tag>? = null

    var thermalStatus: Int? = null

    var animations: HashMap<Int, PortalLink>? = null

    var fieldStates: HashMap<Int, PointSet>? = null

    /** Последнее состояние «снимка» тумблеров — чтобы не дёргать setLayerVisible
     *  на каждом вызове без нужды. */
    var cachedStats:          MapLayers?      = null
    var cachedBusy:        Boolean?  = null
    var cachedReady:       Boolean?                = null
    var cachedGlobsReady:  Boolean? = null

    var pendingValue: Int? = null
    var fieldsMode = false
    var staticStyleApplied = false
    var overlayState: MapOverlayState? = null
    var pulsePhase: Double? = null
    var cameraSynced = false
    var activeStyleName: String? = null
    var styleReloading = false
    var started    = false
    var badgeVisible = false
    var dirty = false
    var layersAdded = false
    var lastUpdate = 0L
    var style:           Style?                  = null
    var layersHidden = false
    var paused = false
    var lastFrameAt = 0L
    var tracking = false
    var hudState: MapHudState? = null
    var resumed = false
    var effectBudget = 0
    var pendingZoom: Int? = null
    var visibleBounds: LatLngBounds? = null
    var layerStates: HashMap<String, SegmentStyle>? = null
    var activeIds: Set<Int> = emptySet()
    var lastLinks: Any? = null
    var lastFields: Any? = null
    lateinit var scope: Y4.d_2
    val handler = Handler(Looper.getMainLooper())
    lateinit var bearingState: X_2
    lateinit var prefs: MapPrefs
    var pendingUpdate: Any? = null
    val toggleableLayerIds = ArrayList<String>()
    val sourceCache = HashMap<String, Any>()
    val layerCache = HashMap<String, Any>()
    var pulseOpacityScale = 1.0
    lateinit var currentStyleKind: SourceType
    lateinit var frameThrottle: FrameThrottle
    val listeners = HashMap<String, Boolean>()
    val createdAt = SystemClock.elapsedRealtime()
    lateinit var frameTicker: FrameTicker
    lateinit var animationHost: AnimationHost
    lateinit var particleView: ParticleView
    lateinit var audio: MapAudio
    lateinit var executor: ExecutorService
    val effectLimit = 0
    val pendingTiles = ConcurrentHashMap<Any, Any>()
    val colorPalette = IntArray(0)
    val density = context.resources.displayMetrics.density.toDouble()
    val fieldsOffIds = ArrayList<String>()
    val fieldsOnIds = ArrayList<String>()
    val staticLayerIds = ArrayList<String>()
    val hiddenLayerIds = ArrayList<String>()
    var lastZoom = 0.0
    var lastBearing = 0.0
    lateinit var hudThrottle: FrameThrottle

    fun applyStaticStyle() {
        // The flag is set first so the style is applied once per style, even if a step below
        // fails.
        if (style != null && !staticStyleApplied) {
            staticStyleApplied = true
            pulsePhase = null
            setLayerProperties("portals-pulse", PropertyFactory.circleRadius(buildScaleExpression(20.0)),
                PropertyFactory.circleStrokeOpacity(0.0f))
            setLayerProperties("piles", PropertyFactory.iconOpacity(1.0f))
            updateLampOpacity(1)
            setLayerProperties("globs", PropertyFactory.iconOpacity(0.7f))
            setLayerProperties("fields-fill",
                PropertyFactory.fillOpacity(rawExpression(jsonArrayOf("case",
                    jsonArrayOf("==", jsonArrayOf("get", "fr"), true), 0.5, 0.28))))
            pulsePhase = null
            for (i in 0 until 3) {
                val layerId = "portals-wave-$i"
                val radius: PropertyValue<Expression> =
                    PropertyFactory.circleRadius(rawExpression(ExpressionArrays.waveRadius(i)))
                // Wave i is drawn only while i < "wn", with opacity 0.6 × "ws", so with wn = 2
                // only waves 0 and 1 show.
                var opacity: Any = ExpressionArrays.of("case",
                    ExpressionArrays.of("<", i.toDouble(), ExpressionArrays.of("get", "wn")),
                    ExpressionArrays.of("*", 0.6, ExpressionArrays.of("get", "ws")), 0)
                val scaled = ExpressionScaler.scale(opacity, pulseOpacityScale)
                // A null from the scaler leaves the unscaled expression in place.
                if (scaled != null) {
                    opacity = scaled
                }
                setLayerProperties(layerId, radius, PropertyFactory.circleStrokeOpacity(toExpression(opacity)))
            }
            for (id in listOf("links-spark-res", "links-spark-enl")) setLayerVisible(id, false)
            setLayerVisible("fields-stripes", false)
            updateLampOpacity(1)
        }
    }

    fun syncLayerVisibility() {
        if (style == null) return
        val stats = settings.stats()
        val buildings3d = settings.buildings3dEnabled()
        val hidden = layersHidden
        // The four cached values make repeated calls cheap: the layers are touched again only when
        // stats, fields mode, 3D or the hidden flag changed.
        if (stats == cachedStats && cachedBusy == fieldsMode &&
            cachedReady == buildings3d && cachedGlobsReady == hidden) return
        val previous3d = cachedReady
        // Only a real flip of the 3D buildings setting resets the network failure counters. The
        // first call has no previous value and leaves them alone.
        if (previous3d != null && previous3d != buildings3d) {
            synchronized(MapNetworkConfig.lock) {
                MapNetworkConfig.failureCount = 0
                MapNetworkConfig.lastFailureAt = 0L
            }
        }
        cachedStats  = stats
        cachedBusy = fieldsMode
        cachedReady = buildings3d
        cachedGlobsReady  = hidden

        for ((layerId, enabled) in listeners) {
            // "building" and "building-3d" are mutually exclusive, and both stay off when
            // stats.buildings is false.
            setLayerVisible(layerId, when (layerId) {
                "building"    -> stats.buildings && !buildings3d
                "building-3d" -> stats.buildings &&  buildings3d
                else          -> enabled && stats.buildings
            })
        }

        for (id in fieldsOffIds) setLayerVisible(id, !fieldsMode && !hidden)
        for (id in fieldsOnIds)  setLayerVisible(id,  fieldsMode && !hidden)

        for (layerId in toggleableLayerIds) {
            // Fields layers were already set above from fieldsMode, and overwriting them here
            // would undo that.
            if (layerId in fieldsOffIds || layerId in fieldsOnIds) continue
            setLayerVisible(layerId, !hidden)
        }

        // These run last so that they win over any earlier setting of the same layer ids.
        for (id in staticLayerIds) setLayerVisible(id, false)
        for (id in hiddenLayerIds) setLayerVisible(id, false)
        for (id in listOf("links-arc", "fields-film")) setLayerVisible(id, false)
        setLayerVisible("lamps-dot", false)
    }

    fun updatePortals() {
        val settings2 = settings

        val newVis = HashMap<Int, Tag>().apply {
            for (vl in settings2.visibleItems()) put(vl.id, Tag(
                faction = normalizeFaction(vl.faction),
                level = vl.level,
                location = LatLon(vl.lat, vl.lon),
                color = UiUtils.colorToRgbaString(hashKey(vl.faction))))
        }
        val old = bindings
        val now   = SystemClock.elapsedRealtime()
        // Shockwaves for neutralized portals only start when the previous refresh was recent.
        val recentRefresh = (now - lastUpdate) / 1000.0 < 20.0
        // lastUpdate must be read for recentRefresh before it is overwritten here.
        bindings   = newVis
        lastUpdate    = now

        // Cleared on every refresh, so it holds only ids neutralized in this pass.
        activeIds = emptySet()

        // The first call only records a baseline, since there is nothing to compare against yet.
        if (old == null || !settings2.stats().portals) return

        val dying = HashMap<Int, LatLon>()

        for ((id, t) in newVis) {
            val o = old[id] ?: continue
            if (!isInBounds(t.location)) continue
            val location = t.location

            // A portal that changed to a non-neutral faction gets three staggered CAP events,
            // delayed 0, 0.12 and 0.24.
            if (t.faction != "neu" && t.faction != o.faction) {
                repeat(3) { i ->
                    queueEvent(this, "p:$id:$i", WaveformMode.CAP, t.color, i * 0.12,
                        { isInBounds(t.location) }, 8)
                }
                continue
            }

            if (o.faction != "neu" && t.faction == "neu") {
                if (recentRefresh) {
                    // Each effect spends one unit of the budget.
                    val budget = effectBudget
                    if (budget <= 0) continue
                    effectBudget = budget - 1
                    activeIds = activeIds + id
                    val prefix = "$id:"
                    val states: Map<String, SegmentStyle> = layerStates ?: emptyMap()
                    val fragments = ArrayList<LinkFragment>()
                    var linkFragments: List<LinkFragment> = fragments
                    for ((key, state) in states) {
                        // Keys look like "<id>:<index>". For id 7, "7:3" gives index 3. "17:3"
                        // does not match because the prefix includes the colon, and "7:x" gives
                        // null and is skipped.
                        val index = if (key.startsWith(prefix)) {
                            key.substring(prefix.length).toIntOrNull()
                        } else {
                            null
                        }
                        val fragment = if (index != null) {
                            // Weight is scaled by 10 and rounded, so 0.46 becomes 5.
                            LinkFragment(index, state.location, state.kind,
                                Math.round(state.weight * 10).toInt(), o.faction)
                        } else {
                            null
                        }
                        if (fragment != null) {
                            fragments.add(fragment)
                        }
                    }
                    val actionAt = settings2.accountDeletingAt
                    val recentAction = actionAt != null &&
                            (SystemClock.elapsedRealtime() - actionAt) / 1000.0 < 8.0
                    val colorKey = hashKey(o.faction)
                    if (!settings2.stats().links) {
                        linkFragments = emptyList()
                    }
                    val view = particleView
                    val shockwaves = view.shockwaves
                    // Any earlier shockwave for the same portal is disposed first, so each id has
                    // at most one.
                    shockwaves.remove(id)?.dispose()
                    val lowPerformance = UiUtils.isLowPerformance(view.context)
                    val detailedCount = shockwaves.values.count { it.detailed }
                    val uptime = SystemClock.uptimeMillis()
                    // Counted after the removal above. At most 2 detailed shockwaves are allowed,
                    // or 1 on low-performance devices.
                    val detailed = detailedCount < (if (lowPerformance) 1 else 2)
                    shockwaves[id] = Shockwave(id, location, colorKey, uptime, detailed,
                        recentAction, lowPerformance, linkFragments)
                    // The boost is applied at most once per 400 ms.
                    if (recentAction && uptime - view.lastBoostAt >= 400L) {
                        view.lastBoostAt = uptime
                        view.boost = if (PerformanceMode.isLow()) 0.08 else 0.14
                    }
                    // frameScheduled keeps more than one frame callback from being queued at a
                    // time.
                    if (!view.frameScheduled) {
                        view.frameScheduled = true
                        Choreographer.getInstance().postFrameCallback(view.frameCallback)
                    }
                    view.invalidate()
                }
                continue
            }

            if (t.faction != "neu") {
                val oldLv = o.level
                val newLv = t.level
                // Fires only when the level falls by at least 2 and either the drop is large or an
                // attack is pending. For example, 80 → 63 is a drop of 17, and 17 / 100.0 = 0.17
                // clears the threshold, so no recent attack is needed.
                if (newLv < oldLv - 1 &&
                    ((oldLv - newLv) / 100.0 > 0.16999999999999998 || hasPendingAttack(id))) {
                    queueEvent(this, "p:$id:0", WaveformMode.JAM, t.color, 0.0,
                        { isInBounds(t.location) }, 24)
                    // Dying portals are collected so that links and fields attached to them can
                    // shatter below.
                    dying[id] = location
                }
            }
        }

        if (dying.isEmpty()) return
        for ((linkId, link) in (animations ?: emptyMap())) {
            // A link qualifies if either end is a dying portal.
            if (dying[link.fromPortalId] == null && dying[link.toPortalId] == null) continue
            val kind = EffectKind.HUM
            val points = listOf(link.from, link.to)
            val budget = effectBudget
            // The budget is shared with the fields loop. Once it reaches zero, remaining links and
            // fields get no effect.
            if (budget <= 0) continue
            effectBudget = budget - 1
            animationHost.shatterShard(kind, linkId, link.color, points, 0.0)
        }

        for ((fieldId, field) in (fieldStates ?: emptyMap())) {
            // Field vertices are matched to dying portals by coordinates within 1e-05 degrees.
            // Points with fewer than two values are ignored.
            val hit = field.points.any { point ->
                point.size >= 2 && dying.values.any { ll ->
                    Math.abs(ll.lat - point[0].toDouble()) < 1e-05 &&
                        Math.abs(ll.lon - point[1].toDouble()) < 1e-05
                }
            }
            if (!hit) continue
            val kind = EffectKind.WOW
            val coords = toCoordinates(field.points)
            val budget = effectBudget
            if (budget <= 0) continue
            effectBudget = budget - 1
            animationHost.shatterShard(kind, fieldId, field.color, coords, 0.0)
        }
    }

    /**
     * Проверяет, есть ли недавняя атака на портал portalId в текущих игровых событиях.
     */
    fun hasPendingAttack(portalId: Int): Boolean {
        val deletingPostAt = settings.accountDeletingAt
        val stillDeleting = deletingPostAt != null &&
                (SystemClock.elapsedRealtime() - deletingPostAt) / 1000.0 < 8.0
        // An account deletion within the last 8 seconds counts as an attack for every portal.
        if (stillDeleting) return true
        val now = GameScreens3.clockSeconds(settings)
        val events = settings.cellState.value
        for (e in events) {
            if ((e.kind == "destroy" || e.kind == "neutralize") &&
                e.portal?.id == portalId) {
                val evtTs = e.ts ?: 0.0
                // An event without ts is treated as time 0, so it only matches while the clock
                // reads under 180 seconds.
                if (now - evtTs < 180.0) return true
            }
        }
        return false
    }

    public fun reportPowerState(thermalHint: Int?) {
        // An animator duration scale of exactly 0 means reduce motion. Any failure to read it
        // reports false.
        val reduceMotion = runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            ) == 0f
        }.getOrDefault(false)

        // An explicit hint takes precedence. The platform thermal status exists only on Android Q
        // and later, and is null otherwise.
        val thermal = thermalHint ?: run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                runCatching {
                    (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
                        ?.currentThermalStatus
                }.getOrNull()
            } else null
        }
        thermalStatus = thermal
        // LIGHT and MODERATE both map to "fair". Any status above SEVERE is "critical".
        val thermalName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) when (thermal) {
            PowerManager.THERMAL_STATUS_NONE     -> "nominal"
            PowerManager.THERMAL_STATUS_LIGHT,
            PowerManager.THERMAL_STATUS_MODERATE -> "fair"
            PowerManager.THERMAL_STATUS_SEVERE   -> "serious"
            null -> "other"
            else -> "critical"
        } else "other"
        Telemetry.instance.track(
            "power_state", mapOf(
            "lpm"            to settings.isPowerSaveOn(),
            "thermal"        to thermalName,
            "app_saver"      to settings.isAttesting(),
            "reduce_motion"  to reduceMotion,
            "map_hz"         to 20,
        ),
            false
        )
    }

    fun updateHud(map: MapLibreMap) {
        val bearing = map.cameraPosition.bearing
        bearingState.i(bearing)
        updateLayoutBounds(map)

        if (settings.isSubscribed()) {
            val camPos = map.cameraPosition
            val centerLat   = camPos.target?.latitude  ?: 0.0
            val zoom        = camPos.zoom
            val tiltDeg     = camPos.tilt
            val zoomSpan = StringBuilder().apply {
                // Locale.US keeps a dot as the decimal separator. Zoom levels are shown offset by
                // +1.
                append(String.format(Locale.US,
                    LocalizedText.localize(
                        "Z %.1f · %.2f м/dp · наклон %.0f°",
                        "Z %.1f · %.2f m/dp · tilt %.0f°"),
                    zoom + 1, metersPerDp(centerLat, zoom), tiltDeg))
                append(String.format(Locale.US,
                    LocalizedText.localize("\nпределы Z %.1f…%.1f · ", "\nZ limits %.1f…%.1f · "),
                    map.minZoomLevel + 1, map.maxZoomLevel + 1))
                when (currentStyleKind) {
                    SourceType.VECTOR -> append(LocalizedText.localize("вектор", "vector"))
                    SourceType.RASTER -> append(LocalizedText.localize("растр", "raster"))
                    SourceType.EMPTY  -> append(LocalizedText.localize("пусто", "empty"))
                }
            }.toString()

            // The newline is flattened so the text fits on a single line.
            val cleanZoom = zoomSpan.replace("\n", " · ")
            RenderStats.hudText = cleanZoom
            // The state is written only on change, to avoid redundant updates to observers.
            if (cleanZoom != RenderStats.statsState.value) {
                RenderStats.statsState.value = cleanZoom
            }
        }

        // Tilt handling needs a loaded style. Fog and sun are updated regardless.
        if (style != null) {
            updateTiltState(map)
        }

        updateFogAndSun(map)

        cameraSynced = true
    }
}
