package app.ui2

import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.graphics.toArgb
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot

class MapController {

    val settings: GameState

    var map: MapLibreMap? = null
    var style: Style? = null
    var ready = false
    var detached = false
    var paused = false
    var layersAdded = false
    var followBearing = false
    var autoFollow = false
    var visible = false

    val animator: Lazy<FadeAnimator>
    val renderer: MarkLayer
    val animation: ViewPulseController
    val animationHost: PulseOverlay
    val updateTask: UpdateTask

    var markerSheets: Any? = null
    var fieldSheets: Any? = null

    var visibleBounds: LatLngBounds? = null
    var lampCount: Int? = null
    var cameraTiltTarget: Double? = null

    var lastFields: FieldsKey? = null
    var gestureHandler: MapInputs? = null

    val featureCache: HashMap<Long, Double>
    val pouredFields: HashSet<Int>
    val fieldIds: HashSet<Int>
    var fieldStates: HashMap<Int, PointSet>? = null

    var lastPoint: LatLon? = null
    var pendingEvent: Pair<*, *>? = null
    var cameraMode: FollowState? = null

    var tiltAnimation: PitchAnim? = null
    var pulseBudget = 0

    var baseScale = 0.0
    var lastScale = 0f

    fun refresh() {
        val game = settings
        val mapLibreMap = map ?: return
        if (detached) return
        RenderStats.recordEvent(StatKind.UPDATE)
        val scale = if (game.sensorData() == CacheStatus.EMPTY) 0.3 else 1.0

        val animationScale = scale.toFloat()
        // Fade only when the target changes. The running frame is removed first so two frames
        // never drive the opacity at once. The new fade starts from the current opacity and lasts
        // 600 ms.
        if (animationScale != lastScale) {
            lastScale = animationScale
            val fader = animator.value
            val from = animation.opacity
            val to = lastScale
            val callback = ControllerCallback(this, 6)
            val running = fader.frame
            val view = fader.view
            if (running != null) {
                view.removeCallbacks(running)
            }
            fader.frame = null
            val uptimeMillis = SystemClock.uptimeMillis()
            val frame = FadeFrame(600L, uptimeMillis, callback, from, to, fader)
            fader.frame = frame
            view.postOnAnimation(frame)
        }

        if (scale != baseScale && style != null) {
            baseScale = scale
            applyLayerOpacities()
            refreshIfReady()

            // Clearing the flag makes addLayers rebuild the layers with the new scale.
            layersAdded = false
            addLayers()
            refreshLayers()
        }

        if (game.isAttesting() != followBearing) {
            followBearing = game.isAttesting()
        }

        val liveRev = game.getSpots()?.seq ?: 0

        val fr = lampCount
        // The first revision seen is only recorded, so a spot that already exists does not move
        // the camera.
        if (fr == null) {
            lampCount = liveRev
        } else {
            val spots = game.getSpots()
            if (spots != null && liveRev != fr) {
                val zapLat = spots.lat
                val zapLon = spots.lon
                if (isValidCoordinate(zapLat, zapLon)) {
                    // The revision is taken only for valid coordinates, so an invalid spot is
                    // checked again on the next refresh.
                    lampCount = liveRev
                    val fLat = spots.fromLat
                    val fLon = spots.fromLon
                    val isLink = fLat != null && fLon != null
                    // A spot with both from-coordinates moves the camera only when there is a
                    // player. Its revision is already stored, so it is not tried again.
                    if (!isLink || game.getPlayer() != null) {
                        setCameraMode(CameraMode.FREE)

                        if (isLink) {
                            autoFollow = false
                        }

                        lastPoint = null
                        pendingEvent = null
                        cameraMode = null
                        visible = false

                        // With both ends valid, the camera fits both. Otherwise it eases to the
                        // spot over 600 ms and keeps zoom, tilt and bearing.
                        if (fLat != null && fLon != null && isValidCoordinate(fLat, fLon)) {
                            val a = LatLon(fLat, fLon)
                            val b = LatLon(zapLat, zapLon)
                            fitCameraTo(mapLibreMap, a, b, spots.inset)
                        } else {
                            val pos = mapLibreMap.cameraPosition
                            val target = LatLng(zapLat, zapLon)
                            val update = CameraUpdateFactory.newCameraPosition(
                                CameraPosition.Builder(pos).target(target).build(),
                            )
                            mapLibreMap.easeCamera(update, 600)
                        }
                    }
                }
            }
        }

        val subscribed = game.isSubscribed()
        val ready4 = game.isReady4()

        val pitched = mapLibreMap.cameraPosition.tilt > 8.0

        val stats = game.getStats()
        val view = game.getMap()
        val items = game.getVisibleItems()
        val nodes = game.getVisibleNodes()
        val routes = game.getVisibleRoutes()
        val tags = game.getTags()
        val targetedId = game.getPortal()?.id

        val loc = game.locationTracker.lastLocation()
        // Visible item ids, a -1 separator, then the 40 nearest non-neutral item ids
        val fadeUntil: List<Int> = if (loc == null) emptyList() else {
            val allItems = game.getVisibleItems()
            val siegePending = allItems
                .filter { game.isVisible(it) }.map { it.id }.sorted()
            val mine = allItems
                .filter { normalizeFaction(it.faction) != "neu" }
                .sortedWith(GameComparator(3, game))
                .take(40)
                .map { it.id }.sorted()
            // The -1 keeps the two id lists apart in the equality check. Sorting makes order
            // changes compare equal.
            siegePending + -1 + mine
        }

        val markers = game.getMarkers()
        val reach = game.getItems()
        val effects = game.pulseEffects
        val effectIds = effects.map { it.id }
        val charge = collectKeyLevels()
        val next = MapInputs(
            subscribed,
            ready4,
            pitched,
            stats,
            view,
            items,
            nodes,
            routes,
            tags,
            targetedId,
            fadeUntil,
            markers,
            reach,
            effectIds,
            charge,
        )
        // Everything below runs only when these inputs differ from the last refresh. Effects are
        // compared by id alone, so an effect whose other fields change under the same id is not
        // re-read.
        if (next == gestureHandler) return
        gestureHandler = next

        RenderStats.recordEvent(StatKind.SYNC)

        // Animate camera tilt when the wanted pitch changes
        val wantTilt = if (game.isReady4()) 50.0 else 0.0
        if (ready && cameraTiltTarget != wantTilt) {
            cameraTiltTarget = wantTilt
            val tilt = mapLibreMap.cameraPosition.tilt
            val diff = abs(tilt - wantTilt)
            // Within 0.5 degrees no animation is started.
            if (diff <= 0.5) {
                tiltAnimation = null
            } else if (detached || paused) {
                tiltAnimation = null
                mapLibreMap.moveCamera(CameraUpdateFactory.tiltTo(wantTilt))
            } else {
                tiltAnimation = PitchAnim(tilt, wantTilt, elapsedSeconds())
                resetRotation()
            }
        }

        // Manage transient effects (ring + shockwave) from the event queue.
        val spotEffects = effects.filter {
            it.kind == EffectKind.RING ||
                it.kind == EffectKind.SHOCKWAVE
        }
        val lastTime = elapsedSeconds()

        val currentEffectIds = spotEffects.map { it.id }.toSet()
        // Start times of effects no longer queued are dropped, so a reused id starts fresh.
        featureCache.keys.retainAll(currentEffectIds)

        val pulseFeatures = spotEffects.mapNotNullTo(ArrayList()) { fx ->
            if (!isValidCoordinate(fx.lat, fx.lon)) return@mapNotNullTo null
            if (fx.meters <= 0.0) return@mapNotNullTo null
            // The start time is kept from the first sighting, so repeated refreshes do not restart
            // a running pulse.
            val t0 = featureCache.getOrPut(fx.id) { lastTime }
            // Radius scaled by 1/cos(lat), with cos clamped to 0.01 to avoid dividing by zero near
            // the poles. For example, 1000 m gives 1000/78271.517 ≈ 0.0128 at the equator and ≈
            // 0.0256 at latitude 60.
            val maxRad = fx.meters / (cos(fx.lat * PI / 180).coerceAtLeast(0.01) * 78271.517)
            val fxProps = jsonOf(
                "k" to maxRad,
                "t0" to t0,
                "d" to fx.kind.durationMs / 1000.0,
                "s" to (if (fx.kind == EffectKind.SHOCKWAVE) 1 else 0),
                "c" to fx.color.toArgb().toRgbaString(),
            )
            pointFeature(fx.lat, fx.lon, fxProps, null)
        }
        // Sent even when empty, so finished pulses are cleared.
        submitSourceData("pulses", pulseFeatures)
        if (spotEffects.isNotEmpty()) refreshLayers()
        if (style == null) return

        updateTiltState(mapLibreMap)

        syncLayerVisibility()

        // At most 12 REC pulses per refresh.
        pulseBudget = 12

        // Null when the projection throws.
        visibleBounds = runCatching {
            mapLibreMap.projection.visibleRegion.latLngBounds
        }.getOrNull()

        val fieldsOn = game.getStats().on
        val fieldsLayout = FieldsKey(
            fieldsOn,
            game.getVisibleRoutes(),
            game.getTags(),
        )

        // Fields are rebuilt only when the on flag, routes or tags change.
        val layoutChanged = fieldsLayout != lastFields
        if (layoutChanged) {
            this.lastFields = fieldsLayout

            var currentFields = if (fieldsOn) game.getVisibleRoutes() else emptyList()

            // Pour when a tagged field shows up for the first time
            val focus = fieldsOn && style != null
            val taggedIds = fieldsLayout.tagged
            for (fi in currentFields) {
                if (fi.id !in taggedIds) continue
                if (fi.id !in pouredFields) {
                    if (focus) {
                        val pts = fi.pts
                        if (pts.size == 3) {
                            val sd = normalizeFaction(fi.faction)
                            val poly = toLatLons(pts)
                            animation.schedulePulse(AnimationPreset.POUR, fi.id, sd, poly, 0.3)
                        }
                    }
                    // Marked as poured even when focus is off, so a field already present at that
                    // time never pours later.
                    pouredFields.add(fi.id)
                }
            }
            // Dropping untagged ids lets a field pour again if it is tagged again.
            pouredFields.retainAll(taggedIds)

            // Keeps at most 1000 fields, chosen by FieldComparator order.
            if (currentFields.size > 1000) {
                currentFields = currentFields.sortedWith(FieldComparator(4)).take(1000)
            }
            // Build polygon features for field regions
            val fieldFeatures = currentFields.mapNotNullTo(ArrayList()) { fi ->
                val phase = (fi.id and 0xFFFF) * 0.618 % (2 * PI)
                val ring = game.fieldPoints(fi)
                val fillProps = jsonOf(
                    "id" to fi.id,
                    "c" to factionColor(fi.faction).toRgbaString(),
                    "fr" to (fi.id in game.getTags()),
                    "ph" to phase,
                    "t" to fi.test,
                    "f" to normalizeFaction(fi.faction),
                    "md" to (if (fi.mu < 1000L) 0 else if (fi.mu < 20000L) 1 else if (fi.mu < 200000L) 2 else 3),
                )
                // Rings with fewer than 3 points make no polygon.
                if (ring.size < 3) return@mapNotNullTo null
                // Reject the ring entirely if any point is invalid
                if (!ring.all { isValidCoordinate(it.lat, it.lon) }) return@mapNotNullTo null

                val coordArray = JSONArray().apply {
                    ring.forEach { ll -> put(JSONArray().put(ll.lon).put(ll.lat)) }
                    // Close the ring if not already closed
                    val first = ring.first()
                    val last = ring.last()
                    if (first.lat != last.lat || first.lon != last.lon) {
                        put(JSONArray().put(first.lon).put(first.lat))
                    }
                }

                val geometry = JSONObject()
                    .put("type", "Polygon")
                    .put("coordinates", JSONArray().put(coordArray))

                toFeature(geometry, fillProps)
            }

            val fxLevels = currentFields.map { fi ->
                normalizeFaction(fi.faction) to
                    (if (fi.mu < 1000L) 0 else if (fi.mu < 20000L) 1 else if (fi.mu < 200000L) 2 else 3)
            }.toSet()
            // Eight image variants per faction and tier. Two factions at two tiers need 32 ids.
            val neededIds = fxLevels.flatMap { (side, level) -> (0 until 8).map { p -> "fs-$side-$level-$p" } }

            addImages(neededIds.toSet())

            submitSourceData("fields", fieldFeatures)

            val shown = fieldsLayout.on
            val activeFields = if (shown) {
                game.getVisibleRoutes()
            } else {
                emptyList()
            }

            val builtLines = ArrayList<Sheet>()
            for (lk in activeFields) {
                // Only three-vertex fields with at least two numbers per vertex become sheets.
                if (lk.pts.size != 3) continue
                val pts = lk.pts
                if (!pts.all { it.size >= 2 }) continue
                val side = normalizeFaction(lk.faction)
                val points = pts.map { pt -> LatLon((pt[0] as Number).toDouble(), (pt[1] as Number).toDouble()) }
                val tagged = game.getTags().contains(lk.id)
                builtLines.add(Sheet(lk.id, side, points, tagged, lk.test))
            }
            fieldSheets = builtLines
            renderer.render(markerSheets as List<*>, builtLines, updateTask.pending as Set<*>)

            val groups = HashMap<Int, PointSet>()
            for (field in activeFields) {
                val points = game.fieldPoints(field)
                val side = normalizeFaction(field.faction)
                groups[field.id] = PointSet(points, field.pts, side)
            }
            val previousGroups = fieldStates
            fieldStates = groups
            // Ids of fields that left are forgotten, so a field that returns can pulse again.
            fieldIds.retainAll(groups.keys)

            // REC pulse for tagged fields that newly appear inside the visible area
            for (field in activeFields) {
                if (!game.getTags().contains(field.id)) continue
                if (field.id in fieldIds) continue
                // The id is recorded before the bounds and budget checks, so a field that is off
                // screen or over budget now is never pulsed later while it stays present.
                fieldIds.add(field.id)
                val group = groups[field.id] ?: continue
                val dot = group.items.firstOrNull() ?: continue
                if (!isInBounds(dot)) continue
                val recPts = toLatLons(field.pts)
                // The budget is spent only on pulses that pass every other check.
                if (pulseBudget <= 0) continue
                pulseBudget--
                animation.schedulePulse(AnimationPreset.REC, field.id, group.side, recPts, 1.0)
            }

            if (previousGroups != null && shown) {
                val liveAnchors = game.getVisibleItems().map { item -> LatLon(item.lat, item.lon) }

                for ((id, prev) in previousGroups) {
                    if (groups.containsKey(id)) continue

                    // Only fields whose every vertex still sits on a visible item fade out
                    val covered = prev.points.all { p ->
                        p.size >= 2 && liveAnchors.any { v ->
                            abs(v.lat - (p[0] as Number).toDouble()) < 1e-05 &&
                                abs(v.lon - (p[1] as Number).toDouble()) < 1e-05
                        }
                    }
                    val dot = prev.items.firstOrNull()
                    if (dot == null || !covered || !isInBounds(dot)) continue

                    // Index of the first vertex lying on a neutral item
                    val neutralIdx = prev.points.indexOfFirst { pt ->
                        if (pt.size >= 2) {
                            val plat = (pt[0] as Number).toDouble()
                            val plon = (pt[1] as Number).toDouble()
                            game.getVisibleItems().any { item ->
                                normalizeFaction(item.faction) == "neu" &&
                                    abs(item.lat - plat) < 1e-05 &&
                                    abs(item.lon - plon) < 1e-05
                            }
                        } else {
                            false
                        }
                    }
                    var recPts0: List<LatLon> = toLatLons(prev.points)
                    if (neutralIdx >= 0 && neutralIdx < recPts0.size) {
                        // Rotates so the first neutral vertex leads. Index 1 of [A, B, C] gives
                        // [B, C, A].
                        recPts0 = recPts0.drop(neutralIdx) + recPts0.take(neutralIdx)
                    }
                    val fadeKey = "f:$id"
                    val color = factionColor(prev.side)
                    // The offset is applied only when a neutral vertex was found.
                    val offset = if (neutralIdx >= 0) 0.15 else 0.0
                    val distance = distanceFromUser(dot)
                    val fade = RouteData(LayerKind.FIELD, fadeKey, recPts0, color, offset, distance)
                    // Queued here and started in the particle pass below.
                    animationHost.plasmaRoutes.add(fade)
                }
            }

            scheduleIdleCallback()
        }

        rebuildPortals()
        refreshLamps()

        val currentMarkerIds = HashSet<Int>()
        for (marker in game.getVisibleItems()) {
            currentMarkerIds.add(marker.id)
        }

        if (currentMarkerIds != updateTask.pending) {
            updateTask.pending = currentMarkerIds
            if (renderer.isAttached()) {
                renderer.render(markerSheets as List<*>, fieldSheets as List<*>, updateTask.pending as Set<*>)
                refreshIfReady()
            }
        }

        rebuildLinks()

        refreshOverlays()
        updateFxSource()
        val baseLayers = animationHost.plasmaRoutes
        if (baseLayers.isNotEmpty()) {
            val lowMem = hasLowMemory(animationHost.context)
            val jank = FrameRateMonitor.jankDetected
            // Count dense effects per kind currently running
            val denseCountByClass = HashMap<LayerKind, Int>()
            val effectMap = animationHost.effectMap
            for (v in effectMap.values) {
                if (!v.dense) continue
                val kind = v.route.kind
                denseCountByClass[kind] = (denseCountByClass[kind] ?: 0) + 1
            }
            var totalRunning = effectMap.size + (animationHost.plasma?.running ?: 0)
            val liveTime = SystemClock.uptimeMillis()

            for (route in baseLayers.sortedWith(RouteComparator(1))) {
                // At most 20 effects run on low memory, otherwise 40. Plasma runs count toward
                // this.
                if (totalRunning >= (if (lowMem) 20 else 40)) break
                // Replacing an effect with the same key frees its slot first.
                if (effectMap.remove(route.key) != null) {
                    totalRunning--
                }

                val kind = route.kind
                var burst = false
                // While jank is detected, no route gets a dense burst.
                if (!jank) {
                    val used = denseCountByClass[kind] ?: 0
                    // Dense caps per kind. A kind with ordinal above 2 throws.
                    val cap = when (kind.ordinal) {
                        0 -> if (lowMem) 8 else 16
                        1 -> if (lowMem) 4 else 8
                        2 -> if (lowMem) 1 else 3
                        else -> throw NoWhenBranchMatchedException()
                    }
                    burst = used < cap
                }
                if (burst) {
                    denseCountByClass[kind] = (denseCountByClass[kind] ?: 0) + 1
                }

                // Route delay is in seconds and is added in milliseconds.
                val startUptime = liveTime + (route.delay * 1000.0).toLong()
                val wl = animationHost.map
                var amb = 8
                if (kind == LayerKind.LINK) {
                    val pp = route.points
                    if (pp.size == 2 && wl != null) {
                        val p = runCatching { wl.projection.toScreenLocation(LatLng(pp[0].lat, pp[0].lon)) }.getOrNull()
                        if (p != null) {
                            val q = runCatching { wl.projection.toScreenLocation(LatLng(pp[1].lat, pp[1].lon)) }.getOrNull()
                            if (q != null &&
                                p.x.isFinite() && q.x.isFinite() &&
                                p.y.isFinite() && q.y.isFinite()
                            ) {
                                val dist = hypot(
                                    (q.x - p.x).toDouble(),
                                    (q.y - p.y).toDouble(),
                                ).toFloat()
                                val denom = (6 * animationHost.density)
                                // Particle count is screen length over 6 dp, clamped to 8..40. At
                                // density 2, a 480 px link gives 40, and 100 px gives 8.
                                amb = (dist / denom).toInt().coerceIn(8, 40)
                            }
                        }
                    }
                }
                val field = ParticleField(route, startUptime, burst, amb)
                effectMap[route.key] = field
                totalRunning++
            }
            // The whole queue is cleared, including routes skipped by the running cap, so those
            // are dropped rather than deferred.
            baseLayers.clear()
            if (effectMap.isNotEmpty()) {
                // The frame callback is posted only once while animating is already set.
                if (!animationHost.isAnimating) {
                    animationHost.isAnimating = true
                    Choreographer.getInstance().postFrameCallback(animationHost.frameTick)
                }
                animationHost.invalidate()
            }
        }

        refreshLayers()
    }

}
