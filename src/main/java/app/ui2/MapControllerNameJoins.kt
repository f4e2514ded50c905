package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toArgb
import org.maplibre.android.maps.MapLibreMap

// Joins for the map controller's files: names the callers use for members that
// exist under other names, and small types they name that nobody declared.

/** MapStyle's handles on the map controllers it styles (the main map and a second one). */
typealias MapHandle = MapController

/**
 * The lazy values MapStyle keeps by kind are ResourceProvider's: 17 the bundled style (asset
 * scanner.json), 18 the ids of its non-raster layers, 19 the light theme's paint overrides (light.json).
 */
typealias StyleLoader = ResourceProvider

/** The top edge of a bounds rectangle (the rectangle's second field). */
val Rect.b: Float get() = top

/** Sends a drop request (see the top-level [app.ui2.dropItems]). */
suspend fun GameScreens4.Companion.dropItems(game: GameViewModel, items: Map<*, *>, toPlayer: String?): Any? =
    app.ui2.dropItems(game, items, toPlayer)

/**
 * How high raised marks stand above the ground in world pixels for a frame's camera: the marks'
 * pixel size at that latitude and zoom (IntegrityHelper.metersToPixelScale).
 */
fun GameComposables.Companion.tiltScaleOf(view: ViewSize): Double =
    IntegrityHelper.metersToPixelScale(view.latitude, view.zoom, 1f).toDouble()

/** [tiltScaleOf] for the map's current camera. */
fun GameComposables.Companion.getTiltScale(map: MapLibreMap): Double {
    val camera = map.cameraPosition
    return IntegrityHelper.metersToPixelScale(camera.target?.latitude ?: 0.0, camera.zoom, 1f).toDouble()
}

/** Whether the tracker has a location fix (the state the map reads as the provider's state). */
@Suppress("UNCHECKED_CAST")
val LocationTracker2.state: MutableState<Boolean> get() = hasFix as MutableState<Boolean>

/** Re-reads the display refresh rate and the frame timing derived from it. */
fun MapController.updateRefreshRate() = updateFrameTiming()

/** Orders picker nodes that can be picked before hidden or locked ones; mode is the caller's case number. */
class ClusterNodeSelector(val mode: Int) : Comparator<ClusterNode> {
    override fun compare(a: ClusterNode, b: ClusterNode): Int =
        compareValuesBy(a, b, { it.locked }, { it.hidden })
}

// The faction colours of a palette under the names the map uses (see Theme.accentColor).
val Theme.ColorPalette.enlColor: androidx.compose.ui.graphics.Color get() = accentBright
val Theme.ColorPalette.resColor: androidx.compose.ui.graphics.Color get() = accentSecondary
val Theme.ColorPalette.neutralColor: androidx.compose.ui.graphics.Color get() = disabled

/** The MapView's missing-image listener as MapController's constructor names it. */
typealias MissingImageListener = StyleImageMissingListener

// The compass as the map reads it: its heading (the last reported bearing, 0..360) is the bearing
// the navigator camera turns to.
val GameViewModel.heading: SensorTracker get() = compassSensor
val SensorTracker.heading: Double? get() = lastValue
val SensorTracker.targetBearing: Double? get() = lastValue

/** The point if the tracker currently accepts fixes, else null. */
fun LocationTracker.accept(point: LatLon?): LatLon? = if (accepting) point else null

// The particle view's sources for whether the map is raised (3D) and for the frame's projection
// snapshot, given as the controller's deferred actions.
fun MapParticleView.setRaised(source: () -> Any?) {
    raised = { source() == true }
}

fun MapParticleView.setShown(source: () -> Any?) {
    shown = { source() as ProjectionSnapshot? }
}

/** The pulse controller's change callback under the name the map controller sets it by. */
var ViewPulseController.onFrame: (() -> Any?)?
    get() = onChanged
    set(value) {
        onChanged = value?.let { action -> { action(); Unit } }
    }

// The kinds of the map state fields the touch code keeps (the gesture engine's own types).
typealias ViewBounds = MapViewport
typealias TileSource = SourceType
typealias TrackingMode = CameraMode
typealias FlingAnimator = FlingFrameCallback
typealias Selection = Portal

/** A one-finger drag: the screen point it started at and the map target under it then. */
class DragState(val start: android.graphics.PointF, val target: LatLon) {
    companion object {
        /**
         * Puts a drag back to rest after a swipe took over (DismissOnFlingConnection). A drag holds
         * only where it started, fixed when it began, so there is nothing left to clear.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun reset(state: DragState?) {}
    }
}

/** A pan fling's start velocity in pixels per second. */
class PanState(val velocityX: Double, val velocityY: Double)

/** The camera mode a gesture switched to (the controller stores it as its gesture mode). */
typealias GestureMode = CameraMode

/** How a zoom gesture started: pinch, one-finger quick zoom or double tap. */
enum class ZoomMode { PINCH, QUICK, DOUBLE_TAP }

/** Whether the camera is flat or tilted (3D). */
enum class PitchMode { FLAT, TILTED }

/** Which labels the map shows. */
enum class LabelMode { NONE, NAMES, ALL }

/** Which overlay layers the map shows over the base map. */
enum class OverlayMode { ALL, LINKS, NONE }

/** Sets a double state (the renamed setter). */
fun androidx.compose.runtime.MutableDoubleState.i(value: Double) {
    doubleValue = value
}

/** The GeoJSON sources of the bundled style that the controller fills, besides links and fields. */
object LayerGroups {
    val baseSources: List<String> = listOf("portals", "lamps", "globs", "piles", "fx", "pulses", "waves", "player")
}

/** Starts MapLibre once per process with the app's tile client (see MapNetworkConfig.initMapLibre). */
object MapLibreInit {
    fun ensure(ctx: android.content.Context) = MapNetworkConfig.initMapLibre(ctx)
    fun ensureInitialized(ctx: android.content.Context) = ensure(ctx)
}

/** Tells the map that the selection (the open spot or pile) changed. */
object SelectionBus {
    var listener: (() -> Any?)? = null

    fun notifyChanged() {
        listener?.invoke()
    }
}

/**
 * The compass dial's turn count: it grows or shrinks by one each time the camera bearing wraps
 * past north, so the dial can keep turning the short way.
 */
object CompassState {
    val wraps = androidx.compose.runtime.mutableIntStateOf(0)

    fun onWrap() {
        wraps.intValue += 1
    }
}

/** A colour given as "#RRGGBB"/"#RRGGBBAA" text or as a faction key (see [parseColor]). */
object ColorParser {
    fun parse(value: String): androidx.compose.ui.graphics.Color = parseColor(value)
}

// The controller's helpers under the names its fields give them: the frame ticker is the animation
// frame callback, the seasonal effects are the lamp/glob/wave animator, the particle host the
// particle view.
typealias MapTicker = AnimationFrameCallback
typealias SeasonalEffects = MapEffectsController
typealias ParticleHost = MapParticleView

// A particle route as the controller reads it: its layer, points, start delay (s) and distance
// from the player (m), in the order RouteData keeps them.
val RouteData.layer: LayerKind get() = owner ?: LayerKind.FIELD
val RouteData.points: List<LatLon> get() = items
val RouteData.delay: Double get() = lat
val RouteData.distance: Double get() = lng
val ParticleField.route: RouteData get() = type

/** Orders particle routes nearest to the player first; kind is the caller's case number. */
class RouteComparator(val kind: Int) : Comparator<RouteData> {
    override fun compare(a: RouteData, b: RouteData): Int = compareValues(a.distance, b.distance)
}

// What the map refreshes on: the layer switches, the spots, links, fields and the player. Each
// collector refreshes the map when its value changes (refresh compares all inputs itself).
@Suppress("UNUSED_PARAMETER")
fun StateCollector(controller: MapController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    // The 3D switch too: refresh tilts the camera when it changes.
    androidx.compose.runtime.snapshotFlow { controller.game.layerSettings() to controller.game.isReady4() }.collect { controller.refreshIfReady() }
}

@Suppress("UNUSED_PARAMETER")
fun PortalCollector(controller: MapController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    androidx.compose.runtime.snapshotFlow { controller.game.portals }.collect { controller.refreshIfReady() }
}

@Suppress("UNUSED_PARAMETER")
fun LinkCollector(controller: MapController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    androidx.compose.runtime.snapshotFlow { controller.game.getLinks() }.collect { controller.refreshIfReady() }
}

@Suppress("UNUSED_PARAMETER")
fun FieldCollector(controller: MapController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    androidx.compose.runtime.snapshotFlow { controller.game.getVisibleRoutes() }.collect { controller.refreshIfReady() }
}

/** The player's fixes (LocationTracker2.lastLocation) as the map takes them: MapEventHandler kind 2. */
@Suppress("UNUSED_PARAMETER")
fun LocationCollector(controller: MapController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    androidx.compose.runtime.snapshotFlow { controller.game.locationProvider.lastLocation.value as android.location.Location? }
        .collect(MapEventHandler(controller, 2))
}

@Suppress("UNUSED_PARAMETER")
fun PlayerCollector(controller: MapController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    androidx.compose.runtime.snapshotFlow { controller.game.getPlayer() }.collect { controller.refreshIfReady() }
}

/**
 * Hands the map to the controller once MapView made it (kind 1, the only kind posted): the camera
 * listeners and the tap handler are attached and the style is loaded.
 */
class MapReadyCallback(private val kind: Int, private val controller: MapController) : org.maplibre.android.maps.OnMapReadyCallback {
    override fun onMapReady(map: MapLibreMap) {
        if (controller.destroyed) return
        controller.map = map
        // A new map takes the camera limits at its first camera update (updateFogAndSun).
        MapCameraMath.settingsChanged = true
        map.addOnCameraMoveStartedListener(CameraMoveListener(controller))
        map.addOnCameraMoveListener(CameraMoveListener2(controller, map))
        map.addOnCameraIdleListener(CameraIdleHandler(controller, map, 2))
        map.addOnMapClickListener(MapClickListener(controller, map, 2))
        controller.applyStyle(controller.styleJsonOverride, true, false)
        controller.requestRefresh()
    }
}

/** Runs the controller's idle work (fog and sun) once the map stops rendering for a while. */
class IdleListener(private val controller: MapController) : org.maplibre.android.maps.MapView.OnDidBecomeIdleListener {
    override fun onDidBecomeIdle() {
        if (controller.destroyed) return
        controller.idle = true
        controller.lastIdleTime = android.os.SystemClock.uptimeMillis()
        controller.scheduleIdle()
    }
}

/**
 * The map view's touch listener: MapLibre's own gestures move the camera (the event is not
 * consumed); the controller notes the touch and turns a still press held for the long-press
 * timeout into a pin (its long-press task places the pin at anchorPoint).
 */
class MapTouchListener(private val controller: MapController) : android.view.View.OnTouchListener {
    override fun onTouch(v: android.view.View, event: android.view.MotionEvent): Boolean {
        val c = controller
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> {
                c.touchActive = true
                c.lastInteraction = android.os.SystemClock.uptimeMillis()
                val point = android.graphics.PointF(event.x, event.y)
                c.downPoint = point
                c.anchorPoint = point
                c.handler.removeCallbacks(c.longPressTask)
                c.handler.postDelayed(c.longPressTask, android.view.ViewConfiguration.getLongPressTimeout().toLong())
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                val down = c.downPoint
                // A finger that moved beyond the touch slop is dragging, not pressing.
                if (down == null || kotlin.math.hypot(event.x - down.x, event.y - down.y) > c.touchSlop) {
                    c.handler.removeCallbacks(c.longPressTask)
                    c.anchorPoint = null
                }
            }
            android.view.MotionEvent.ACTION_POINTER_DOWN -> {
                c.handler.removeCallbacks(c.longPressTask)
                c.anchorPoint = null
            }
            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                c.touchActive = false
                c.lastInteraction = android.os.SystemClock.uptimeMillis()
                c.handler.removeCallbacks(c.longPressTask)
            }
        }
        return false
    }
}

/** The vector style stored for the configured style URL, if it was loaded (see MapStyle). */
object VectorStyle {
    fun cached(): JsonPayload? {
        val url = MapStyle.resolveVectorStyleUrl() ?: return null
        return MapStyle.cachedStyle?.takeIf { it.first == url }?.second
    }
}

/** See [MapController.notifyUpdate]; the map tasks call it unqualified. */
fun notifyUpdate(controller: MapController, style: org.json.JSONObject?, code: Int) =
    MapController.notifyUpdate(controller, style, code)

// ---- The map's inputs from the view model (MapController.refresh; see MapInputs and Inputs) ----

/** The debug HUD is on: the map shows its camera and source line and counts its inputs. */
fun GameViewModel.isSubscribed(): Boolean = isDebugEnabled()

/** The links drawn on the map. */
fun GameViewModel.getVisibleNodes(): List<Link> = getLinks()

/** The XM globs drawn on the map. */
fun GameViewModel.getMarkers(): List<Glob> = globs()

/** The piles on the ground. */
fun GameViewModel.getItems(): List<Pile> = piles()

/** The map effects running now (see EffectSpawner). */
val GameViewModel.pulseEffects: List<Pulse> get() = pulses

/** Whether the spot lies in the viewport the map last reported. */
fun GameViewModel.isVisible(portal: Portal): Boolean = map?.contains(portal.lat, portal.lon, 0.0) == true

/**
 * How much of the world the map has: EMPTY before the first sync answer (the map is dimmed),
 * LOW while offline with an older answer, OK otherwise.
 */
fun GameViewModel.sensorData(): CacheStatus = when {
    syncState.value == null -> CacheStatus.EMPTY
    !isOnline() -> CacheStatus.LOW
    else -> CacheStatus.OK
}

/** A glob cell of the map inputs is a glob. */
typealias GlobCell = Glob

// A map effect as the map's pulse layer reads it: placed at (x, y) = (lat, lon), strength is its
// radius in metres, the uptime start tells effects apart, color is a packed Compose colour.
val Pulse.id: Long get() = uptimeMs
val Pulse.lat: Double get() = x
val Pulse.lon: Double get() = y
val Pulse.meters: Double get() = strength

/** A packed Compose colour (Color.value bits) as an ARGB int. */
fun Long.toArgb(): Int = androidx.compose.ui.graphics.Color(this.toULong()).toArgb()

/** Orders spots nearest to the player first (kind is the caller's case number); unknown position keeps order. */
class GameComparator(val kind: Int, val game: GameViewModel) : Comparator<Portal> {
    override fun compare(a: Portal, b: Portal): Int {
        val loc = game.location() ?: return 0
        val here = LatLon(loc.latitude, loc.longitude)
        return compareValues(distanceMeters(here, LatLon(a.lat, a.lon)), distanceMeters(here, LatLon(b.lat, b.lon)))
    }
}

/** Orders fields largest (most MU) first, so the biggest are kept when the map caps the count. */
class FieldComparator(val kind: Int) : Comparator<Field> {
    override fun compare(a: Field, b: Field): Int = compareValues(b.mu, a.mu)
}

/** Callbacks the view model calls into the map controller (onUpdate resets the map's rotation). */
class MapHooks {
    var onUpdate: ((Any?) -> Any?)? = null
}

// The fade of the whole map as the controller runs it: a frame host over the map view, its frame
// runner and the pulse controller's alpha the frames set.
typealias FadeAnimator = FrameHost
typealias FadeFrame = FrameAnimationRunner

var FrameHost.frame: FrameAnimationRunner?
    get() = runner
    set(value) { runner = value }

val ViewPulseController.opacity: Float get() = scale

/**
 * The map fade's frame callback (kind 6): each frame's value becomes the pulse controller's alpha,
 * then its change listener runs (as ActionDispatcher tag 12 does).
 */
@Suppress("UNUSED_PARAMETER")
fun ControllerCallback(controller: MapController, kind: Int): (Any?) -> Any? = { value ->
    val pulses = controller.animation
    pulses.scale = value as Float
    pulses.onChanged?.invoke()
    Unit
}

/** Starts the frames that drive the camera ease set in cameraEase. */
fun MapController.startCameraEase() = scheduleFrame()

/**
 * How far apart two points are in view sizes at the current zoom (the larger view side counts
 * as one); flyTo zooms out on the way for long jumps.
 */
fun MapController.screenDistance(map: MapLibreMap, from: LatLon, to: LatLon): Double {
    val camera = map.cameraPosition
    val lat = camera.target?.latitude ?: from.lat
    val dp = distanceMeters(from, to) / MapController.metersPerPixel(lat, camera.zoom)
    val viewDp = kotlin.math.max(mapView.width, mapView.height) / density.toDouble()
    return if (viewDp > 0.0) dp / viewDp else 0.0
}

/**
 * The repeated world copies MapLibre draws beside the main one: a copy lies one world width away
 * along the map's east axis, which turns with the camera bearing.
 */
class WorldWrap(val width: Int, val height: Int, val bearingRad: Double) {
    /** Where the screen point (x, y) appears in the neighbouring world copy nearer the view centre; null if off screen. */
    fun wrapPoint(worldWidth: Double, x: Float, y: Float): android.graphics.PointF? {
        if (!(worldWidth > 0.0)) return null
        val dx = (worldWidth * kotlin.math.cos(bearingRad)).toFloat()
        val dy = (-worldWidth * kotlin.math.sin(bearingRad)).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        val eastX = x + dx
        val eastY = y + dy
        val westX = x - dx
        val westY = y - dy
        val east = kotlin.math.hypot(eastX - cx, eastY - cy) <= kotlin.math.hypot(westX - cx, westY - cy)
        val px = if (east) eastX else westX
        val py = if (east) eastY else westY
        return if (px in 0f..width.toFloat() && py in 0f..height.toFloat()) android.graphics.PointF(px, py) else null
    }

    fun alternatePoint(worldWidth: Double, x: Float, y: Float): android.graphics.PointF? = wrapPoint(worldWidth, x, y)
}

/** The world copies of a view of this size under the map's camera; null for an empty view. */
fun MapUtils.worldWrap(map: MapLibreMap, width: Int, height: Int): WorldWrap? =
    if (width <= 0 || height <= 0) null else WorldWrap(width, height, Math.toRadians(map.cameraPosition.bearing))

/** The width of one world in screen pixels at the current zoom (512 dp tiles). */
fun MapUtils.worldWidth(map: MapLibreMap): Double =
    512.0 * Math.pow(2.0, map.cameraPosition.zoom) * android.content.res.Resources.getSystem().displayMetrics.density

/** The style's name: the URL of the style last set active. */
val MapStyle.id: String? get() = activeStyleUrl

/** A deferred map job (posted on the controller's handler) and the marker ids it last handed the renderer. */
class BackgroundTimer(private val action: () -> Unit) : Runnable {
    var pending: Set<Int> = emptySet()

    override fun run() = action()
}

// Types of the controller's camera and input fields, under the names the fields give them.
typealias FollowState = CameraEase
typealias MapInteraction = MapInteractionState
typealias EventSource = EventStreamCollector
typealias MapBridge = MarkLayer

/** [FadeFrame] for a target the caller keeps nullable; without a target the fade holds its start. */
fun FadeFrame(duration: Long, start: Long, callback: (Any?) -> Any?, from: Float, to: Float?, fader: FrameHost): FrameAnimationRunner =
    FrameAnimationRunner(duration, start, callback, from, to ?: from, fader)

/**
 * A pulse of preset along path for key (a link or field id), starting after delayMs seconds; a
 * side the caller did not normalise counts as neutral when missing.
 */
fun ViewPulseController.schedulePulse(preset: EventKind, key: Int, side: String?, path: List<Any?>, delayMs: Double) =
    schedulePulse(preset, key, side ?: "neu", path, delayMs)

/** A field sheet for a side the caller may not have normalised; no side counts as neutral. */
fun Sheet(id: Int, side: String?, pts: List<LatLon>, fresh: Boolean, test: Boolean): Sheet = Sheet(id, side ?: "neu", pts, fresh, test)

/** Hands the renderer the links (wires), the fields (sheets) and the ids of the known spots. */
@Suppress("UNCHECKED_CAST")
fun MarkLayer.render(wires: List<*>, sheets: List<*>, known: Set<*>) =
    setPaths(wires as List<Wire>, sheets as List<Sheet>, known as Set<Int>)

// The view model's location source, compass and layer switches under the names the map uses.
val GameViewModel.locationSource: LocationTracker2 get() = locationProvider
val GameViewModel.compass: SensorTracker get() = compassSensor
val GameViewModel.stats: MapLayers get() = stats()

/** The map tilts its spots in perspective when the 3D effects are on. */
val MapLayers.perspectiveMode: Boolean get() = effects3D

/** The player's action range as the map's range ring draws it. */
class ActionRange(val radiusMeters: Double)

/** The action range the server's limits give (portal_range_m); null before they are known. */
fun GameViewModel.currentRange(): ActionRange? = Limits.instance?.portalRangeM?.let { ActionRange(it) }

/** The preference the range ring falls back to while the server's range is unknown. */
val GameViewModel.rangePrefKey: String get() = "portal_range_m"

// The camera-idle handler's names: the player's smoothed position, the radius of the range ring
// last drawn, and a refresh of the map.
val MapController.smoothedLocation: LatLon? get() = getSmoothedLocation()
val MapController.hackRadius: Double get() = lastRangeRadius
fun MapController.refreshMap() = refreshIfReady()

/** The map scale helpers (metres per pixel for a view height, latitude and zoom). */
internal typealias MapScale = MapCameraMath

/** Stores a string preference (the map keeps its style name there). */
fun GameViewModel.putString(key: String, value: String?) {
    AppPrefs.get().edit().putString(key, value).apply()
}

// The marks renderer's palette and icon cache as the style-loaded handler names them: the inks
// per side with the accent as the overlay's mode value, and the glyph atlas with its bitmap cache.
fun MarkLayer.setPalette(inks: Map<String, Ink>, accent: Int) = setInks(inks, accent)
val MarkLayer.iconCache: GlyphAtlas get() = scheduler
val GlyphAtlas.bitmaps: BitmapLruCache get() = bitmapCache
fun GlyphAtlas.invalidate() = reset()

/** The pulse controller's inks under the name the style-loaded handler sets them by. */
var ViewPulseController.fromValue: Map<String, Ink>
    get() = inkById
    set(value) { inkById = value }

// The controller's camera and frame helpers under the names its fields give them.
typealias ControllerFrameCallback = android.view.Choreographer.FrameCallback
typealias TiltTarget = PitchAnim
typealias PositionTracker = LocationTracker
typealias PowerSettings = GameViewModel
typealias MapFxQueue = MapParticleView
typealias MapFxEvent = RouteData
typealias IconLayerState = PortalsKey
typealias RouteLayerState = LinksKey
typealias AreaLayerState = FieldsKey

/** The tilt a pending tilt animation ends at. */
val PitchAnim.tilt: Double get() = to

/** Where the tracker puts the player at time t (seconds on the controller's clock); null without a fix. */
fun LocationTracker.positionAt(t: Double): org.maplibre.android.geometry.LatLng? =
    extrapolate(t)?.let { org.maplibre.android.geometry.LatLng(it.lat, it.lon) }

/** The battery saver setting, as the renderer's power settings call it. */
fun GameViewModel.isSaverEnabled(): Boolean = isBatterySaver()

/** The routes queued for the particle pass, as the fx code names them. */
val MapParticleView.events: MutableList<RouteData> get() = plasmaRoutes

/** The distance from the player to a point given by its coordinates. */
fun MapController.distanceFromUser(lat: Double, lon: Double): Double = distanceFromUser(LatLon(lat, lon))

/** Updates the HUD for the current map, if there is one. */
fun MapController.updateHud() {
    map?.let { updateHud(it) }
}

/** Sets the camera bounds the controller keeps (lastBounds); null forgets them. */
fun MapController.setCameraBounds(bounds: org.maplibre.android.geometry.LatLngBounds?) {
    lastBounds = bounds
}

/** The ground resolution (metres per dp) at a latitude and zoom. */
fun MapController.Companion.resolutionFor(lat: Double, zoom: Double): Double = MapController.metersPerPixel(lat, zoom)

/**
 * Whether the marks atlas must be built again for this view: the mip level changed or the view
 * left the area the atlas was prefetched for.
 */
fun GlyphAtlas.shouldRedraw(zoom: Double, bounds: DoubleArray?): Boolean {
    if (bounds == null) return false
    val clip = clipBounds
    return clip == null || !GlyphAtlas.fitsWithin(bounds, clip) || GameScreens3.calcMipLevel(zoom) != zoomLevel
}

/** Eases the camera back to a point (kind 0: the edge of the allowed pan radius). */
class ScheduleSnap(private val controller: MapController, private val map: MapLibreMap, private val point: LatLon, private val kind: Int) : Runnable {
    override fun run() {
        if (controller.destroyed) return
        map.easeCamera(org.maplibre.android.camera.CameraUpdateFactory.newLatLng(org.maplibre.android.geometry.LatLng(point.lat, point.lon)), 300)
    }
}

// The pin controller's names: a photo taken on the spot carries no EXIF of its own (the fix's
// place and time are written into it), and the crop starts unrotated.
object MapTransform {
    val NONE: ExifData get() = ExifData(emptyMap(), true)
}

typealias Padding = CropFrame

// The moderation map's colours: the place under review, its radius ring and the other spots, as
// packed colours.
val Theme.ColorPalette.place: Long get() = accent.value.toLong()
val Theme.ColorPalette.ring: Long get() = accentSecondary.value.toLong()
val Theme.ColorPalette.portal: Long get() = textSecondary.value.toLong()

// The style helpers under the names the moderation map uses.
val MapStyle.cachedStyleJson: org.json.JSONObject? get() = cachedJson()
fun MapStyle.buildMergedStyle(sources: org.json.JSONObject, layers: org.json.JSONArray): String = composeStyle(sources, layers)

/** Sets the moderation map's style once the map is there; the holder's style handler finishes it. */
class MapStyleReadyCallback(private val overlay: MapHolder, private val styleJson: String, private val snapshot: ModSub) :
    org.maplibre.android.maps.OnMapReadyCallback {
    override fun onMapReady(map: MapLibreMap) {
        map.setStyle(org.maplibre.android.maps.Style.Builder().fromJson(styleJson), StyleLoadedHandler(overlay, map, 0))
    }
}

/** The style kind's name as the map_style preference stores it. */
val SourceType.styleName: String get() = name.lowercase(java.util.Locale.ROOT)

/** The spots the player has around them (the first one's latitude sizes the lamp icons). */
fun GameViewModel.savedPortals(): List<Portal> = portals

/** The map's 3D setting as the style-loaded handler reads it. */
class MapConfig(val enabled: Boolean)

fun GameViewModel.mapConfig(): MapConfig = MapConfig(isReady4())

/** The fill colour of a faction's marks (the palette colour for the side; see hashKey for the outline). */
fun MapController.Companion.baseColor(faction: String?): Int = Theme.paletteColor(MapController.normalizeFaction(faction)).toArgb()

/** What the style-loaded handler records of a base-map layer: 1 when it is shown, 0 when hidden. */
fun MapController.Companion.describeLayer(layer: org.maplibre.android.style.layers.Layer): Int =
    if (MapController.isLayerVisible(layer)) 1 else 0

/** The ids of the bundled overlay layers, which the style-loaded handler leaves out of its base-layer record. */
@Suppress("UNCHECKED_CAST")
val MapStyle.lazyParserA: Lazy<Set<String>> get() = secondaryData as Lazy<Set<String>>

/** The base map's details (buildings) show with the base map tiles. */
val MapLayers.buildings: Boolean get() = tiles

/**
 * The swipe-to-count gesture (SwipeScrollEffect) built from the loosely typed states a pointer
 * job keeps, as the block awaitEachGesture runs for each gesture; continuation is unused.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun SwipeScrollEffect(
    onDrag: (Any?) -> Any?,
    draggingState: MutableState<Any?>,
    inputScope: kotlinx.coroutines.CoroutineScope,
    onDelta: (Any?) -> Any?,
    items: ArrayList<Any?>,
    widthState: MutableState<Any?>,
    tag: String,
    sizeState: MutableState<Any?>,
    gestureHandler: androidx.compose.animation.core.Animatable<*, *>,
    offsetState: MutableState<Any?>,
    continuation: Any?,
): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit {
    val swipe = SwipeScrollEffect(
        onDrag,
        draggingState as MutableState<((Any?) -> Unit)?>,
        inputScope,
        { delta: Long -> onDelta(delta); Unit },
        items as ArrayList<Any>,
        widthState as MutableState<Float>,
        tag,
        sizeState as MutableState<Float>,
        gestureHandler as androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
        offsetState as MutableState<Float>,
    )
    return { with(swipe) { effect() } }
}

/**
 * Scales an opacity by factor: a number is multiplied, an expression (JSON array) is wrapped in
 * ["*", factor, expression]; null when nothing changes (factor 1) or the value is neither.
 */
object OpacityMath {
    fun scale(value: Any?, factor: Double): Any? = when {
        factor == 1.0 -> null
        value is Number -> value.toDouble() * factor
        value is org.json.JSONArray -> org.json.JSONArray().put("*").put(factor).put(value)
        else -> null
    }
}

typealias ExpressionScaler = OpacityMath

/** The icon layers' base opacities, as the base style published them (MapStyle.layerState). */
object IconLayers {
    val opacities: Map<String, Any?>
        get() = (MapStyle.layerState as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value } ?: emptyMap()
}

// The sky and fog drawn with the map: one horizon frame (SkyFrame) for the view beneath the map
// (SkyLayer) and the fog band above it (SkyOverlay).
typealias SkyFrame = HorizonFrame
typealias SkyLayer = GradientBarView2
typealias SkyOverlay = GradientBarView

// The marks atlas's per-layer tables under the names the controller's table pass uses.
@Suppress("UNCHECKED_CAST")
val GlyphAtlas.features: Array<List<TableData?>?> get() = layers as Array<List<TableData?>?>
val GlyphAtlas.dirty: BooleanArray get() = layerReady

/** The link's end spots, by the slot numbers the link keeps. */
val PortalLink.fromPortalId: Int get() = fromSlot
val PortalLink.toPortalId: Int get() = toSlot

/** The colour of the link's side, as an ARGB int. */
val PortalLink.color: Int get() = MapController.teamColor(MapController.normalizeFaction(side))

/** Points given as [lat, lon] number pairs (see toLatLons). */
fun MapController.toCoordinates(points: List<List<Number>>): List<LatLon> = toLatLons(points)

/** The clock the map's fades run on (seconds since the controller started). */
fun MapController.animationTime(): Double = elapsedSeconds()

/**
 * Whether a pile's appear time can go: its pile left the map, or its appear animation (0.35 s,
 * PILE_APPEAR) is over. kind is the caller's case number.
 */
class AppearExpiry(val now: Double, val current: Map<*, *>, val kind: Int) : (Map.Entry<*, *>) -> Boolean {
    override fun invoke(entry: Map.Entry<*, *>): Boolean =
        !current.containsKey(entry.key) || now - ((entry.value as? Number)?.toDouble() ?: 0.0) >= 0.35
}

/** A wire for a side the caller may not have normalised; no side counts as neutral. */
fun Wire(id: Int, side: String?, a: GeoPoint, b: GeoPoint, test: Boolean, aId: Int, bId: Int): Wire =
    Wire(id, side ?: "neu", a, b, test, aId, bId)

// A wire's ends as the link-grow pass names them: it grows from the first toward the second.
val Wire.pALine: GeoPoint get() = a
val Wire.pEnd: GeoPoint get() = b

/** The renderer's paths from loosely typed field sheets and known ids (see setPaths). */
@Suppress("UNCHECKED_CAST")
fun MarkLayer.setPaths(plan: List<Wire>, mission: List<Any>?, known: Set<Any>?) =
    setPaths(plan, (mission ?: emptyList<Any>()) as List<Sheet>, (known ?: emptySet<Any>()) as Set<Int>)

/** The ids (links and fields) that have a pulse scheduled or running. */
val ViewPulseController.pulsingIds: Set<Int> get() = pulses.values.map { it.id }.toSet()

/** A JSON object with one entry. */
fun AppLog.jsonOf(key: String, value: Any?): org.json.JSONObject = org.json.JSONObject().put(key, value)

/** Paint overrides per layer id for the theme the map calls dark (ThemeState.isDarkTheme), from light.json. */
@Suppress("UNCHECKED_CAST")
val MapStyle.darkPaintOverrides: Lazy<org.json.JSONObject?> get() = tertiaryData as Lazy<org.json.JSONObject?>

/**
 * The titled icon button (GameScreens.titledButton) with Kotlin defaults: no colour uses the
 * accent, subtitle is the small line under the title.
 */
@androidx.compose.runtime.Composable
fun titledButton(
    title: String?,
    modifier: androidx.compose.ui.Modifier,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    color: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Unspecified,
    enabled: Boolean = true,
    subtitle: String? = null,
    width: androidx.compose.ui.unit.Dp? = null,
    onClick: () -> Unit,
) = GameScreens.titledButton(
    title, modifier, icon,
    if (color == androidx.compose.ui.graphics.Color.Unspecified) 0L else color.value.toLong(),
    enabled, subtitle, width, onClick, androidx.compose.runtime.currentComposer, 0, 0,
)

/** Whether the map is raised (tilted 3D), as the HUD queries answer it. */
typealias MapHudState = Boolean

// The glob layer's animation data is the effects controller's glob list, its dirty flag and its
// per-glob state cache.
typealias GlobLayerData = MapEffectsController

@Suppress("UNCHECKED_CAST")
var MapEffectsController.points: List<Any?>
    get() = allGlobs
    set(value) { allGlobs = value as List<GlobAnim> }

val MapEffectsController.cache: HashMap<String, DoubleArray> get() = globStates

/** [ZoomExpr.shift] for a value that may not be an expression; null when it is none. */
fun ZoomExpr.shift(expression: Any, offset: Double): org.json.JSONArray? =
    (expression as? org.json.JSONArray)?.let { ZoomExpr.shift(it, offset) }

// The selection fade as the map's event handler runs it: the pulse controller's alpha, the frame
// host its frames run on, and the frame runner.
val ViewPulseController.alpha: Float get() = scale
val ViewPulseController.animator: FrameHost get() = fadeHost
typealias FrameAnimation = FrameAnimationRunner

/** [screenDistance] to a position the tracker gave as a MapLibre point. */
fun MapController.screenDistanceRatio(map: MapLibreMap, from: LatLon, to: org.maplibre.android.geometry.LatLng): Double =
    screenDistance(map, from, LatLon(to.latitude, to.longitude))

/** After the marks layer was put into or taken out of the map: hand it the current data again. */
fun MapController.onMarkLayerChanged() {
    syncRenderer()
    refreshIfReady()
}

private var marksShared = false

/** Whether the marks draw inside the map (the shared GL layer) rather than on their own surface. */
var MarkLayer.Companion.shared: Boolean
    get() = marksShared
    set(value) { marksShared = value }

/** [screenDistance] between two map points. */
fun MapController.screenDistanceRatio(map: MapLibreMap, from: LatLon, to: LatLon): Double = screenDistance(map, from, to)

/** A fade frame runner whose per-frame callback is a dispatcher action (tag 12 sets the selection alpha). */
fun FrameAnimation(duration: Long, start: Long, onFrame: ActionDispatcher, from: Float, to: Float, host: FrameHost): FrameAnimationRunner =
    FrameAnimationRunner(duration, start, { value: Any? -> onFrame.invoke(value) }, from, to, host)

// ---- The marks atlas as the controller's upload pass (updateAtlas) names its parts ----

/** The objects changed since the last upload (set with the layer tables). */
var GlyphAtlas.objsDirty: Boolean
    get() = needsUpload
    set(value) { needsUpload = value }

/** The native scene handle the atlas uploads to (0 while there is none). */
val GlyphAtlas.handleProvider: () -> Long get() = { (lampMaskSource.invoke() as Number).toLong() }

/** Whether the view moved or zoomed out of what the atlas was built for. */
fun GlyphAtlas.viewportChanged(zoom: Double, bounds: DoubleArray?): Boolean = needsRebuild(zoom, bounds)

/** The glyph names the layers' objects use, only those inside area when one is given. */
fun GlyphAtlas.collectKeys(area: DoubleArray?): LinkedHashSet<String> {
    val keys = LinkedHashSet<String>()
    for (layer in layers) {
        for (data in layer ?: emptyList()) {
            if (area != null) {
                val p = data.doubles
                if (p.size < 2 || p[0] < area[0] || p[0] > area[2] || p[1] < area[1] || p[1] > area[3]) continue
            }
            for (j in 0..2) data.strings.getOrNull(j)?.let { keys.add(it) }
        }
    }
    return keys
}

// The atlas's mip levels (base for the zoom, and the one packed), its prefetch area, its packed
// entries and the pack cursor, under the upload pass's names.
var GlyphAtlas.baseLevel: Int
    get() = zoomIndex
    set(value) { zoomIndex = value }
var GlyphAtlas.level: Int
    get() = zoomLevel
    set(value) { zoomLevel = value }
var GlyphAtlas.prefetchBounds: DoubleArray?
    get() = clipBounds
    set(value) { clipBounds = value }
val GlyphAtlas.entries: HashMap<String, AtlasSlot> get() = slots
// The pack position: the page (layer) being filled and the pages used, the cursor inside the page
// (it starts at the padding) and the current row's height — as reset() rewinds them.
var GlyphAtlas.packX: Int
    get() = currentLayer
    set(value) { currentLayer = value }
var GlyphAtlas.packY: Int
    get() = layerCount
    set(value) { layerCount = value }
var GlyphAtlas.packWidth: Int
    get() = cursorX
    set(value) { cursorX = value }
var GlyphAtlas.packHeight: Int
    get() = cursorY
    set(value) { cursorY = value }
var GlyphAtlas.packRow: Int
    get() = rowHeight
    set(value) { rowHeight = value }
var GlyphAtlas.resetPending: Boolean
    get() = needsReset
    set(value) { needsReset = value }
var GlyphAtlas.nativeNanos: Long
    get() = packNanos
    set(value) { packNanos = value }
val GlyphAtlas.dirtyLayers: BooleanArray get() = layerReady
val GlyphAtlas.layerObjects: Array<List<TableData>?> get() = layers

/** A failed upload turns the marks layer off with the reason (see MarkLayer.disableLayer). */
val GlyphAtlas.onFailure: (String) -> Unit get() = { reason -> MarkLayer.instance?.disableLayer(reason) }

/** Packs the requested glyphs until the deadline: 0 all done, 1 deadline passed, 2 failed (full). */
@Suppress("UNCHECKED_CAST")
fun GlyphAtlas.upload(handle: Long, requests: List<Any?>, deadline: Long): Int = packBitmaps(handle, requests as List<String>, deadline)

/** The glyph names in upload order: the ones in view first (see levelsFor). */
fun GlyphAtlas.buildRequests(keys: Collection<String>, bounds: DoubleArray?, detail: Boolean): List<Any?> =
    levelsFor(ArrayList(keys), bounds, detail)

/** Sends the packed slots to the renderer. */
fun GlyphAtlas.commit(handle: Long): Boolean = commitAtlas(handle)

/** The atlas slot index of a glyph name. */
fun GlyphAtlas.keyIndex(name: String): Int = indexFor(name)

// A table row of the layer objects: its ints, coordinates and up to three glyph labels.
val TableData.coords: DoubleArray get() = doubles
val TableData.labels: Array<String?> get() = strings

/** The mip level the atlas packs "pg" glyphs at for a zoom. */
fun MapUtils.zoomLevel(zoom: Double): Int = GameScreens3.calcMipLevel(zoom)

/** The links key from the game's links: each link between its two spots, on its side. */
fun LinksKey(links: List<Link>, on: Boolean): LinksKey =
    LinksKey(on, links.map { PortalLink(LatLon(it.p1.lat, it.p1.lon), LatLon(it.p2.lat, it.p2.lon), it.p1.linkId, it.p2.linkId, it.faction) })

/** Whether the link layer is on in this key. */
val LinksKey.enabled: Boolean get() = on

/** A link for a side the caller may not have normalised; no side counts as neutral. */
fun PortalLink(from: LatLon, to: LatLon, fromSlot: Int, toSlot: Int, side: String?): PortalLink =
    PortalLink(from, to, fromSlot, toSlot, side ?: "neu")

/** The ARGB colour of a faction's marks (see hashKey). */
fun MapController.factionBits(faction: String?): Int = MapController.hashKey(faction)

/** The portals key as the portal pass names its parts: shown, light theme, looks, linked, keys, waves. */
fun PortalsKey(
    showClusters: Boolean,
    satellite: Boolean,
    imgHashes: List<PortalLook>,
    lastBadge: HashSet<Int>,
    keys: HashMap<Int, Int>,
    visible3d: HashSet<Int>,
): PortalsKey = PortalsKey(showClusters, satellite, ArrayList<Any?>(imgHashes), lastBadge as HashSet<*>, keys as HashMap<*, *>, visible3d as HashSet<*>)

/** The player's item counts by name; keys to a spot count under "key:<spot id>". */
val GameViewModel.extras: Map<String, Int> get() = countsMap

/** Whether a link ends at the spot. */
fun GameViewModel.isLinked(portal: Portal): Boolean = getLinks().any { it.p1.linkId == portal.id || it.p2.linkId == portal.id }

/** The marks atlas as the controller's frame pass looks up textures in it. */
val MarkLayer.textures: GlyphAtlas get() = scheduler

/** Empties the atlas: every glyph is packed again on the next upload (see reset). */
fun GlyphAtlas.clear() = reset()

/** Marks the atlas objects to be sent to the renderer again. */
fun MapController.invalidateObjects() {
    markLayer.atlas.needsUpload = true
}

// A rendered frame's projection snapshot; its image is the frame's camera and view size.
typealias FrameSnapshot = ProjectionContext

val ProjectionContext.image: ViewSize get() = primary

// The marks layer as the map's event handler switches it between the map and its own surface:
// a surface still waiting to be released, taking the marks out of the map, and forgetting what
// was sent (full: also the matrix and inks) so the next frame sends everything again.
val MarkLayer.pendingSource: MarkOverlayView? get() = pendingSurface

fun MarkLayer.removeFromMap() = setInMapMode(false)

fun MarkLayer.reset(full: Boolean) {
    scheduler.reset()
    lastMarks = null
    lastPaths = null
    lastPathsExtra = null
    lastKnown = null
    if (full) {
        cachedMatrix = null
        lastInks = null
    }
}
