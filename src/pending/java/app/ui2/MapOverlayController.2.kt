package app.ui2

import android.graphics.Color
import android.graphics.PointF
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style

class MapOverlayController(
    val config: AppSettings,
    val cameraPadding: Float,
    val renderer: MarkLayer,
    val eventsById: HashMap<String, MapFxEvent>,
    val fxSet: HashSet<String>,
    val globRenderer: MapEffectsController,
    val gestureHandler: MapInputs,
    val cacheMap: HashMap<String, Int>,
    val startNanos: Long,
    val animationHost: MapParticleView,
    val cache: GradientBarView,
    val animation: ViewPulseController,
    val fxQueue: MapFxQueue,
    val executor: ExecutorService,
    val batchSize: Int,
    val featureLookup: ConcurrentHashMap<String, JSONObject>,
    val sizes: IntArray,
    val density: Double,
    val fieldsOnIds: List<String>,
    val secondaryGestureHandler: MapInputs
) {

    var map: MapLibreMap? = null

    var style: Style? = null

    var zoomLevel = 0.0

    var bearingStart = 0.0

    var minZoom = 0.0

    var initGeneration: Int? = null

    var loaded = false

    // Markers of the last portal rebuild
    var lastValue: Any? = null

    var anchor: PointF? = null

    var anchorPoint2: PointF? = null

    var cameraTracker: PortalsKey? = null

    var darkMode = false

    var cameraLocked = false

    var loaded2 = false

    var fogVisible: Boolean? = null
    var overlayVisible: Boolean? = null
    var pendingVisible: Boolean? = null
    var hasRoute = false

    var showBadges = false

    // Whether any rendered portal is linked
    var hasActivePortals = false

    var lastFetched = 0L

    var linkState: LinksKey? = null

    var holder: x4.l_2? = null

    var dirty = false
    var fitAll = false
    var render = false
    var cacheFetched = false
    var activated = false
    var builds = false
    var destroyed = false
    var touchState: ZoomGestureController? = null
    var tiltAnimation: PitchAnim? = null

    var lastFrameNanos = 0L
    var frozenTime = 0L
    var lastFrameTime = 0L

    // Link registry of the last rebuild, keyed by link id
    var animations: HashMap<Int, PortalLink>? = null

    // Wires of the last link rebuild
    var lock: Any? = null
    var lastFields: Any? = null

    // Ids of the links rendered by the last rebuild
    var activeLinkIds: Any? = null
    var renderCross2 = false

    @Throws(JSONException::class)
    fun rebuildLinks() {
        val settingsStore = config
        val renderLinks = settingsStore.layers.showLinks
        val newLinkState = LinksKey(settingsStore.getLinks(), renderLinks)
        // Rebuilding is skipped while the links and the showLinks flag compare equal to the last
        // key, so fades and grow animations fire only on a real change.
        if (newLinkState == linkState) return
        linkState = newLinkState
        val features = ArrayList<JSONObject>()
        val wires = ArrayList<Wire>()
        // Wires that start a grow animation in this rebuild
        val growWires = ArrayList<Wire>()
        val keyLinkIds = HashSet<Int>()
        // Portal-link registry for faction-color resolution
        val links = HashMap<Int, PortalLink>()
        val listLinks = if (renderLinks) settingsStore.getLinks() else emptyList()
        for (pair in listLinks) {
            val p1 = pair.p1
            val portal1 = LatLon(p1.lat, p1.lon)
            val p2 = pair.p2
            val portal2 = LatLon(p2.lat, p2.lon)
            if (!isValidCoordinate(portal1.lat, portal1.lng) ||
                !isValidCoordinate(portal2.lat, portal2.lng)) continue
            val dist = GameScreens3.distanceMeters(portal1, portal2)
            // Links under half a meter, or with a non-finite distance, produce no feature,
            // registry entry or wire.
            if (!dist.isFinite() || dist < 0.5) continue
            val feat = pair.faction
            var linkColor = hashKey(feat)

            // Great circle for long links, a quadratic arc otherwise; near-zero arcs stay straight
            val arcPoints = when {
                dist >= 20000.0 -> GameScreens3.greatCirclePoints(portal1, portal2)
                else -> run {
                    // The bulge is 2% of the length, capped at 15 m: 400 m gives 8 m, 1 km and
                    // longer give 15 m. Below 25 m it falls under 0.5 m and the link stays
                    // straight.
                    val minArc = minOf(dist * 0.02, 15.0)
                    if (minArc < 0.5) listOf(portal1, portal2)
                    else {
                        val midLat = (portal1.lat + portal2.lat) / 2.0
                        // The cosine is floored at 0.01 so meters per degree of longitude never
                        // reaches zero near the poles, where it is used as a divisor.
                        val metersPerDegLon = max(0.01, cos(PI * midLat / 180.0)) * 111320.0
                        val metersPerDegLat = 111320.0
                        val dLngM = (portal2.lng - portal1.lng) * metersPerDegLon
                        val dLatM = (portal2.lat - portal1.lat) * metersPerDegLat
                        val normLen = hypot(dLngM, dLatM)
                        if (normLen <= 0.1 || !normLen.isFinite()) listOf(portal1, portal2)
                        else {
                            // Unit normal to the chord in local meters.
                            var nx = dLatM / normLen; var ny = -dLngM / normLen
                            // The normal is flipped to a fixed orientation (ny not positive, or nx
                            // not negative when ny is about zero). Swapping the two portals
                            // negates it, so both directions bulge to the same side.
                            if (ny > 1e-6 || (abs(ny) <= 1e-6 && nx < 0.0)) { nx = -nx; ny = -ny }
                            // The control point sits at twice the bulge because a quadratic Bezier
                            // reaches only half the control offset at t = 0.5. The apex therefore
                            // lies minArc meters from the chord midpoint.
                            val bLng = nx * 2.0 * minArc / metersPerDegLon + (portal1.lng + portal2.lng) / 2.0
                            val bLat = ny * 2.0 * minArc / metersPerDegLat + midLat
                            // 12 segments give 13 points, from portal1 at t = 0 to portal2 at t =
                            // 1.
                            val baseSeg = 12
                            (0..baseSeg).map { i ->
                                val tT = i.toDouble() / baseSeg
                                val st = 1.0 - tT
                                LatLon(tT * tT * portal2.lat + (st * 2.0 * tT * bLat + st * st * portal1.lat),
                                       tT * tT * portal2.lng + (st * 2.0 * tT * bLng + st * st * portal1.lng))
                            }
                        }
                    }
                }
            }
            val coords = arcPoints

            // Without the dark style the secondary color is blended halfway to white
            if (!darkMode) {
                // Each channel moves half the way to 1.0: for example red 0.2 becomes 0.6.
                val red = Color.red(linkColor) / 255.0
                val green = Color.green(linkColor) / 255.0
                val blue = Color.blue(linkColor) / 255.0
                linkColor = IntegrityHelper.rgbaToColor(
                    (1.0 - red) * 0.5 + red,
                    (1.0 - green) * 0.5 + green,
                    (1.0 - blue) * 0.5 + blue,
                    1.0
                )
            }

            val props = toJsonObject(
                "id" to pair.id,
                "f" to normalizeFaction(feat),
                "c" to IntegrityHelper.colorToRgbaString(factionBits(feat)),
                "c2" to IntegrityHelper.colorToRgbaString(linkColor),
                "t" to pair.test,
                )

            // A link is registered, wired and counted as active only when lineFeature returns a
            // feature.
            lineFeature(coords, props)?.let { features.add(it)
                links[pair.id] = PortalLink(portal1, portal2, p1.linkId, p2.linkId,
                    normalizeFaction(feat))
                val wire = Wire(pair.id, normalizeFaction(feat), portal1, portal2, pair.test,
                    p1.linkId, p2.linkId)
                wires.add(wire)
                keyLinkIds.add(pair.id)
                // A new link grows when it carries a key or both of its portals were hit.
                val lastResult = settingsStore.lastResult
                // renderCross2 stays false until a rebuild has produced at least one link. Links
                // present on the first load appear without growing, and activeLinkIds is already a
                // set by the time it is read here.
                if (renderCross2 && pair.id !in (activeLinkIds as Set<Int>)) {
                    val grewFromHit = settingsStore.cache4.containsKey(pair.id)
                    val endpointHit = lastResult.contains(p1.linkId) && lastResult.contains(p2.linkId)
                    if (grewFromHit || endpointHit) {
                        growWires.add(wire)
                    }
                }
            }
        }
        // Once set, this flag is never cleared here.
        if (keyLinkIds.isNotEmpty()) renderCross2 = true
        activeLinkIds = keyLinkIds

        submitSourceData("links", features)

        lock = wires
        val lns = lastFields
        val pulsing = animation.pulsingIds
        renderer.setPaths(wires, lns as List<Any>?, pulsing as Set<Any>?)

        // Links that disappeared while both portals are still visible get a fading effect.
        val existing = animations
        // No fades run on the first rebuild (no previous registry) or when links are switched off.
        if (existing != null && newLinkState.enabled) {
            val activePortals = settingsStore.visibleItems
            val activePortalIds: Set<Int> = activePortals.map { it.id }.toHashSet()
            for ((id, pl) in existing) {
                // Only links missing from the new registry can fade.
                if (id in links) continue
                if (pl.fromSlot !in activePortalIds || pl.toSlot !in activePortalIds) continue
                val start = pl.from
                val end = pl.to
                val center = LatLon((start.lat + end.lat) / 2.0, (start.lng + end.lng) / 2.0)
                // Links whose midpoint is outside the current bounds are dropped silently.
                if (!isInBounds(center)) continue
                val fromFaction = activePortals.firstOrNull { it.id == pl.fromSlot }?.faction
                val fromNeutral = normalizeFaction(fromFaction) == "neu"
                val toFaction = activePortals.firstOrNull { it.id == pl.toSlot }?.faction
                val toNeutral = normalizeFaction(toFaction) == "neu"
                // Drawn from the second portal when only that one turned neutral.
                val outgoing = toNeutral && !fromNeutral
                fxQueue.events.add(
                    MapFxEvent(
                        LayerKind.LINK,
                        "k:$id",
                        if (outgoing) listOf(end, start) else listOf(start, end),
                        hashKey(pl.side),
                        if (!fromNeutral && !outgoing) 0.0 else 0.1,
                        distanceFromUser(center)
                    )
                )
            }
        }
        // The registry is replaced only after the fade pass, which must compare against the
        // previous one.
        animations = links
        // Each new link grows from its first portal toward the second.
        for (wire in growWires) {
            val birth = wire.pALine
            val death = wire.pEnd
            animation.schedulePulse(
                preset = AnimationPreset.GROW,
                key = wire.id,
                side = wire.side,
                path = listOf(birth, death),
                delayMs = 0.0
            )
        }

        scheduleIdleCallback()
    }


    /**
     * Merges key counts from items2 with "key:<id>" extras, keeping the larger count per portal.
     * Zero or negative counts are ignored, and extras with a non-numeric id are skipped.
     */
    fun collectKeyLevels(): HashMap<Int, Int> {
        val settingsStore = config
        val levels = HashMap<Int, Int>()
        for (item in settingsStore.items2) { if (item.count > 0) levels[item.portalId] = item.count }
        for ((key, value) in settingsStore.extras) {
            if (value > 0 && key.startsWith("key:")) {
                val portalId = key.removePrefix("key:").toIntOrNull() ?: continue
                levels[portalId] = maxOf(levels[portalId] ?: 0, value)
            }
        }
        return levels
    }

    fun rebuildPortals() {
        val keyLevels = collectKeyLevels()
        val markers = ArrayList<Crystal>()

        val settingsStore = config
        val portals = settingsStore.visibleItems
        // Waves are drawn for at most 40 non-neutral portals.
        val wavePortalIds = portals
            .filter { normalizeFaction(it.faction) != "neu" }
            .sortedWith(compareBy<Portal> { distanceFromUser(LatLon(it.lat, it.lon)) })
            .take(40)
            .map { it.id }
            .toHashSet()
        val linkedPortals = HashSet<Int>()
        for (portal in portals.filter { settingsStore.isLinked(it) }) {
            linkedPortals.add(portal.id)
        }
        val shouldRenderPortals = settingsStore.layers.showPortals

        val newPortalsState = PortalsKey(
            showClusters = shouldRenderPortals,
            satellite = darkMode,
            imgHashes = portals.map { PortalLook(it) },
            lastBadge = linkedPortals,
            keys = keyLevels,
            visible3d = wavePortalIds,
            )
        // With an unchanged key only updatePortals runs. Features, images and waves are left as
        // they are.
        if (newPortalsState == cameraTracker) {
            updatePortals()
            return
        }
        cameraTracker = newPortalsState
        val portalImages = HashSet<String>()
        val waves = ArrayList<WaveSource>()
        // Hiding portals empties the features but still updates the key, markers, badge images and
        // wave list.
        val portalsToRender = if (!settingsStore.layers.showPortals) emptyList() else portals
        val portalFeatures = ArrayList<JSONObject>()
        var protectionActive = false
        for (portal in portalsToRender) {
            val active = if (portal.id in linkedPortals) 1 else 0
            protectionActive = protectionActive || active != 0
            // Image and marker levels are clamped to 0..8, while wave levels below are clamped to
            // 1..8.
            val level = max(0, min(8, portal.level))
            val healthPattern = "s" + (0 until 8).joinToString("") { slot -> portal.resonatorCode(slot) }
            val faction = normalizeFaction(portal.faction)
            portalImages.addAll(
                listOf(
                    "pg-$faction-$healthPattern-$active",
                    "pg3-$faction-$healthPattern-$active",
                    "pc-$faction-$level-$active"))
            markers += Crystal(
                portal.id,
                LatLon(portal.lat, portal.lon),
                "pc-$faction-$level-$active",
                "pb-$faction-$active",
                active != 0,
                faction == "neu",
                level
            )
            val levelStyles = PortalStyles.levels
            val waveLevel = max(1, min(8, portal.level))
            val waveHealth = max(0, min(100, portal.resonatorsPercent))
            // Levels 1–2 give one wave, 3–5 give two and 6–8 give three.
            var waveCount = 2
            if (waveLevel <= 2) {
                waveCount = 1
            } else if (waveLevel > 5) {
                waveCount = 3
            }
            // Level 8 gives wT 2.1 and wR 42.0, and level 1 gives wT 4.2 and wR 21.0. Health 100
            // gives ws 0.55, and health 0 gives 0.15.
            val waveParams = arrayOf<Pair<String, Any?>>(
                "wT" to 4.2 - (waveLevel - 1) * 0.3,
                "wn" to waveCount,
                "wR" to waveLevel * 3 + 18.0,
                "ws" to waveHealth * 0.4 / 100 + 0.15,
                "wph" to (40503 * portal.id and 0xffff) / 65536.0
            )
            // Without the dark style the secondary color is blended 30% toward white
            val colorHex = IntegrityHelper.colorToRgbaString(
                if (darkMode)
                    hashKey(portal.faction)
                else {
                    val base = hashKey(portal.faction)
                    val red = Color.red(base) / 255.0
                    val green = Color.green(base) / 255.0
                    val blue = Color.blue(base) / 255.0
                    // Each channel moves 30% toward 1.0: red 0.5 becomes 0.65.
                    IntegrityHelper.rgbaToColor(
                        (1.0 - red) * 0.3 + red,
                        (1.0 - green) * 0.3 + green,
                        (1.0 - blue) * 0.3 + blue,
                        1.0
                    )
                }
            )
            val props = toJsonObject(
                "id" to portal.id,
                "f" to faction,
                "lvl" to level,
                "hp" to healthPattern,
                "a" to (active != 0),
                "c2" to colorHex,
                "t" to portal.test,
                "k" to (keyLevels[portal.id] ?: 0),
                "c" to IntegrityHelper.colorToRgbaString(hashKey(portal.faction)),
                "wv" to (portal.id in wavePortalIds),
                *waveParams
            )
            val feature = createFeature(portal.lat, portal.lon, props, "P${portal.id}")
            // A wave source needs both a created feature and a place among the nearest 40.
            if (feature != null && portal.id in wavePortalIds) {
                val params = linkedMapOf(*waveParams)
                waves.add(
                    WaveSource(
                        "P${portal.id}",
                        LatLon(portal.lat, portal.lon),
                        (params["wT"] as? Number)?.toDouble() ?: 4.0,
                        (params["wn"] as? Number)?.toDouble() ?: 1.0,
                        (params["wR"] as? Number)?.toDouble() ?: 18.0,
                        (params["ws"] as? Number)?.toDouble() ?: 0.15,
                        (params["wph"] as? Number)?.toDouble() ?: 0.0
                    )
                )
            }
            if (feature != null) {
                portalFeatures.add(feature)
            }
        }
        // This checks every visible portal, including when portal rendering is off.
        if (settingsStore.visibleItems.any { it.test }) {
            portalImages.add("testbadge")
        }
        if (keyLevels.isNotEmpty()) {
            portalImages.add("keybadge")
        }
        // Images are added before the source that refers to them is submitted.
        addImages(portalImages)
        hasActivePortals = protectionActive
        submitSourceData("portals", portalFeatures)
        // Stored before setMarks and refresh2, so later reads see these markers.
        lastValue = markers
        renderer.setMarks(markers, darkMode)
        refresh2()
        val wavePortals = ArrayList<JSONObject>()
        // The waves source is the subset of portal features flagged with wv.
        for (portal in portalFeatures) {
            val props = portal.optJSONObject("properties")
            if (props != null && props.optBoolean("wv")) wavePortals.add(portal)
        }
        submitSourceData("waves", wavePortals)
        globRenderer.waveItems = waves
        globRenderer.stale = true
        // Per-wave states from the previous list are discarded together with it.
        globRenderer.waveStates.clear()

        updatePortals()
    }

}
