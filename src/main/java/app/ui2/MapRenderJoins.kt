package app.ui2

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.SystemClock
import android.view.Choreographer
import org.json.JSONObject

// Joins for MapController.kt: members its bodies call that no piece declared, the
// marks renderer's names as the controller uses them, and the small state types its fields name.

// ---- MapController: layers, lamps, effects, the session load, the render loop ----

/**
 * Puts the layer set back once per style and scale: clearing [MapController.layersAdded] (a scale
 * or visibility change) makes the next call re-apply the scaled static style and the visibility.
 */
fun MapController.addLayers() {
    if (layersAdded || style == null) return
    layersAdded = true
    staticStyleApplied = false
    applyStaticStyle()
    syncLayerVisibility()
}

/** Re-projects the lamps into the lamp index, so that taps can be answered from its grid. */
fun MapController.refreshLamps() {
    val map = map ?: return
    val points = ArrayList<Pair<Int, PointF>>()
    for (lamp in viewModel.lamps()) {
        val screen = projectToScreen(this, map, lamp.lat, lamp.lon) ?: continue
        points.add(lamp.id to screen)
    }
    lampIndex.grid.rebuild(points)
}

/**
 * Queues a spot effect of [mode] for the spot in [key] ("p:<spot id>:<n>") at the spot's place,
 * [delay] seconds from now, if [stillShown] holds; [radius] is the effect's size in dp.
 */
fun queueEvent(
    controller: MapController,
    key: String,
    mode: WaveformMode,
    color: String?,
    delay: Double,
    stillShown: () -> Boolean,
    radius: Int,
) {
    if (!stillShown()) return
    val spotId = key.split(":").getOrNull(1)?.toIntOrNull() ?: return
    val location = controller.bindings?.get(spotId)?.location ?: return
    val kind = runCatching { EffectKind.valueOf(mode.name) }.getOrNull() ?: return
    controller.addEffect(key, kind, color, delay) { props ->
        props.put("rad", radius)
        controller.pointFeatureNoId(location.lat, location.lon, props)
    }
}

/** Starts the marks surface's render loop (see [MapController.updateRunning]) and draws a frame. */
fun MapController.startRenderLoop() {
    updateRunning()
    renderer.drawFrame()
}

/** Lets the marks surface's render loop run or stops it. */
fun MapController.setActive(active: Boolean) = RenderLoop.setActive(active)

/** No sign-in token: the map drops its session and stops loading one. */
fun MapController.onSessionMissing() {
    session = null
    sessionLoading = false
    handler.removeCallbacks(retryTask)
}

/**
 * Loads the world for the signed-in session ([GameViewModel.runSync]); on failure the load is
 * retried through [MapController.retryTask] after 5 s.
 */
suspend fun MapController.loadSession(token: String) {
    try {
        game.runSync(true)
        session = MapSession(token, SystemClock.elapsedRealtime())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (_: Exception) {
        handler.postDelayed(retryTask, 5000L)
    } finally {
        sessionLoading = false
    }
}

/** The map's session: the token it was loaded for and when (elapsed realtime, ms). */
class MapSession(val token: String, val loadedAt: Long)

/** The marks surface's render loop: runs while the map is shown. */
object RenderLoop {
    fun setActive(active: Boolean) {
        MarkLayer.instance?.surface?.running = active
    }
}

/** Whether the device counts as low-performance (less memory); effects are lighter there. */
object PerformanceMode {
    fun isLow(): Boolean = UiUtils.isLowPerformance(AppContext.context)
}

/** Loads the style image [id] (portal, lamp, glob, pile and badge images). */
object ImageLoader {
    fun load(id: String): Bitmap? = BadgeDrawer.createBadge(id)
}

fun TapFeedback.perform() = TapFeedback.trigger()

// ---- the marks renderer (MarkLayer) as MapController calls it ----

/** The marks surface whose render loop runs the marks animation. */
val MarkLayer.animator: MarkOverlayView? get() = surface
val MarkLayer.view: MarkOverlayView? get() = surface
fun MarkOverlayView.setSaver(value: Boolean) {
    saver = value
}

/** Sends the portal marks; a changed badge cache rebuilds the atlas. */
fun MarkLayer.updateMarks(marks: List<*>?, atlasDirty: Boolean) {
    if (badgeCache.dirty) {
        badgeCache.dirty = false
        lastFlag = null
        lastMarks = null
    }
    setMarks(marks.orEmpty().filterIsInstance<Crystal>(), atlasDirty)
}

/** Sends the links and fields, with the link ids that are animating. */
fun MarkLayer.updateItems(links: List<*>?, fields: List<*>?, activeIds: Set<Int>) =
    setPaths(links.orEmpty().filterIsInstance<Wire>(), fields.orEmpty().filterIsInstance<Sheet>(), activeIds)

/** Sends the side inks the highlights are drawn with and the accent as the ink mode. */
fun MarkLayer.updateHighlights(inks: Map<String, Ink>, accent: Int) = setInks(inks, accent)

/** The badge images drawn into the marks atlas; [dirty] asks for a rebuild. */
class BadgeCache {
    var dirty = false
    val sizes = HashMap<String, IntArray>()
    val bitmaps = HashMap<String, Bitmap>()
}

// ---- the pulse controller (ViewPulseController) as the frame push reads it ----
val ViewPulseController.activeIds: Set<Int> get() = pulsingIds
val ViewPulseController.frameScale: Float get() = progress
val ViewPulseController.fxAlpha: Float get() = fadeTo
val ViewPulseController.isPaused: Boolean get() = paused
val ViewPulseController.instances: Map<String, Pulse2> get() = pulses
val ViewPulseController.selectedId: Int? get() = lastSelected

/** Link pulses (two points) are the work list; field pulses (three points) the decor list. */
val AnimationPreset.isWork: Boolean get() = needsRepeat
val AnimationPreset.size: Double get() = factor
val Pulse2.endTime: Double get() = until
val Pulse2.startTime: Double get() = start
val Pulse2.team: String get() = side
val Pulse2.points: List<LatLon> get() = args.filterIsInstance<LatLon>()

// ---- view model reads ----
fun GameViewModel.currentStats(): MapLayers = stats()

/** Whether the native marks draw the "you" label at the player. */
val MapLayers.showYouLabel: Boolean get() = AppPrefs.get().getBoolean("map_you_label", true)

// ---- portals ----
/** The resonator in [slot] as one digit of the health pattern (0 empty, 1..9 by health). */
fun Portal.resonatorCode(slot: Int): String =
    if (slot < res.size) ((health.coerceIn(0, 100) * 9 + 99) / 100).coerceIn(1, 9).toString() else "0"

/** The portal's resonator charge in percent. */
val Portal.resonatorsPercent: Int get() = health

/** The wave levels portals are drawn with (1..8). */
object PortalStyles {
    val levels: List<Int> = (1..8).toList()
}

// ---- shockwaves of neutralized portals (MapParticleView) ----

/** A resonator of a neutralized portal flying off: slot, place, colour, charge tenths, side. */
class LinkFragment(val index: Int, val location: LatLon?, val kind: String, val weight: Int, val faction: String?)

val SegmentStyle.location: LatLon? get() = shape
val SegmentStyle.kind: String get() = col

/** A shockwave at a neutralized portal, started at [startedAt] (uptime ms). */
class Shockwave(
    val id: Int,
    val location: LatLon,
    val color: Int,
    val startedAt: Long,
    val detailed: Boolean,
    val boosted: Boolean,
    val lowPerformance: Boolean,
    val fragments: List<LinkFragment>,
) {
    var disposed = false
        private set

    fun isOver(now: Long): Boolean = disposed || now - startedAt > EffectKind.SHOCKWAVE.durationMs

    fun dispose() {
        disposed = true
    }
}

// ---- the controller's state types ----

/** Screen positions of the lamps; [query] answers which lamps lie in a rectangle. */
class LampGrid {
    private val points = ArrayList<Pair<Int, PointF>>()

    fun rebuild(items: List<Pair<Int, PointF>>) {
        points.clear()
        points.addAll(items)
    }

    fun query(left: Float, top: Float, right: Float, bottom: Float): List<Int> =
        points.filter { (_, p) -> p.x in left..right && p.y in top..bottom }.map { it.first }
}

class LampIndex {
    val grid = LampGrid()
}

/** Pointers of the current gesture kept to repair the touch stream; cleared on pause. */
class GestureFix {
    val pointers = HashMap<Int, PointF>()
    fun clear() = pointers.clear()
}

/** The mark layer's fade between the map's frame and its own surface. */
class OverlayFade {
    var progress = 0f
    var running = false
    fun isRunning(): Boolean = running
}

class MapPrefs
class FrameThrottle
class MapAudio
class MapJob
class MapTimer
class ZoomGestureController
class DragGesture
class LabelLayerState
class MarkerLayerState

// ---- MapController: switching the native marks overlay off (setNativeOverlay) ----

/** Re-applies which of the map's layers show for the current settings. */
fun MapController.updateVisibility() = syncLayerVisibility()

/** Shows again the layers whose visibility was held back while the native overlay drew. */
fun MapController.applyLayerSet(ids: Set<String>) {
    for (id in ids) setLayerVisible(id, true)
}

/** Applies one held-back layer visibility: [key] is the layer id, [value] "visible" or "none". */
fun MapController.applyProperty(key: String, value: String) = setLayerVisible(key, value == "visible")

/** Hands the sources the GeoJSON they were held back with while the overlay drew. */
fun MapController.restoreLayers() {
    if (deferredValues.isEmpty()) return
    val held = HashMap(deferredValues)
    deferredValues.clear()
    for ((sourceId, geoJson) in held) setSourceGeoJson(sourceId, geoJson)
}

/** Adds to the style the images collected in fxSet while the overlay drew them. */
fun MapController.updateIcons() {
    if (!iconsDirty) return
    iconsDirty = false
    val ids = HashSet(fxSet)
    fxSet.clear()
    addImages(ids)
}

/** Applies the labels once for the current zoom after they were reset. */
fun MapController.refreshLabels() {
    if (labelsApplied || style == null) return
    labelsApplied = true
    labelZoom = map?.cameraPosition?.zoom
    refreshLayers()
}
