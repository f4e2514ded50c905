package app.ui2

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import attach.AttachListener
import delegates.GestureCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import layout.LayoutListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.Layer
import android.view.MotionEvent
import gesture.GestureTracker
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.style.expressions.Expression
import util.Json
import worker.TaskRunner
import android.view.Choreographer
import kotlin.math.PI
import kotlin.math.hypot
import diagnostics.ErrorReporter
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.tan
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.sources.GeoJsonSource
import android.graphics.RectF
import android.location.Location
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.tasks.OrbitHintTask
import java.util.HashSet
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import org.maplibre.android.style.layers.PropertyValue
import androidx.compose.runtime.MutableDoubleState
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import java.util.concurrent.RejectedExecutionException
import kotlin.math.ln
import kotlin.math.log2
import app.tasks.MapTask
import android.view.View
import ru.lanbeto.app.MarkNative
import android.graphics.Color

// Drives the MapLibre map view, the overlay views stacked on it and the GeoJSON features drawn on the map.
class MapController(ctx: Context, game: GameViewModel) {
  var styleLoaded = false
  var selection: Selection? = null
  var pivot: GeoPoint? = null
  var portalFeatures: HashMap<Any, Any>? = null
  var selectedIndex: Int? = null
  /**
   * Rotation fling speed: endRotation sets it, clamped to -720..720, when a rotation ends fast
   * enough, and stopFling sets it back to 0.
   */
  var flingVelocity = 0.0
  var pendingPair: Pair<*, *>? = null
  var linkFeatures: HashMap<Any, Any>? = null
  var pinchStartSpan = 0f
  var targetZoom = 0.0
  var fieldFeatures: HashMap<Any, Any>? = null
  var isDragging = false
  var pinchStartAngle = 0f
  var downPoint: PointF? = null
  /**
   * Cleared by endRotation together with rotationStarted, rotationFocus, rotationAngle,
   * rotationAccum and the samples, so a new rotation gesture starts with nothing accumulated.
   */
  var rotating = false
  var targetBearing = 0.0
  var lastZoom: Double? = null
  var dragAnchor: GeoPoint? = null
  var dragState: DragState? = null
  var tileSource: TileSource? = null
  var rotationAccum = 0.0
  var touchActive = false
  var nightOverride: Boolean? = null
  var panState: PanState? = null
  var tiltAccum = 0.0
  var pendingColor: Int? = null
  var buildingsOverride: Boolean? = null
  var longPressFired = false
  var tiltGesture = false
  var pendingZoom: Double? = null
  var lastFocusX: Float? = null
  var zoomGesture = false
  var followMode = false
  var pendingResult: Triple<Any?, Any?, Any?>? = null
  var lastFocusY: Float? = null
  var panGesture = false
  var styleRequested = false
  /**
   * refresh and updateVisibleLayers clear this flag; refresh then calls addLayers at once, so the
   * layers are added again rather than left as they were.
   */
  var layersAdded = false
  var lastCenter: GeoPoint? = null
  var sourcesAdded = false
  var moved = false
  var startZoom: Double? = null
  var gestureMode: GestureMode? = null
  var viewBounds: ViewBounds? = null
  var lastPoint2: PointF? = null
  var startBearing: Double? = null
  var overlayMode: OverlayMode? = null
  var doubleTapPending = false
  var startTilt: Double? = null
  var labelMode: LabelMode? = null
  var startDistance: Double? = null
  var tiltVelocity = 0.0
  var zoomMode: ZoomMode? = null
  var lastLatitude: Double? = null
  var zoomVelocity = 0.0
  var pitchMode: PitchMode? = null
  var lastTapTime = 0L
  var idle = false
  var tapHandled = false
  /**
   * True while a rotation fling's Choreographer callback is posted; stopFling removes
   * flingFrameCallback only when it is set, then clears it and the velocity.
   */
  var flinging = false
  var requestedTileMode: TileMode? = null
  var styleJson: JSONObject? = null
  var twoFinger = false
  var styleUrl: String? = null
  var styleName: String? = null
  var gestureStartTime = 0L
  /**
   * Once set, refreshLayers, refreshIfReady, requestFrame, scheduleRedraw, requestRefresh and
   * fitAll do nothing and onPause returns at once; released is this same flag under the overlay
   * code's name.
   */
  @JvmField
  var destroyed = false
  var bearingVelocity = 0.0
  var snapping = false
  /**
   * onPause sets this before calling updateAnimatorState, so updateRunning already sees the
   * controller as stopped; requestFrame, startAnimation, renderFrame, the probe and the 30-second
   * sun refresh all check it.
   */
  @JvmField
  var paused = false
  /**
   * requestRefresh uses this as its "style load running" flag: it returns while the flag is set
   * and sets it before launching StyleLoadContinuation, so a second call cannot start an
   * overlapping load.
   */
  var visible = false
  var quickZoom = false
  var snapTarget: Double? = null
  var showLabels = false
  var lastFrameTime = 0L
  var frameRequested = false
  var darkOverride: Boolean? = null
  var attached = false
  var terrainOverride: Boolean? = null
  var hasLocation = false
  var tiltLocked = false
  var lastVisibility: Boolean? = null
  var showPortals = false
  var frameCount = 0
  var showLinks = false
  var lastIdleTime = 0L
  var createdAt = 0L
  var showFields = false
  var rendering = false
  var lastRenderTime = 0L
  /**
   * Null until the map is assigned; most camera, layer and query methods return early while it is
   * null. mapLibre reads and writes this same field.
   */
  @JvmField
  var map: MapLibreMap? = null
  var fogDirty = false
  @JvmField
  var style: Style? = null
  var showGlobs = false
  var lastUpdateTime = 0L
  var cameraDirty = false
  var compassOverride: Boolean? = null
  var baseZoom: Double? = null
  var lastSize: Pair<*, *>? = null
  var lastSyncTime = 0L
  var layoutDirty = false
  var mapReady = false
  var showPiles = false
  var lastStyleTime = 0L
  var focusPoint: PointF? = null
  var started = false
  var rotateOverride: Boolean? = null
  var lastTiltTime = 0L
  var resumed = false
  var lastPortalUpdate = 0L
  var flingAnimator: FlingAnimator? = null
  var lastZoomTime = 0L
  var lastLinkUpdate = 0L
  var dataBounds: ViewBounds? = null
  var portalsDirty = false
  var trackingMode: TrackingMode? = null
  var linksDirty = false
  var zoomAnchor: CameraAnchor? = null
  var fieldsDirty = false
  var lastBearing: Double? = null
  @JvmField
  var loaded = false
  var globsDirty = false
  var pilesDirty = false
  var panVelocityX = 0.0
  var rotateAnchor: CameraAnchor? = null
  var styleVersion = 0
  var accentColor: Int? = null
  var panVelocityY = 0.0
  var pendingSize: Pair<*, *>? = null
  var visibleBounds: LatLngBounds? = null
  var tiltAnchor: CameraAnchor? = null
  var zoomAccum = 0.0
  var globFeatures: HashMap<Any, Any>? = null
  var layersDirty = false

  val appContext: Context = ctx
  val game: GameViewModel = game
  var visibleKeys: Any = emptySet<Any>()
  var portals: Any = emptyList<Any>()
  var links: Any = emptyList<Any>()
  /**
   * Main-dispatcher scope for the six state collectors, the session load and the style load; the
   * SupervisorJob keeps one failing child from cancelling the others, and scope is this same
   * object.
   */
  val isInvalid: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  /**
   * Main-looper handler for the sun refresh, the idle task, the orbit hint and compass updates, so
   * all of them run on the UI thread alongside the map calls.
   */
  @JvmField
  val handler = Handler(Looper.getMainLooper())
  /**
   * Pixels per dp: dp sizes such as the 24 dp tap radius, the 44 dp overlay strip and the 6 dp
   * link particle spacing are multiplied by it.
   */
  @JvmField
  val density = ctx.resources.displayMetrics.density
  /**
   * The native mark layer; markLayer, renderer and markerRenderer all return this one object, so
   * state set under any of the names is shared.
   */
  val isExclusiveDrop = MarkLayer(density)
  val markLayer: MarkLayer get() = isExclusiveDrop
  var fields: Any = emptyList<Any>()
  val isLatitude = mutableStateOf(CameraAnchor.CENTER)
  var cameraAnchor: CameraAnchor = CameraAnchor.CENTER
  var anchor: PointF? = null
  val declinationAngle = mutableDoubleStateOf(0.0)
  /**
   * This single tracker is also clock, positionTracker, locationTracker and cameraTracker (see the
   * later init blocks), so the fixes fed through clock.accept and the fields onPause clears belong
   * to the object positionAt answers for.
   */
  val tracker = LocationTracker().apply {
    positionGain = 1.0
    headingGain = 1.0
  }
  var fogOpacity = 0.45
  val portalMarkers = HashMap<Any, Any>()
  var portalById: Any = emptyMap<Any, Any>()
  val linkMarkers = HashMap<Any, Any>()
  var linkById: Any = emptyMap<Any, Any>()
  val fieldMarkers = HashMap<Any, Any>()
  val globMarkers = HashMap<Any, Any>()
  var globKeys: Any = emptySet<Any>()
  val loadedImages = HashSet<Any>()
  val imageSizes = HashMap<Any, Any>()
  /**
   * Ids of the point layers; pointLayerIdSet holds the same ids as a hash set for constant-time
   * membership checks.
   */
  val pointLayerIds = listOf(
    "globs", "lamps-tether", "lamps-ring", "lamps-flat", "fx-glow", "piles",
    "portals-wave-0", "portals-wave-1", "portals-wave-2", "fx-ring", "portals-ground", "portals-ground-3d",
    "portals-pulse", "portals-crystal", "portals-key", "portals-test"
  )
  val pointLayerIdSet = pointLayerIds.toHashSet()
  val layerOpacities = HashMap<Any, Any>()
  /**
   * The base style's source ids plus the links and fields GeoJSON sources.
   */
  val sourceIds = (LayerGroups.baseSources + listOf("links", "fields")).toHashSet()
  val layerFilters = HashMap<Any, Any>()
  val hiddenLayers = HashSet<Any>()
  val sourceData = HashMap<Any, Any>()
  var pileKeys: Any = emptySet<Any>()
  val pendingImages = HashSet<Any>()
  val imageBitmaps = HashMap<Any, Any>()
  val failedImages = HashSet<Any>()
  var markerScale = 1.0
  val seasonalEffects = SeasonalEffects()
  @JvmField
  var lastPoint: LatLon? = null
  var labelScale = 1.0f
  val lazyRenderer = lazy(MapAction(this, 12))
  /**
   * The style kind assumed before any load: currentStyleKind starts as this RASTER value until
   * applyStyle sets the real kind.
   */
  var tileMode: TileMode = TileMode.RASTER
  var refreshInterval = 5000L
  val refreshTask = MapRunnable(this, 0)
  /**
   * Origin of elapsedSeconds and nowSeconds, and so of every t0, t1 and end time built from them;
   * System.nanoTime is monotonic, so these times never jump with the wall clock.
   */
  val startNanos = System.nanoTime()
  var lastFrameMs = -1.0
  val frameCallback = MapFrameCallback(this, 1)
  /**
   * The horizon view that init adds beneath the map at index 0; skyLayer refers to this view.
   */
  val source = GradientBarView2(ctx)
  /**
   * The fog band view, added last and so drawn above the pulse and particle views; skyOverlay and
   * cache refer to it.
   */
  val gradientView = GradientBarView(ctx)
  /**
   * One frame at 60 Hz, in milliseconds.
   */
  var frameIntervalMs = 16.666666666666668
  var lastFrameNanos = -1L
  val ticker = MapTicker(this)

  init {
    // Property initializers and init blocks run in textual order, so this runs before the mapView
    // initializer below creates the MapView.
    MapLibreInit.ensure(ctx)
  }

  /**
   * Texture mode with a translucent surface makes the map a TextureView that can be transparent,
   * so the horizon view placed beneath it can show through.
   */
  @JvmField
  val mapView: MapView = MapView(
    ctx,
    MapLibreMapOptions.createFromAttributes(ctx)
      .textureMode(true)
      .translucentTextureSurface(true)
      .foregroundLoadColor(MapTheme.loadColor)
  )

  /**
   * These three are assigned in the next init block, after mapView exists.
   */
  val targetLatitude: ViewPulseController
  val pulseOverlay: PulseOverlayView
  val particleView: MapParticleView

  init {
    // A MapView must get onCreate before it is used; there is no saved instance state, so null is
    // passed.
    mapView.onCreate(null)
    // Views added later draw above earlier ones, so the stack runs: horizon view, map surface,
    // pulse overlay, particle view, fog band.
    mapView.addView(
      source, 0, FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    // If setting the frame cap throws, the failure is ignored and the map keeps its default rate.
    runCatching { mapView.setMaximumFps(60) }
    mapView.addOnAttachStateChangeListener(AttachListener(5, this))
    // The same controller is later also stored as animation, so pulses scheduled through either
    // name land in one place.
    targetLatitude = ViewPulseController(mapView)
    targetLatitude.onFrame = MapAction(this, 7)
    pulseOverlay = PulseOverlayView(appContext)
    pulseOverlay.setRaised(MapAction(this, 8))
    pulseOverlay.setShown(MapAction(this, 9))
    mapView.addView(pulseOverlay, FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    particleView = MapParticleView(appContext)
    particleView.setRaised(MapAction(this, 10))
    particleView.setShown(MapAction(this, 11))
    particleView.plasma = pulseOverlay
    mapView.addView(particleView, FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    mapView.addView(
      gradientView, FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    // Gives the mark layer the app context, two queries on this controller (kinds 4 and 5) and a
    // clock action.
    isExclusiveDrop.run {
      appStartFlag = appContext
      gameActive = MapQuery(this@MapController, 4)
      nightMode = MapQuery(this@MapController, 5)
      clock = MapAction(this@MapController, 14)
    }
    // A shared counter of how many MapController instances have been made.
    MapStyle.mapCount++
    RenderStats.record(RenderStat.MAP_CREATED)
    // The map arrives asynchronously through MapReadyCallback; until then map is null and the
    // camera and layer code returns early.
    mapView.getMapAsync(MapReadyCallback(1, this))
    mapView.addOnStyleImageMissingListener(MissingImageListener(this))
    mapView.addOnCanRemoveUnusedStyleImageListener(UnusedImageListener(this))
    mapView.addOnDidFailLoadingMapListener(LoadFailListener(this))
    mapView.addOnDidBecomeIdleListener(IdleListener(this))
    mapView.addOnLayoutChangeListener(LayoutListener(1, this))
    mapView.setOnTouchListener(MapTouchListener(this))
    mapView.addOnWillStartRenderingFrameListener(FrameStartListener(this))
    mapView.addOnDidFinishRenderingFrameListener(FrameEndListener(this))
    // These hooks are single slots on shared objects, so the controller that assigns them last is
    // the one they call.
    this.game.mapHooks.onUpdate = MapQuery(this, 3)
    MapTheme.onStyleInvalidated = MapAction(this, 3)
    MapTheme.onColorsInvalidated = MapAction(this, 4)
    SelectionBus.listener = MapAction(this, 5)
    // Cancelling isInvalid stops all six collectors at once.
    isInvalid.launch(block = StateCollector(this, null))
    isInvalid.launch(block = PortalCollector(this, null))
    isInvalid.launch(block = LinkCollector(this, null))
    isInvalid.launch(block = FieldCollector(this, null))
    isInvalid.launch(block = PlayerCollector(this, null))
    isInvalid.launch(block = LocationCollector(this, null))
    // The map settings changed: the style is built again (fitAll) and a vector style set now is loaded, as MapReadyCallback does.
    MapStyle.onChange = { fitAll(); requestRefresh() }
    // The phone turned: the player's arrow takes the new heading (MapGestureTask's player-layer kind).
    game.compassSensor.callback = { handler.post(MapGestureTask(this, 8)) }
  }

  val gestureCallback = GestureCallback(17, this)
  /**
   * In pixels: one and a half times the system touch slop.
   */
  val dragSlop = ViewConfiguration.get(appContext).scaledTouchSlop * 1.5f
  val longPressTask = MapRunnable(this, 1)
  val rotateThreshold = 0.3490658503988659
  val touchHistory = ArrayDeque<Any?>()
  val touchSlop = ViewConfiguration.get(appContext).scaledTouchSlop.toFloat()
  val flingCallback = MapFrameCallback(this, 0)
  /**
   * One worker thread, so queued MapTask jobs run one after another in the order submitSourceData
   * queued them.
   */
  val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(4))
  val maxCacheSize = 200
  val iconCache = ConcurrentHashMap<Any, Any>()
  val locationBuffer = IntArray(2)
  val styleTask = MapRunnable(this, 2)
  val layoutTask = MapRunnable(this, 3)
  /**
   * Zoom levels 11 through 19 inclusive, nine entries.
   */
  val zoomLevels = (11..19).toList()
  val minOpacity = 0.36
  /**
   * zoomFade and dimOpacityExpression interpolate between fadeStartZoom and fadeEndZoom; pushFrame
   * also hands 16.2 and 15.6 to the native renderer in cam slots 7 and 8.
   */
  val fadeStartZoom = 15.6
  val fadeEndZoom = 16.2
  val fadeMin = 0.5
  val groundLayerIds = listOf("portals-ground", "portals-crystal")
  val groundLayerIds3d = listOf("portals-ground-3d")
  val beamLayerIds = listOf("portals-beam", "portals-beam-a", "portals-crystal-3d")
  val lineLayerIds = listOf(
    "links-halo", "links-glow", "links-core", "links-spark-res", "links-spark-enl",
    "links-flash-glow", "links-flash", "links-test", "fx-line", "fields-fill", "fields-line",
    "fields-stripes", "fields-grow", "fields-grow-line", "fields-test", "fx-fill"
  )
  /**
   * The same 16.6 appears as the first-fix zoom in onLocationChanged and as the zoom cap in
   * fitCamera.
   */
  val detailZoom = 16.6
  val baseOpacity = 0.45
  var panOffset = PointF(0.0f, 0.0f)
  var zoomScale = 1.0
  var tiltScale = 1.0
  val easeFactor = 0.12
  var lastOrientation = -1
  var lastDensityZoom = -1.0
  val screenLocation = IntArray(2)
  var alphaScale = 1.0f
  var backgroundColor = -16446958
  var maxRotation = 180.0
  val idleTask = MapRunnable(this, 4)
  var touchStart = PointF(0.0f, 0.0f)
  var touchCurrent = PointF(0.0f, 0.0f)
  var lastInteraction = SystemClock.uptimeMillis()
  val selectedPortal = mutableStateOf<Any?>(null)
  val compassAngle = mutableFloatStateOf(0.0f)
  val menuOpen = mutableStateOf(false)
  val hoverInfo = mutableStateOf<Any?>(null)

  companion object {
    // Colour for "enl", "res" or anything else (including null) as neutral, taken from the theme
    // active at the time of the call.
    @JvmStatic
    fun teamColor(team: String?): Int {
      val palette = ThemeColors.currentTheme()
      return (if (team == "enl") palette.enlColor
      else if (team == "res") palette.resColor else palette.neutralColor).toArgb()
    }

    // Builds the point feature of a glob; phase and speed of its animation are derived from a hash of its id.
    @JvmStatic
    @Throws(JSONException::class)
    fun addGlob(
      controller: MapController,
      features: ArrayList<JSONObject>,
      anims: ArrayList<GlobAnim>,
      glob: GlobInfo,
      t1: Double?
    ) {
      // The id's hashCode is masked to its non-negative 31 bits, then reduced to 0..9999; for a
      // hashCode of -5 the mask gives 2147483643 and the seed is 3643.
      val seed = ((glob.id.hashCode().toLong() and 0x7fffffffL) % 10000).toDouble()
      // A missing energy counts as 100, so it becomes 50 here.
      val energy = (glob.energy ?: 100) - 50
      // Size runs from 0.38 to 0.58: energy 100 gives (50/100)*0.2+0.38 = 0.48, and energy 30
      // gives -20, clamped to 0, so 0.38.
      val size = min(1.0, max(0.0, energy / 100.0)) * 0.2 + 0.38
      val id = glob.id
      // Phase lies in [0, 2π) and speed between π/1.8 (about 1.75, seed 9999) and π/0.9 (about
      // 3.49, seed 0); seed 3643 gives phase about 1.99. Both come from the id alone, so a glob
      // keeps its motion across rebuilds.
      val props = jsonOf(
        "id" to id,
        "sz" to size,
        "ph" to 0.618 * seed % 6.283185307179586,
        "w" to 3.141592653589793 / (seed / 10000 * 0.9 + 0.9)
      )
      // Only fading globs get a t1 end time; live globs have no t1 key.
      if (t1 != null) {
        props.put("t1", t1.toDouble())
      }
      // An invalid coordinate returns before either list is touched, so features and anims always
      // gain entries together.
      val feature = pointFeature(glob.lat, glob.lng, props, "G$id") ?: return
      features.add(feature)
      // Phase and speed are read back from props, with 0 and 1 as defaults for a key jsonOf left
      // out.
      anims.add(
        GlobAnim("G$id", GeoPoint(glob.lat, glob.lng), props.optDouble("ph", 0.0), props.optDouble("w", 1.0), t1)
      )
    }

    // A layer whose visibility cannot be read counts as visible, and any value other than "none"
    // counts as visible too.
    @JvmStatic
    fun isLayerVisible(layer: Layer): Boolean =
      runCatching { layer.visibility.value != "none" }.getOrDefault(true)

    // Adds the pile's icon id to icons and returns its properties; the icon id has the form
    // pile-<mine>-<label>.
    @JvmStatic
    fun pileFeature(icons: HashSet<String>, controller: MapController, pile: Pile): JSONObject {
      // Counts over 99 show as "99+" and negative counts as "0": a pile of my own with 120 items
      // needs the image "pile-1-99+".
      val label = if (pile.count() > 99) "99+" else max(0, pile.count()).toString()
      icons.add("pile-" + (if (pile.isMine()) 1 else 0) + "-" + label)
      return jsonOf("id" to pile.id, "m" to pile.isMine(), "n" to label)
    }

    // Screen position of a coordinate, or null when the coordinate or the projected point is not finite.
    @JvmStatic
    fun toScreen(controller: MapController, map: MapLibreMap, lat: Double, lng: Double): PointF? {
      // abs(v) <= MAX_VALUE is false for NaN and both infinities, so a projected point that is not
      // finite returns null; the same test is used for that purpose throughout the class.
      if (isValidLatLng(lat, lng)) {
        val point = map.projection.toScreenLocation(LatLng(lat, lng))
        if (abs(point.x) <= Float.MAX_VALUE && abs(point.y) <= Float.MAX_VALUE) {
          return point
        }
      }
      return null
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun lineFeature(points: List<GeoPoint>, properties: JSONObject): JSONObject? {
      // At least two points are needed, and one invalid point rejects the whole line; coordinates
      // are written as [lng, lat], the order GeoJSON requires.
      if (points.size >= 2) {
        if (!points.all { isValidLatLng(it.lat, it.lng) }) {
          return null
        }
        val coordinates = JSONArray()
        for (point in points) {
          coordinates.put(JSONArray().put(point.lng).put(point.lat))
        }
        val geometry = JSONObject().put("type", "LineString").put("coordinates", coordinates)
        return feature(geometry, properties)
      }
      return null
    }

    // Angle between two directions, folded into [-pi/2, pi/2] so that opposite directions count as equal.
    @JvmStatic
    fun angleDelta(from: Float, to: Float): Double {
      // Example: from 0.1 to 3.0 gives 2.9, which is above π/2, so the result is 2.9-π, about
      // -0.24.
      var delta = (to - from).toDouble()
      while (delta > 3.141592653589793) delta -= 6.283185307179586
      while (delta < -3.141592653589793) delta += 6.283185307179586
      if (delta > 1.5707963267948966) {
        return delta - 3.141592653589793
      }
      return if (delta < -1.5707963267948966) delta + 3.141592653589793 else delta
    }

    @JvmStatic
    fun rotateBy(map: MapLibreMap, delta: Double) {
      // Non-finite deltas and deltas below 0.01 degrees leave the camera untouched.
      if (abs(delta) <= Double.MAX_VALUE && !(abs(delta) < 0.01)) {
        val bearing = map.cameraPosition.bearing + delta
        val full = 360.0
        // The bearing is wrapped into [0, 360): 350 plus 15 gives 365, which becomes 5, and
        // because 365 is out of range CompassState.onWrap is called first.
        val wrapped = (bearing % full + full) % full
        if (bearing < 0.0 || bearing >= 360.0) {
          CompassState.onWrap()
        }
        map.moveCamera(CameraUpdateFactory.bearingTo(wrapped))
      }
    }

    // The cosine is kept at 0.01 or more so the value stays finite near the poles, and it halves
    // with each zoom level: latitude 60 at zoom 16 gives 0.5*78271.517/65536, about 0.60.
    @JvmStatic
    fun metersPerPixel(lat: Double, zoom: Double): Double =
      max(0.01, cos(lat * 3.141592653589793 / 180)) * 78271.517 / 2.0.pow(zoom)

    @JvmStatic
    fun roundToHalf(value: Double): Float {
      // Rounds to the nearest 0.5 (2.3 becomes 2.5, 2.2 becomes 2.0); a non-finite input returns
      // -1.0E6.
      if (abs(value) <= Double.MAX_VALUE) {
        return (value * 2).roundToInt() / 2.0f
      }
      return -1.0E6f
    }

    // The first two tests reject NaN and infinities before the range tests run.
    @JvmStatic
    fun isValidLatLng(lat: Double, lng: Double): Boolean =
      abs(lat) <= Double.MAX_VALUE && abs(lng) <= Double.MAX_VALUE && abs(lat) <= 90.0 && abs(lng) <= 180.0

        // A JSONArray becomes a raw expression, a number a float literal, and anything else, null
        // included, the literal 1.
        fun expressionOf(value: Any?): Expression {
            if (value is JSONArray) {
                return rawExpression(value)
            }
            if (value is Number) {
                return Expression.literal(value.toFloat())
            }
            return Expression.literal(1.0f)
        }

        // Angle of the line from pointer 0 to pointer 1, so the event must carry at least two
        // pointers.
        fun rotation(event: MotionEvent): Float {
            return Math.atan2(
                (event.getY(1) - event.getY(0)).toDouble(),
                (event.getX(1) - event.getX(0)).toDouble()
            ).toFloat()
        }

        // The id, when given, is written at the feature's top level rather than inside properties.
        fun pointFeature(lat: Double, lng: Double, properties: JSONObject?, id: String?): JSONObject? {
            if (!isValidLatLng(lat, lng)) {
                return null
            }
            val geometry = Json.obj("type", "Point").put("coordinates", JSONArray().put(lng).put(lat))
            val feature = feature(geometry, properties)
            if (id != null) {
                feature.put("id", id)
            }
            return feature
        }

        // Parses a colour string with ColorParser and returns it as an ARGB int.
        fun colorInt(value: String): Int {
            return ColorParser.parse(value).toArgb()
        }

        // Skips null values and non-finite doubles
        fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject {
            val json = JSONObject()
            for ((key, value) in pairs) {
                // Android's JSONObject.put throws for NaN and infinite doubles, so filtering them
                // here keeps a bad number from failing a whole build; a null "c2" (as addEffect
                // passes) leaves no c2 key, and setLayerData then uses the "c" colour for it.
                if (value != null && (value !is Double || Math.abs(value) <= Double.MAX_VALUE)) {
                    json.put(key, value)
                }
            }
            return json
        }

        // Entries with fewer than two numbers are dropped; the first number is the latitude and
        // the second the longitude.
        fun toPoints(list: List<List<Number>>): ArrayList<GeoPoint> {
            val points = ArrayList<GeoPoint>()
            for (pair in list) {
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

        // Puts each value as given, nulls included.
        fun jsonArrayOf(vararg values: Any?): JSONArray {
            val array = JSONArray()
            for (value in values) {
                array.put(value)
            }
            return array
        }

        // The array is passed as its JSON text.
        fun rawExpression(array: JSONArray): Expression {
            return Expression.raw(array.toString())
        }

        // Anything but "res" or "enl", null included, becomes "neu".
        fun normalizeFaction(faction: String?): String? {
            return if (faction != "res" && faction != "enl") "neu" else faction
        }

        // A properties value of null is stored as given.
        fun feature(geometry: JSONObject, properties: JSONObject?): JSONObject {
            return JSONObject().put("type", "Feature").put("geometry", geometry).put("properties", properties)
        }

        // Returns the collection as serialised JSON text, with the features in list order.
        fun featureCollection(features: ArrayList<JSONObject>): String {
            val array = JSONArray()
            for (feature in features) {
                array.put(feature)
            }
            return JSONObject().put("type", "FeatureCollection").put("features", array).toString()
        }

        // The colour of a faction's marks ("res", "enl", anything else neutral).
        fun hashKey(faction: String?): Int = MapController.teamColor(normalizeFaction(faction))

        // A finite latitude in -90..90 and longitude in -180..180.
        fun isValidCoordinate(lat: Double, lon: Double): Boolean = MapController.isValidLatLng(lat, lon)

        // A valid coordinate the Web Mercator map can show (|lat| up to 85.0511°).
        fun isInBounds(lat: Double, lon: Double): Boolean =
            isValidCoordinate(lat, lon) && abs(lat) <= 85.0511287798066

        /** Applies a loaded style (its text and JSON) to the controller's map. */
        @JvmStatic
        fun applySources(controller: MapController, style: JsonPayload) {
            controller.lastStatusText = style.key
            controller.applyStyle(style.payload, false, false)
        }

        /**
         * Applies the given vector style, or without one falls back to the raster map (code is
         * the caller's defaults mask of applyStyle; the kinds follow applyStyle's own rule).
         */
        @JvmStatic
        fun notifyUpdate(controller: MapController, style: JSONObject?, code: Int) {
            controller.applyStyle(style, false, false)
        }
  }

    /**
     * flyTo sets this when it runs its own zoom-out ease and clears it when it falls back to
     * MapLibre's easeCamera.
     */
    var cameraEase: CameraEase? = null
    var followState: FollowState? = null
    /**
     * Compose state, so UI that reads the camera mode updates when setCameraMode writes it.
     */
    val cameraModeState = mutableStateOf(CameraMode.CENTER)
    // The follow mode; setting it goes through setCameraMode.
    var cameraMode: CameraMode
        @JvmName("cameraModeValue") get() = cameraModeState.value
        @JvmName("cameraModeUpdate") set(value) = setCameraMode(value)
    // Java and the frame callbacks read the mode under the getter's name.
    fun getCameraMode(): CameraMode = cameraMode
    var interaction: MapInteraction? = null
    var query: MapQuery? = null
    var badgeVisible = false
    /**
     * A flag that onLocationChanged sets on the first fix so the orbit hint is offered once per
     * controller; it is a property, not the fitAll() function of the same name.
     */
    var fitAll = false
    var fogVisible: Boolean? = null
    var hasQueryResult = false
    /**
     * startAnimation sets this and records animationStart; stopAnimation clears it.
     */
    @JvmField
    var animating = false
    var moving = false
    var dirty = false
    var pulseBudget = 0                       // max active fx
    lateinit var eventSource: EventSource
    var lastFields: Any? = null
    var lastValue: Any? = null
    var activeLinkIds: Any? = null
    lateinit var taskRunner: TaskRunner
    /**
     * updatePortals empties this at the start of each call and adds the id of each portal that
     * gets a shockwave.
     */
    var activeIds: Set<Int> = emptySet()
    val featureLayers = HashMap<Any?, Any?>()
    var lastSnapshot: Any? = null
    val eventsById = HashMap<Any?, Any?>()
    val fxValues = HashMap<String, ActiveEffect>()  // id → active pulse/ray effect
    lateinit var bridge: MapBridge
    lateinit var animationHost: ParticleHost
    lateinit var updateTask: BackgroundTimer
    lateinit var fogTask: BackgroundTimer

    /**
     * Gathers the tile hosts of every vector source, records them lower-cased in TileHostCache
     * with its failure state reset, remembers the style id and applies the style; without a map it
     * does nothing, not even the host update.
     */
    fun applyMapStyle(style: MapStyle) {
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
                // Only sources of type "vector" count; raster and GeoJSON sources add no hosts.
                if (source == null || source.optString("type") != "vector") {
                    continue
                }
                val urls = ArrayList<String>()
                val tiles = source.optJSONArray("tiles")
                if (tiles != null) {
                    for (i in 0 until tiles.length()) {
                        // optString returns "" for missing entries, so empty strings are skipped.
                        val tile = tiles.optString(i).takeIf { it.isNotEmpty() }
                        if (tile != null) {
                            urls.add(tile)
                        }
                    }
                }
                // A source's TileJSON "url" counts as a host source as well as its "tiles".
                val url = source.optString("url").takeIf { it.isNotEmpty() }
                if (url != null) {
                    urls.add(url)
                }
                for (tileUrl in urls) {
                    // URLs that yield no host are skipped.
                    val host = TileUrls.hostOf(tileUrl)
                    if (host != null) {
                        result.add(host)
                    }
                }
            }
            hosts = result
        }
        // The host list and the counters change under one lock, so code holding TileHostCache.lock
        // sees the new hosts and the cleared failure state together.
        synchronized(TileHostCache.lock) {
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
        // Invalid coordinates and points that project to non-finite screen positions always give
        // false.
        if (isValidLatLng(lat, lng)) {
            val screen = map.projection.toScreenLocation(LatLng(lat, lng))
            if (Math.abs(screen.x) <= Float.MAX_VALUE && Math.abs(screen.y) <= Float.MAX_VALUE) {
                if (!(Math.hypot((screen.x - tap.x).toDouble(), (screen.y - tap.y).toDouble()).toFloat() <= radius)) {
                    var wrapped: PointF? = null
                    // The wrapped copy is tried only when asked for and a WorldWrap is given;
                    // without one a miss at the direct position is final.
                    if (checkWrapped && wrap != null) {
                        wrapped = wrap.alternatePoint(offset, screen.x, screen.y)
                    }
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
        // Nothing is added once pulseBudget is spent; refresh resets the budget to 12 on each full
        // pass.
        if (pulseBudget > 0) {
            // delay is in seconds, on the same clock as elapsedSeconds.
            val start = nowSeconds() + delay
            val duration = kind.duration
            // The base properties hold kind key, start time, duration and colour; "r" is true only
            // for CAP, JAM and OUT, and build may add to them or return null to drop the effect.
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
            // A null from build neither stores the effect nor spends budget.
            if (json != null) {
                // Keyed by id, so a new effect with an existing id replaces the old one; the
                // stored end time is start plus duration.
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

    /**
     * Eases the camera to the target and zoom, with a zoom-out on the way for long jumps; invalid
     * targets and non-finite zooms are ignored.
     */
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
            // Without a current camera target the distance is 0, so the plain easeCamera path
            // runs.
            val distance = if (start != null) {
                screenDistance(map, start, target)
            } else {
                0.0
            }
            // Zoom out on the way for long jumps
            val zoomOut = if (Math.abs(distance) <= Double.MAX_VALUE && distance > 1.5) {
                Math.min(12.0, Math.log(distance) / Math.log(2.0) + 0.5)
            } else {
                0.0
            }
            // Example: a distance of 4 (in screenDistance's units) gives a zoom-out of min(12,
            // log2 4 + 0.5) = 2.5 and a duration of log2(5)*0.2+0.45, about 0.91 s; a distance of
            // 1.5 or less has no zoom-out and takes the easeCamera branch.
            if (start != null && !(zoomOut <= 0.0)) {
                // Running MapLibre transitions are cancelled first so they cannot move the camera
                // during the custom ease; a failure to cancel is ignored.
                runCatching { map.cancelTransitions() }
                val startZoom = cameraPosition.zoom
                val now = nowSeconds()
                // Duration grows with log2 of the distance and is capped at 1.4 s; distances of 1
                // or less take 0.45 s.
                val duration = if (Math.abs(distance) <= Double.MAX_VALUE && distance > 1.0) {
                    Math.min(1.4, Math.log(distance + 1) / Math.log(2.0) * 0.2 + 0.45)
                } else {
                    0.45
                }
                cameraEase = CameraEase(start, target, startZoom, zoom, zoomOut, now, duration)
                startCameraEase()
            } else {
                // A 600 ms MapLibre ease that keeps bearing and tilt and changes only target and
                // zoom.
                cameraEase = null
                map.easeCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder(cameraPosition).target(LatLng(lat, lng)).zoom(zoom).build()
                    ),
                    600
                )
            }
        }
    }




    /**
     * Set by the first location fix in onLocationChanged; refresh only animates the camera tilt
     * after that.
     */
    var ready = false
    /**
     * Set while the map view is off screen; refresh returns at once, a wanted tilt is applied
     * without animation, and location fixes only feed the tracker. backgrounded is this same flag.
     */
    @JvmField
    var detached = false
    /**
     * refresh copies isBatterySaver into this flag whenever the two differ.
     */
    var followBearing = false
    var autoFollow = false

    /**
     * Created on first use: a FadeAnimator over mapView that refresh uses to fade the pulse
     * controller's opacity.
     */
    val animator: Lazy<FadeAnimator>
    /**
     * The mark layer made in the first init block; the last init block of the class assigns it.
     */
    @JvmField
    val renderer: MarkLayer
    /**
     * The pulse controller over the map view, the same object as targetLatitude.
     */
    val animation: ViewPulseController

    /**
     * The link wires of the last rebuildLinks; refresh casts it to List, so the last init block
     * starts it as an empty list.
     */
    var markerSheets: Any? = null
    var fieldSheets: Any? = null

    /**
     * The seq of the last getSpots() value refresh acted on; the first refresh only records it,
     * and later a new seq with a valid target moves the camera.
     */
    var lampCount: Int? = null
    /**
     * The tilt refresh last aimed the camera at, 50 in 3D mode and 0 otherwise; applyGestureLock
     * also writes it when it toggles 3D.
     */
    var cameraTiltTarget: Double? = null


    /**
     * Effect id to the elapsed time it was first seen, used as the pulse's t0 so a ring keeps its
     * start across refreshes; ids no longer present are pruned.
     */
    val featureCache: HashMap<Long, Double>
    /**
     * Tagged field ids that already got their POUR pulse; an id leaves the set when the field is
     * no longer tagged, so tagging it again pours again.
     */
    val pouredFields: HashSet<Int>
    /**
     * Tagged field ids that already got their REC pulse; ids are dropped when the field is no
     * longer among the active fields.
     */
    val fieldIds: HashSet<Int>
    /**
     * The field groups of the last field rebuild; the fade-out pass compares against them and
     * updatePortals uses them to shatter fields touching a dying portal.
     */
    var fieldStates: HashMap<Int, PointSet>? = null


    /**
     * The tilt animation refresh starts; updateFogAndSun does not clamp the tilt while one runs.
     */
    var tiltAnimation: PitchAnim? = null

    /**
     * The last scale refresh applied, 0.3 or 1.0; 0.0 at first, so the first refresh with a style
     * always applies opacities.
     */
    var baseScale = 0.0

    /**
     * Syncs the map with the view model: it fades the scale, follows spot jumps, and when the
     * MapInputs snapshot changed it rebuilds pulses, fields, portals, globs, piles, links and
     * particle effects.
     */
    fun refresh() {
        val game = settings
        val mapLibreMap = map ?: return
        // While detached nothing runs, not even the stats event.
        if (detached) return
        RenderStats.recordEvent(StatKind.UPDATE)
        // Everything is dimmed to 0.3 while sensorData reports EMPTY.
        val scale = if (game.sensorData() == CacheStatus.EMPTY) 0.3 else 1.0

        val animationScale = scale.toFloat()
        // lastScale starts null, so the first call always fades; a running fade frame is removed
        // before the new 600 ms one is posted, so two fades never run at once.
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

        // baseScale is set before refreshIfReady, which calls refresh again; the nested call sees
        // an equal scale and skips this block, so the recursion ends there.
        if (scale != baseScale && style != null) {
            baseScale = scale
            applyLayerOpacities()
            refreshIfReady()

            // Clearing layersAdded makes addLayers add the layers again with the new opacities.
            layersAdded = false
            addLayers()
            refreshLayers()
        }

        if (game.isBatterySaver() != followBearing) {
            followBearing = game.isBatterySaver()
        }

        // A missing spots value counts as seq 0.
        val liveRev = game.getSpots()?.seq ?: 0

        val fr = lampCount
        if (fr == null) {
            lampCount = liveRev
        } else {
            val spots = game.getSpots()
            // The seq is only recorded for a valid target, so an invalid one is examined again on
            // the next refresh.
            if (spots != null && liveRev != fr) {
                val zapLat = spots.lat
                val zapLon = spots.lon
                if (isValidCoordinate(zapLat, zapLon)) {
                    lampCount = liveRev
                    val fLat = spots.fromLat
                    val fLon = spots.fromLon
                    // A link jump has a from point and needs a player; a plain spot jump moves the
                    // camera even without one.
                    val isLink = fLat != null && fLon != null
                    if (!isLink || game.getPlayer() != null) {
                        // Any jump switches to FREE, so following the player would not pull the
                        // camera back.
                        setCameraMode(CameraMode.FREE)

                        if (isLink) {
                            autoFollow = false
                        }

                        // Pending follow and camera events are cleared so they cannot move the
                        // camera after the jump.
                        lastPoint = null
                        pendingEvent = null
                        followState = null

                        // With a valid from point both ends are fitted on screen; a from point
                        // that is present but invalid falls back to easing onto the target alone.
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

        // The map counts as pitched above 8 degrees, the same threshold updateTiltState and
        // applyGestureLock use.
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
            // Example: visible ids {5, 2} and nearest ids {9, 3} give [2, 5, -1, 3, 9]; both
            // halves are sorted so a change of order alone leaves the list, and thus MapInputs,
            // equal.
            siegePending + -1 + mine
        }

        val markers = game.getMarkers()
        val reach = game.getItems()
        val effects = game.pulseEffects
        val effectIds = effects.map { it.id }
        val charge = collectKeyLevels()
        // The inputs every pass below depends on; an equal snapshot means nothing changed since
        // the last full pass.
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
        // gestureHandler holds the last MapInputs; on an equal snapshot everything below is
        // skipped, including the tilt, effect, field, portal, link and particle passes.
        if (next == gestureHandler) return
        gestureHandler = next

        RenderStats.recordEvent(StatKind.SYNC)

        // Animate camera tilt when the wanted pitch changes
        val wantTilt = if (game.isReady4()) 50.0 else 0.0
        // Tilt is only driven after the first location fix, and only when the wanted tilt changes.
        if (ready && cameraTiltTarget != wantTilt) {
            cameraTiltTarget = wantTilt
            val tilt = mapLibreMap.cameraPosition.tilt
            val diff = abs(tilt - wantTilt)
            // Within 0.5 degrees nothing animates.
            if (diff <= 0.5) {
                tiltAnimation = null
            } else if (detached || paused) {
                tiltAnimation = null
                mapLibreMap.moveCamera(CameraUpdateFactory.tiltTo(wantTilt))
            } else {
                // The animation starts at the current tilt on the elapsedSeconds clock, and the
                // rotation state is reset alongside it.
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
        // Drops the start times of effects that ended, so an id that comes back later starts a new
        // pulse.
        featureCache.keys.retainAll(currentEffectIds)

        val pulseFeatures = spotEffects.mapNotNullTo(ArrayList()) { fx ->
            if (!isValidCoordinate(fx.lat, fx.lon)) return@mapNotNullTo null
            if (fx.meters <= 0.0) return@mapNotNullTo null
            // The first time an id is seen its t0 is now; later refreshes reuse it.
            val t0 = featureCache.getOrPut(fx.id) { lastTime }
            // The radius in pixels at zoom 0 on the same scale as metersPerPixel: 100 m at the
            // equator gives 100/78271.517, about 0.00128, which the layer scales up with zoom.
            val maxRad = fx.meters / (cos(fx.lat * PI / 180).coerceAtLeast(0.01) * 78271.517)
            val fxProps = jsonOf(
                "k" to maxRad,
                "t0" to t0,
                "d" to fx.kind.durationMs / 1000.0,
                "s" to (if (fx.kind == EffectKind.SHOCKWAVE) 1 else 0),
                "c" to fx.color.toArgb().toRgbaString(),
            )
            // Invalid coordinates and non-positive sizes were dropped above, so pointFeature
            // returns a feature here.
            pointFeature(fx.lat, fx.lon, fxProps, null)
        }
        // Submitted even when empty, so pulses that ended disappear from the map.
        submitSourceData("pulses", pulseFeatures)
        if (spotEffects.isNotEmpty()) refreshLayers()
        // Everything below needs a loaded style.
        if (style == null) return

        updateTiltState(mapLibreMap)

        syncLayerVisibility()

        // Each full pass gets 12 effects; field REC pulses below spend it.
        pulseBudget = 12

        // isInBounds(point) reads these bounds; null when the visible region cannot be read, so
        // every point then counts as out of bounds.
        visibleBounds = runCatching {
            mapLibreMap.projection.visibleRegion.latLngBounds
        }.getOrNull()

        val fieldsOn = game.getStats().on
        val fieldsLayout = FieldsKey(
            fieldsOn,
            game.getVisibleRoutes(),
            game.getTags(),
        )

        // The field rebuild runs only when the on flag, the visible routes or the tags changed.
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
                        // Only three-point fields pour; a field is recorded as poured whatever its
                        // vertex count, so it never pours later.
                        if (pts.size == 3) {
                            val sd = normalizeFaction(fi.faction)
                            val poly = toLatLons(pts)
                            animation.schedulePulse(AnimationPreset.POUR, fi.id, sd, poly, 0.3)
                        }
                    }
                    pouredFields.add(fi.id)
                }
            }
            // Untagged ids leave the set, so a field tagged again pours again.
            pouredFields.retainAll(taggedIds)

            // At most 1000 fields are drawn, chosen by FieldComparator(4).
            if (currentFields.size > 1000) {
                currentFields = currentFields.sortedWith(FieldComparator(4)).take(1000)
            }
            // Build polygon features for field regions
            val fieldFeatures = currentFields.mapNotNullTo(ArrayList()) { fi ->
                val phase = (fi.id and 0xFFFF) * 0.618 % (2 * PI)
                val ring = game.fieldPoints(fi)
                // "md" buckets the field's mu: under 1000 gives 0, under 20000 gives 1, under
                // 200000 gives 2, otherwise 3, so mu 15000 gives 1; "fr" marks tagged fields.
                val fillProps = jsonOf(
                    "id" to fi.id,
                    "c" to factionColor(fi.faction).toRgbaString(),
                    "fr" to (fi.id in game.getTags()),
                    "ph" to phase,
                    "t" to fi.test,
                    "f" to normalizeFaction(fi.faction),
                    "md" to (if (fi.mu < 1000L) 0 else if (fi.mu < 20000L) 1 else if (fi.mu < 200000L) 2 else 3),
                )
                // A ring of fewer than three points cannot form a polygon.
                if (ring.size < 3) return@mapNotNullTo null
                // Reject the ring entirely if any point is invalid
                if (!ring.all { isValidCoordinate(it.lat, it.lon) }) return@mapNotNullTo null

                val coordArray = JSONArray().apply {
                    ring.forEach { ll -> put(JSONArray().put(ll.lon).put(ll.lat)) }
                    // Close the ring if not already closed
                    val first = ring.first()
                    val last = ring.last()
                    // A GeoJSON polygon ring must end on its first point, so the first point is
                    // appended when the ring is open.
                    if (first.lat != last.lat || first.lon != last.lon) {
                        put(JSONArray().put(first.lon).put(first.lat))
                    }
                }

                val geometry = JSONObject()
                    .put("type", "Polygon")
                    .put("coordinates", JSONArray().put(coordArray))

                toFeature(geometry, fillProps)
            }

            // The set holds each faction and mu bucket pair once, the same buckets as "md" above.
            val fxLevels = currentFields.map { fi ->
                normalizeFaction(fi.faction) to
                    (if (fi.mu < 1000L) 0 else if (fi.mu < 20000L) 1 else if (fi.mu < 200000L) 2 else 3)
            }.toSet()
            // Eight images per pair: enl with bucket 2 needs fs-enl-2-0 through fs-enl-2-7.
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
                // Only three-point fields whose points all hold two numbers become sheets.
                if (lk.pts.size != 3) continue
                val pts = lk.pts
                if (!pts.all { it.size >= 2 }) continue
                val side = normalizeFaction(lk.faction)
                val points = pts.map { pt -> LatLon((pt[0] as Number).toDouble(), (pt[1] as Number).toDouble()) }
                val tagged = game.getTags().contains(lk.id)
                builtLines.add(Sheet(lk.id, side, points, tagged, lk.test))
            }
            fieldSheets = builtLines
            secondaryItems = builtLines
            // Renders with the last link wires, these sheets and the current marker ids.
            renderer.render(markerSheets as List<*>, builtLines, updateTask.pending as Set<*>)

            val groups = HashMap<Int, PointSet>()
            for (field in activeFields) {
                val points = game.fieldPoints(field)
                val side = normalizeFaction(field.faction)
                groups[field.id] = PointSet(points, field.pts, side)
            }
            val previousGroups = fieldStates
            fieldStates = groups
            // Ids of fields that went away are forgotten, so they pulse again if they return
            // tagged.
            fieldIds.retainAll(groups.keys)

            // REC pulse for tagged fields that newly appear inside the visible area
            for (field in activeFields) {
                if (!game.getTags().contains(field.id)) continue
                // A field already in fieldIds already had its pulse.
                if (field.id in fieldIds) continue
                fieldIds.add(field.id)
                val group = groups[field.id] ?: continue
                val dot = group.items.firstOrNull() ?: continue
                if (!isInBounds(dot)) continue
                val recPts = toLatLons(field.pts)
                // The id was added above, so a field skipped here for lack of budget never gets
                // its REC pulse later.
                if (pulseBudget <= 0) continue
                pulseBudget--
                animation.schedulePulse(AnimationPreset.REC, field.id, group.side, recPts, 1.0)
            }

            // Fields that vanished since the last rebuild may fade out, but only while the fields
            // layer is shown and a previous rebuild exists.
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
                    // Coordinates match within 1e-05 degrees.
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
                    // The ring is rotated to start at that vertex: points [A, B, C] with B on a
                    // neutral item become [B, C, A].
                    if (neutralIdx >= 0 && neutralIdx < recPts0.size) {
                        recPts0 = recPts0.drop(neutralIdx) + recPts0.take(neutralIdx)
                    }
                    val fadeKey = "f:$id"
                    val color = factionColor(prev.side)
                    // A fade that starts at a neutral vertex is delayed by 0.15.
                    val offset = if (neutralIdx >= 0) 0.15 else 0.0
                    val distance = distanceFromUser(dot)
                    // The key f:<id> ties the fade to its field; the last value is the distance
                    // from the player, 0 without a location.
                    val fade = RouteData(LayerKind.FIELD, fadeKey, recPts0, color, offset, distance)
                    // Queued routes become particle effects later in this same pass.
                    animationHost.plasmaRoutes.add(fade)
                }
            }

            // Each field rebuild schedules the idle callback.
            scheduleIdleCallback()
        }

        // These rebuilds run on every full pass; each compares its own inputs and returns early
        // when nothing changed.
        rebuildPortals()
        refreshLamps()
        refreshGlobsAndPiles()

        val currentMarkerIds = HashSet<Int>()
        for (marker in game.getVisibleItems()) {
            currentMarkerIds.add(marker.id)
        }

        // The marker ids are compared as sets, so a change of order alone does not re-render.
        if (currentMarkerIds != updateTask.pending) {
            updateTask.pending = currentMarkerIds
            // Without an attached renderer only the ids are recorded.
            if (renderer.isAttached()) {
                renderer.render(markerSheets as List<*>, fieldSheets as List<*>, updateTask.pending as Set<*>)
                refreshIfReady()
            }
        }

        rebuildLinks()

        refreshOverlays()
        updateFxSource()
        // Turns the queued fade routes into particle fields, within caps on the running total and
        // on dense effects per kind.
        val baseLayers = animationHost.plasmaRoutes
        if (baseLayers.isNotEmpty()) {
            val lowMem = hasLowMemory(animationHost.context)
            // While the frame monitor reports jank no route gets a dense burst.
            val jank = FrameRateMonitor.jankDetected
            // Count dense effects per kind currently running
            val denseCountByClass = HashMap<LayerKind, Int>()
            val effectMap = animationHost.effectMap
            for (v in effectMap.values) {
                if (!v.dense) continue
                val kind = v.route.layer
                denseCountByClass[kind] = (denseCountByClass[kind] ?: 0) + 1
            }
            // The total counts the particle fields and the plasma's running effects; routes stop
            // being started at 40, or 20 on low memory.
            var totalRunning = effectMap.size + (animationHost.plasma?.running ?: 0)
            val liveTime = SystemClock.uptimeMillis()

            // Routes are started in RouteComparator(1) order, so routes left over past the cap
            // come last in that order.
            for (route in baseLayers.sortedWith(RouteComparator(1))) {
                if (totalRunning >= (if (lowMem) 20 else 40)) break
                // A route whose key is already running replaces it and frees its slot first, so it
                // restarts rather than doubling.
                if (effectMap.remove(route.key) != null) {
                    totalRunning--
                }

                val kind = route.layer
                var burst = false
                if (!jank) {
                    val used = denseCountByClass[kind] ?: 0
                    // Dense caps by kind ordinal: 16, 8 and 3, or 8, 4 and 1 on low memory; the
                    // when covers ordinals 0 to 2 only, and any other kind throws.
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

                // route.delay is in seconds, added to the uptime in milliseconds.
                val startUptime = liveTime + (route.delay * 1000.0).toLong()
                val wl = animationHost.map
                var amb = 8
                // Link effects get between 8 and 40 particles by screen length: a 300 px link at
                // density 2.5 gives 300/15 = 20; links that cannot be projected keep 8.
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
                                amb = (dist / denom).toInt().coerceIn(8, 40)
                            }
                        }
                    }
                }
                // The field starts at startUptime and bursts only when it won a dense slot above.
                val field = ParticleField(route, startUptime, burst, amb)
                effectMap[route.key] = field
                totalRunning++
            }
            // All queued routes are consumed, including those left out past the cap.
            baseLayers.clear()
            if (effectMap.isNotEmpty()) {
                // The frame loop is posted only when not already running, so one tick callback is
                // active at a time.
                if (!animationHost.isAnimating) {
                    animationHost.isAnimating = true
                    Choreographer.getInstance().postFrameCallback(animationHost.frameTick)
                }
                animationHost.invalidate()
            }
        }

        // Runs after every data pass so the frame loop starts or stops to match the new state.
        refreshLayers()
    }


    // Drives the map's frame loop, gesture locks, sky/fog tint with the sun position,
    // icon layer opacities and the player marker.
    @JvmField
    val settings: GameViewModel = game
    /**
     * Both sky views are assigned in the last init block of the class.
     */
    val skyOverlay: SkyOverlay
    val skyLayer: SkyLayer
    /**
     * MapGestureTask kind 4, which updateFogAndSun posts every 30 seconds while fog shows.
     */
    val sunUpdateTask: MapGestureTask
    /**
     * Time constant in seconds for the compass heading smoothing in updatePlayerLayer.
     */
    val headingSmoothing: Double

    /**
     * While set, mark-layer icon ids are collected in fxSet instead of added to the style,
     * deferrable sources are held in deferredValues, updateVisibleLayers queries no layers, and
     * refreshLayers does not start the frame loop for its flags alone.
     */
    var active = false
    var showPulse = false
    var showFilter = false
    // True while the frame loop is scheduled
    var showBadges = false

    /**
     * refreshLayers keeps the frame loop going while any of these five maps holds an entry.
     */
    val activeLayers = HashMap<Any, Any>()
    val featureEvents = HashMap<Any, Any>()
    val dirtyTiles = HashMap<Any, Any>()
    val routeSources = HashMap<Any, Any>()
    val timedEvents = HashMap<Any, Any>()

    var cameraListener: Pair<Any?, Any?>? = null
    /**
     * applyGestureLock allows scroll gestures only when neither lock is set.
     */
    var gesturesLocked = false
    var panLocked = false
    /**
     * When set, crossing the 8 degree tilt switches the 3D setting on or off.
     */
    var tiltToggleEnabled = false

    // Whether the background layer is hidden behind the fog
    var fogActive = false
    /**
     * The background layer that fog hides; null leaves fogActive unchanged, so the switch is
     * retried on the next pass.
     */
    var backgroundLayerId: String? = null
    /**
     * The background opacity restored when fog goes away.
     */
    var backgroundOpacity = 0.0f
    /**
     * Null at first, so the first pass always sets the tile LOD values.
     */
    var lastLodZoomShift: Boolean? = null
    /**
     * Set while the 30-second sun task is posted, so only one is queued at a time.
     */
    @JvmField
    var sunUpdateScheduled = false
    var sunAltitude: Double?
        get() = cachedSunLongitude
        set(value) { cachedSunLongitude = value }
    // The cached sun position (its altitude); clearing it makes the next fog pass recompute the sun.
    @JvmField var cachedSunLongitude: Double? = null
    /**
     * Degrees in [0, 360), from the last sun computation.
     */
    var sunAzimuth = 0.0
    /**
     * Wall-clock milliseconds of the last sun computation; the result is reused for 30 seconds.
     */
    var sunTime = 0L
    /**
     * Chooses the dark sky stops and sun colour, and in rebuildLinks and rebuildPortals turns off
     * the blend of colours toward white.
     */
    var darkMode = false
    /**
     * The fog band's ground colour; lastFogColorIndex is this same field.
     */
    var fogColor = 0

    /**
     * Passed to OpacityMath.scale in applyLayerOpacities.
     */
    var opacityScale = 0.0

    /**
     * The heading after smoothing; reset to null when the compass gives none, so the next reading
     * is taken as is.
     */
    var smoothedHeading: Double? = null
    /**
     * Elapsed seconds of the last heading update, used for the smoothing step.
     */
    var lastHeadingTime = 0.0
    /**
     * The position last written to the player source; with lastHeading and lastQuality it lets
     * unchanged updates skip setGeoJson.
     */
    var lastPlayerPosition: LatLon? = null
    var lastHeading: Double? = null
    /**
     * The latitude the range circle was last scaled for; replaced once the player moves more than
     * 0.05 degrees from it.
     */
    var rangeLatitude: Double? = null
    /**
     * The range radius in metres last applied to player-range.
     */
    @JvmField
    var lastRangeRadius = 0.0
    /**
     * The fix quality last written: 0 good, 1 coarse or inaccurate, 2 no recent fix.
     */
    var lastQuality = 0

    /**
     * Starts the frame loop when effects are animating, or stops it and adds the layers when
     * nothing is left to animate.
     */
    fun refreshLayers() {
        if (!destroyed) {
            // The rendered-feature query is throttled to once every half second unless forced.
            refreshRenderedState(false)
            // The flags only count while active is off.
            val wantActive = !active && (showGlobs || showPulse || showFields || showFilter)
            val hasAny = activeLayers.isNotEmpty() || featureEvents.isNotEmpty() ||
                    dirtyTiles.isNotEmpty() || routeSources.isNotEmpty() || timedEvents.isNotEmpty()
            // With no style, or nothing wanted and nothing pending, the loop flag is cleared and
            // the dirty count reset.
            if (!wantActive && !hasAny || style == null) {
                showBadges = false
                PerfStats.dirtyCount = 0
                addLayers()
                return
            }
            // showBadges marks the loop as running, so a running loop is not posted twice.
            if (!showBadges) {
                showBadges = true
                scheduleFrame(0L)
            }
        }
    }

    // Locks panning as requested and, when enabled, toggles the 3D map as the tilt crosses the flat threshold
    fun applyGestureLock(map: MapLibreMap) {
        // Sets scroll gestures from the locks and, when tilt toggling is on, switches 3D mode as
        // the tilt crosses 8 degrees.
        cameraListener = null
        // Scrolling is allowed only when neither lock is set.
        map.uiSettings.isScrollGesturesEnabled = !gesturesLocked && !panLocked

        if (tiltToggleEnabled) {
            val tilt = map.cameraPosition.tilt
            val goingFlat = tilt < 8.0
            val nowAtFlat = !settings.isMap3d()
            // Example: tilt 5 with 3D on gives goingFlat true and nowAtFlat false, so 3D is
            // switched off and cameraTiltTarget becomes 5; on the next call both agree, and the
            // tilt is snapped to 0.
            if (goingFlat != nowAtFlat) {
                // Leaving 3D keeps the current tilt as the target; entering it aims for 50.
                cameraTiltTarget = if (goingFlat) tilt else 50.0
                settings.setMap3d(!goingFlat)
                Haptics.playAmbientPulse()
                return
            }
            // Once flat, a remaining tilt above 0.05 degrees is set to exactly 0.
            if (goingFlat && tilt > 0.05) {
                map.moveCamera(CameraUpdateFactory.tiltTo(0.0))
            }
        }
    }

    /**
     * Clamps the tilt to the allowed pitch, then sets the fog strength, background opacity and
     * tile detail, and draws the sky gradient with the sun position into both sky views.
     */
    fun updateFogAndSun(map: MapLibreMap) {
        val cameraPosition = map.cameraPosition
        // Needs a camera target and a laid-out view; a height of 0 or less returns before anything
        // changes.
        val target = cameraPosition.target ?: return
        val height = mapView.height
        if (height <= 0) return
        val heightPx = height.toDouble()
        val heightDp = heightPx / density
        // Pending camera settings are applied once before the pitch limit is read.
        if (MapCameraMath.settingsChanged) {
            MapCameraMath.applySettings(map)
        }
        // maxPitch depends on the view height in dp, the latitude and the zoom.
        val maxPitch = MapCameraMath.maxPitch(heightDp, target.latitude, cameraPosition.zoom)
        val tilt = cameraPosition.tilt
        // A tilt above the limit is clamped and the pass returns; the camera move calls this code
        // again at the new tilt. A running tilt animation is left alone.
        if (tilt > 0.05 + maxPitch && tiltAnimation == null) {
            map.moveCamera(CameraUpdateFactory.tiltTo(maxPitch))
            return
        }
        val fogAmount: Double
        if (!MapCameraMath.fogEnabled) {
            fogAmount = 0.0
        } else {
            // Fog begins at the stored pitch, clamped to 55..75 degrees, and reaches full strength
            // 7 degrees later.
            val pitchFrom = AppPrefs.get().getFloat("map_fog_pitch_from", 65.0f).toDouble().coerceIn(55.0, 75.0)
            // The denominator comes to 7; with pitchFrom 65 a tilt of 68.5 gives progress 0.5,
            // which smoothstep turns into 0.5, and 72 gives 1.
            val progress = ((tilt - pitchFrom) /
                    (AppPrefs.get().getFloat("map_fog_pitch_from", 65.0f).toDouble().coerceIn(55.0, 75.0) + 7.0 - pitchFrom))
                .coerceIn(0.0, 1.0)
            // smoothstep
            fogAmount = (3 - 2 * progress) * (progress * progress)
        }
        val fogVisible = fogAmount > 0.0 && style != null
        // While fog shows, the background layer's opacity goes to 0; otherwise backgroundOpacity
        // is restored.
        if (fogVisible != fogActive) {
            val layerId = backgroundLayerId
            if (layerId != null) {
                fogActive = fogVisible
                setLayerProperties(layerId, PropertyFactory.backgroundOpacity(if (fogVisible) 0.0f else backgroundOpacity))
            }
        }
        val reduceDetail = fogAmount > 0.0
        // Under fog, tiles load one zoom level coarser; the LOD calls only happen when that state
        // changes, and failures are reported, not thrown.
        if (lastLodZoomShift != reduceDetail) {
            lastLodZoomShift = reduceDetail
            try {
                map.setTileLodScale(1.5)
                map.setTileLodZoomShift(if (reduceDetail) -1.0 else 0.0)
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }
        // Without fog both sky views are cleared and the 30-second sun task is cancelled.
        if (!fogVisible) {
            skyOverlay.set(null)
            skyLayer.set(null)
            handler.removeCallbacks(sunUpdateTask)
            sunUpdateScheduled = false
            return
        }
        val latitude = target.latitude
        val longitude = target.longitude
        val now = System.currentTimeMillis()
        val cachedAltitude = sunAltitude
        val altitude: Double
        // The sun position is reused for 30 seconds.
        if (cachedAltitude != null && abs(now - sunTime) < 30000L) {
            altitude = cachedAltitude
        } else {
            // Sun altitude and azimuth for the player's (or the camera's) position
            val location = settings.locationSource.lastLocation()
            val lat = location?.latitude ?: latitude
            val lon = location?.longitude ?: longitude
            // Days from a fixed epoch; every angle below is converted from degrees to radians with
            // π/180.
            val days = now / 8.64E07 - 10957.5
            val meanAnomaly = (0.98560028 * days + 357.529) * 0.017453292519943295
            val meanLongitude = 0.98564736 * days + 280.459
            val centered = sin(meanAnomaly) * 1.915 + meanLongitude
            val eclipticLongitude = (sin(2 * meanAnomaly) * 0.02 + centered) * 0.017453292519943295
            val obliquity = (23.439 - days * 3.6e-07) * 0.017453292519943295
            val cosObliquity = cos(obliquity)
            val rightAscension = atan2(sin(eclipticLongitude) * cosObliquity, cos(eclipticLongitude))
            val sinObliquity = sin(obliquity)
            val declination = asin(sin(eclipticLongitude) * sinObliquity)
            // The hour angle includes the longitude, so the sun's position depends on where the
            // player is.
            val hourAngle = (days * 360.98564736629 + 280.46061837 + lon) * 0.017453292519943295 - rightAscension
            val latRad = lat * 0.017453292519943295
            val sinLat = sin(latRad)
            val sinPart = sin(declination) * sinLat
            val cosLat = cos(latRad)
            val cosPart = cos(declination) * cosLat
            // The sine is clamped to [-1, 1] so rounding cannot push asin out of its domain and
            // return NaN.
            val altitudeRad = asin((cos(hourAngle) * cosPart + sinPart).coerceIn(-1.0, 1.0))
            val azimuthY = -sin(hourAngle)
            val tanDeclination = tan(declination)
            val azimuthX = cos(latRad) * tanDeclination
            val sinLat2 = sin(latRad)
            val azimuthRad = atan2(azimuthY, azimuthX - cos(hourAngle) * sinLat2)
            altitude = altitudeRad / 0.017453292519943295
            val fullCircle = 360.0
            sunAltitude = altitude
            // The azimuth is normalised into [0, 360).
            sunAzimuth = (azimuthRad / 0.017453292519943295 % fullCircle + fullCircle) % fullCircle
            sunTime = now
        }
        // The sky stops are sorted by the altitude they apply at.
        val stops: List<SkyStop> = if (darkMode) MapCameraMath.darkSkyStops else MapCameraMath.lightSkyStops
        // At or below the first stop its colours and weight are used, forced opaque.
        val sky: SkyColors = if (!(altitude <= stops.first().altitude)) {
            val upperIndex = (1 until stops.size).firstOrNull { altitude <= stops[it].altitude }
            // Above the last stop its colours are used with weight 0.
            if (upperIndex == null) {
                val zenith = stops.last().zenithColor or 0xff000000.toInt()
                val horizon = stops.last().horizonColor or 0xff000000.toInt()
                SkyColors(0.0, zenith, horizon)
            } else {
                val lower = stops[upperIndex - 1]
                val upper = stops[upperIndex]
                val lowerAltitude = lower.altitude
                // Linear between the two surrounding stops: stops at -6 and 0 with the sun at -3
                // give t = 0.5.
                val t = (altitude - lowerAltitude) / (upper.altitude - lowerAltitude)
                val zenith = MapCameraMath.lerpColor(t, lower.zenithColor, upper.zenithColor)
                val horizon = MapCameraMath.lerpColor(t, lower.horizonColor, upper.horizonColor)
                val lowerWeight = lower.weight
                val weight = (upper.weight - lowerWeight) * t + lowerWeight
                SkyColors(weight, zenith, horizon)
            }
        } else {
            val zenith = stops.first().zenithColor or 0xff000000.toInt()
            val horizon = 0xff000000.toInt() or stops.first().horizonColor
            val weight = stops.first().weight
            SkyColors(weight, zenith, horizon)
        }
        val two = 2.0
        val halfHeight = heightPx / two
        // The fog's near and far distances are turned into screen rows through the tilt: the
        // camera height is cos(tilt) times the distance, and a ground point's angle below the view
        // axis maps to a row by its tangent.
        val distance = MapCameraMath.cameraDistance(heightDp, target.latitude, cameraPosition.zoom)
        val halfCircle = 180.0
        val cameraHeight = cos(tilt * PI / halfCircle) * distance
        val range = MapCameraMath.fogRange(distance)
        val fogNear = (range.first as Number).toDouble()
        val fogFar = (range.second as Number).toDouble()
        val nearAngle = atan(cameraHeight / max(1.0, fogNear)) * halfCircle / PI
        val viewSpan = heightPx * 1.5
        val elevation = 90 - tilt
        val nearY = halfHeight - tan((elevation - nearAngle) * PI / halfCircle) * viewSpan
        val farY = halfHeight - tan((elevation - atan(cameraHeight / max(1.0, fogFar)) * halfCircle / PI)
                * PI / halfCircle) * viewSpan
        val fogPositions = FloatArray(9)
        val fogStops = FloatArray(9)
        // Nine evenly spaced stops between the far and near rows, each with a smoothstep fog
        // strength.
        for (i in 0 until 9) {
            val t = i.toDouble() / 8
            val y = (nearY - farY) * t + farY
            fogPositions[i] = t.toFloat()
            val angle = elevation - atan((halfHeight - y) / viewSpan) * halfCircle / PI
            // A row at or above the horizon has an infinite ground distance and gets full fog.
            val fog = (((if (angle > 0.0) cameraHeight / tan(angle * PI / halfCircle)
                    else Double.POSITIVE_INFINITY) - fogNear) / (fogFar - fogNear)).coerceIn(0.0, 1.0)
            fogStops[i] = ((3 - two * fog) * (fog * fog)).toFloat()
        }
        // The horizon counts as visible when its row lies below the top of the view.
        val horizonY = asFloat(halfHeight - tan((elevation - 0.0) * PI / halfCircle) * viewSpan)
        val horizonVisible = horizonY > 0.0f
        // The glow rises as the sun nears the horizon within 10 degrees, rounded to hundredths: an
        // altitude of 4 gives 0.6.
        val sunGlow = if (horizonVisible && abs(altitude) <= 10.0) {
            ((1 - abs(altitude) / 10) * 100).roundToInt() / 100.0f
        } else {
            0.0f
        }
        // Without a visible horizon the sky weight is 0.
        val skyWeight = if (horizonVisible) {
            (sky.weight * 100).roundToInt() / 100.0f
        } else {
            0.0f
        }
        // The camera bearing is rounded to quarter degrees in [0, 360).
        val bearing = if (skyWeight > 0.0f) {
            val cameraBearing = cameraPosition.bearing
            val fullCircle = 360.0
            ((cameraBearing % fullCircle + fullCircle) % fullCircle * 4).roundToInt() / 4.0f
        } else {
            0.0f
        }
        // The sun's bearing relative to the camera, in [-180, 180): azimuth 90 with camera bearing
        // 30 gives 60.
        val sunBearing = if (sunGlow > 0.0f) {
            (((sunAzimuth - cameraPosition.bearing + 540) % 360 - halfCircle) * 4).roundToInt() / 4.0f
        } else {
            0.0f
        }
        val width = mapView.width
        val zenithColor = sky.zenithColor
        val horizonColor = sky.horizonColor
        val groundColor = fogColor
        // Fog opacity goes to the views in steps of 0.005.
        val fogOpacity = (200 * fogAmount).roundToInt() / 200.0f
        val nearFogY = asFloat(nearY)
        val farFogY = asFloat(farY)
        val sunColor = if (darkMode) -5876992 else -25032
        val frame = SkyFrame(
            horizonY, height, width, zenithColor, horizonColor, groundColor, fogOpacity, nearFogY, farFogY,
            fogPositions, fogStops, sunGlow, sunColor, sunBearing, skyWeight, bearing
        )
        skyOverlay.set(frame)
        skyLayer.set(frame)
        // One sun refresh is posted 30 seconds ahead, and none while paused or destroyed.
        if (!sunUpdateScheduled && !paused && !destroyed) {
            sunUpdateScheduled = true
            handler.postDelayed(sunUpdateTask, 30000L)
        }
    }

    /**
     * Sets the icon opacity of every icon layer, scaled by opacityScale, and the tether line
     * opacity.
     */
    fun applyLayerOpacities() {
        // In a map plus, later entries win, so these two values replace any IconLayers entries
        // with the same ids.
        val opacities = IconLayers.opacities + mapOf<String, Any?>("portals-key" to 1, "portals-test" to 0.95)
        for ((key, entryValue) in opacities) {
            var value = entryValue
            // Values OpacityMath cannot scale are used unscaled.
            val scaled = OpacityMath.scale(value, opacityScale)
            if (scaled != null) {
                value = scaled
            }
            setLayerProperties(key, PropertyFactory.iconOpacity(toExpression(value)))
        }
        // The tether line uses the same zoom-driven opacity as the flat lamps.
        setLayerProperties("lamps-tether", PropertyFactory.lineOpacity(buildRadiusExpression()))
    }

    /**
     * Writes the player marker (position, smoothed heading, fix quality) and the range circle to
     * the style.
     */
    fun updatePlayerLayer(position: LatLon?) {
        if (map == null) return
        val now = elapsedSeconds()
        val tracker = this.tracker
        // Without an explicit position the tracker's estimate for now is used.
        val current = position ?: tracker.positionAt(now)
        val rawHeading = settings.compass.heading
        val heading: Double?
        if (rawHeading != null) {
            var value: Double = rawHeading
            val previous = smoothedHeading
            // The time step is clamped to 0..0.1 s, so one update moves the heading at most about
            // a third of the way: a 10 degree change gives 1-e^(-0.1/0.25) ≈ 0.33, so 3.3 degrees.
            val dt = (now - lastHeadingTime).coerceIn(0.0, 0.1)
            lastHeadingTime = now
            // The first reading is taken as is.
            if (previous == null) {
                smoothedHeading = rawHeading
                heading = rawHeading
            } else {
                val fullCircle = 360.0
                // The difference is wrapped into [-180, 180], so 350 to 10 counts as +20, not
                // -340.
                var delta = (value - previous) % fullCircle
                if (delta > 180.0) {
                    delta -= fullCircle
                } else if (delta < -180.0) {
                    delta += fullCircle
                }
                // Exponential smoothing of the compass heading, ignoring jitter below half a degree
                if (!(abs(delta) <= 0.5)) {
                    value = ((1 - exp(-dt / headingSmoothing)) * delta + previous + fullCircle) % fullCircle
                }
                smoothedHeading = value
                heading = value
            }
        } else {
            smoothedHeading = null
            heading = null
        }
        // 0: good fix, 1: coarse or inaccurate fix, 2: no recent fix
        val fixTime = tracker.lastFixTime
        // A fix older than 30 seconds counts as no recent fix; accuracy above 50 m counts as
        // inaccurate.
        val quality = if (tracker.lastFix != null && fixTime != null && !(now - fixTime > 30.0)) {
            if (!tracker.coarse) {
                val accuracy = tracker.accuracy
                if (!((accuracy ?: 0.0) > 50.0)) 0 else 1
            } else {
                1
            }
        } else {
            2
        }
        min(5000.0, tracker.accuracy ?: 0.0)
        // Without a style or a player source nothing is written, though the heading state above
        // has already moved on.
        val currentStyle = style ?: return
        val source = currentStyle.getSourceAs<GeoJsonSource>("player") ?: return
        if (current != null) {
            val lat = current.latitude
            val lon = current.longitude
            // An invalid position clears the marker below, as no position does.
            if (isValidLatLon(lat, lon)) {
                var finiteHeading = heading
                // A non-finite heading is dropped and the marker shows no heading.
                if (finiteHeading != null && !(abs(finiteHeading) <= Double.MAX_VALUE)) {
                    finiteHeading = null
                }
                val markerHeading = if (finiteHeading != null) {
                    val fullCircle = 360.0
                    (finiteHeading % fullCircle + fullCircle) % fullCircle
                } else {
                    null
                }
                val previousHeading = lastHeading
                // Both headings missing counts as the same, only one missing as different, and
                // otherwise a change under 1 degree counts as the same.
                val headingSame = if (previousHeading != null || markerHeading != null) {
                    if (previousHeading != null && markerHeading != null) {
                        val fullCircle = 360.0
                        var delta = (markerHeading - previousHeading) % fullCircle
                        if (delta > 180.0) {
                            delta -= fullCircle
                        } else if (delta < -180.0) {
                            delta += fullCircle
                        }
                        abs(delta) < 1.0
                    } else {
                        false
                    }
                } else {
                    true
                }
                // The current range radius, else the stored one, else 40 m when nothing valid is
                // stored.
                val radiusMeters = settings.currentRange()?.radiusMeters ?: run {
                    val stored = AppPrefs.get().getFloat(settings.rangePrefKey, -1.0f).toDouble()
                    if (!(abs(stored) <= Double.MAX_VALUE) || !(stored > 0.0)) 40.0 else stored
                }
                val anchorLatitude = rangeLatitude
                // Within 0.05 degrees the circle keeps its old scaling, so small moves do not
                // rewrite the layer.
                val sameLatitude = anchorLatitude != null && !(abs(anchorLatitude - lat) > 0.05)
                if (!sameLatitude) {
                    rangeLatitude = lat
                }
                // The cosine is kept at 0.01 or more; with exponential base 2, the radius at zoom
                // 24 is the zoom-0 radius times 2^24. 40 m at the equator is about 0.000511 px at
                // zoom 0 and 33.5 px at zoom 16.
                if (radiusMeters != lastRangeRadius || !sameLatitude) {
                    lastRangeRadius = radiusMeters
                    val referenceLatitude = rangeLatitude ?: lat
                    // Circle radius in pixels at zoom 0, doubling with every zoom level
                    val zoom0Radius = radiusMeters / (max(0.01, cos(referenceLatitude * PI / 180)) * 78271.517)
                    setLayerProperties(
                        "player-range",
                        PropertyFactory.circleRadius(
                            rawExpression(
                                jsonArrayOf(
                                    "interpolate",
                                    jsonArrayOf("exponential", 2),
                                    jsonArrayOf("zoom"),
                                    0,
                                    zoom0Radius,
                                    24,
                                    zoom0Radius * 16777216
                                )
                            )
                        )
                    )
                }
                val last = lastPlayerPosition
                // Movement under 1e-08 degrees with the same heading and quality writes nothing.
                if (last != null && abs(last.latitude - lat) < 1e-08 && abs(last.longitude - lon) < 1e-08 &&
                    headingSame && quality == lastQuality
                ) {
                    return
                }
                val properties = if (markerHeading != null) {
                    toJsonObject("h" to markerHeading, "q" to quality)
                } else {
                    toJsonObject("q" to quality)
                }
                // An invalid point returns without recording, so the next call tries again.
                val feature = createFeature(current.latitude, current.longitude, properties, null) ?: return
                source.setGeoJson(feature.toString())
                lastPlayerPosition = current
                lastHeading = markerHeading
                lastQuality = quality
                return
            }
        }
        // The empty collection is written once, when a marker had been shown.
        if (lastPlayerPosition != null) {
            source.setGeoJson("{\"type\":\"FeatureCollection\",\"features\":[]}")
            lastPlayerPosition = null
        }
    }

    // This file shows part of the class MapController. This part holds the camera,
    // location-following and layer-data code: it places the camera on the player,
    // smooths the reported position, works out the visible bounds and map scale,
    // and parses map feature data into layer tables.
    // Fields without an initializer here are assigned in the class's initializer,
    // which lives in another part of the class.
    // Members used here and declared in other parts of the class:
    //   fun isValidCoordinate(d2: Double, d3: Double): Boolean
    //   fun notifyUpdate(controller: MapController, obj: JSONObject?, i: Int)
    //   fun scheduleFrame()
    //   fun resetRotation()
    //   fun updateAnimatorState()
    //   fun stopAnimations()
    //   fun cancelRotationFrames()
    //   fun computeVisibleBounds(map: MapLibreMap): MapViewport?
    //   fun refreshLayers()
    //   fun applyGestureLock(map: MapLibreMap)
    //   fun updatePlayerLayer(point: GeoPoint?)
    //   fun syncLayerVisibility()
    //   fun setSourceGeoJson(s1: String, s2: String)
    //   fun clearGestureLock(map: MapLibreMap)
    //   fun setStyleKey(s1: String?)
    //   fun refreshIfReady()
    val overlayRect: MutableState<RectF?>
    /**
     * The last position getSmoothedLocation returned; smoothing eases from it.
     */
    @JvmField
    var smoothedPosition: GeoPoint? = null
    /**
     * Elapsed seconds when getSmoothedLocation last moved smoothedPosition.
     */
    var lastSmoothTime: Double = 0.0
    var overlayState: OverlayState? = null
    var targetTilt: Double? = null
    var tilted: Boolean = false
    var layersSet: Boolean = false
    var cameraLocked: Boolean = false
    /**
     * The style kind last applied; applyStyle compares it to skip reloading an equal non-vector
     * kind.
     */
    @JvmField
    var currentKind: SourceType? = null
    var layerFilter: JSONObject? = null
    var hadPiles: Boolean = false
    var styleReady: Boolean = false
    var updPending: Boolean = false
    var pilesShown: Boolean = false
    var frameStartNanos: Long = 0L
    var animating4: Boolean = false
    var lastUpdateTime2: Long = 0L
    /**
     * While set, getSmoothedLocation returns its last position (or the raw estimate when none)
     * without moving it.
     */
    var smoothingMode: Boolean = false
    var followPending: Boolean = false
    /**
     * onPause calls applyGestureLock only when this is non-null.
     */
    var cameraCallback: Pair<Any?, Any?>? = null
    var lastBounds: LatLngBounds? = null
    var lastPiles: Any? = null
    /**
     * The tracker made above; onLocationChanged feeds it and onPause clears it.
     */
    val clock: LocationTracker
    var pendingPayload: Any? = null
    val featureProps: HashMap<Any?, Any?>
    val layerSnapshots: HashMap<Any?, Any?>
    val loadedLayers: HashSet<Any?>
    /**
     * Each cached layer id with whether its entry is 1, which syncLayerVisibility reads as
     * "shown".
     */
    val listeners: List<Pair<String, Boolean>> get() = cacheMap.map { (id, shown) -> id to (shown == 1) }
    /**
     * The GeoJSON text each glyph-atlas layer was last parsed from; equal text skips the parse in
     * setLayerData.
     */
    val appliedGeoJson: HashMap<String, String>
    /**
     * Source ids whose updates setLayerData holds back while active is set.
     */
    val deferrableLayers: HashSet<String>
    /**
     * The held-back GeoJSON per source, the latest only; a later update that is not held back
     * removes it.
     */
    val deferredValues: HashMap<String, String>
    val activeSet: HashSet<Any?>
    var lastPulsePopupCheck: Long = 0L
    /**
     * MapGestureTask kind 0; updateRenderMode removes it from the handler before it falls back to
     * the raster map.
     */
    val frameAction: MapGestureTask
    val sourceCache: HashMap<Any?, Any?>
    val frameCallback2: MapFrameCallback
    /**
     * The pulse overlay view; onPause clears its pulses.
     */
    val cameraController: PulseOverlayView
    val gestureFix: GestureFix
    val particle: MapParticleView
    val updRun: MapGestureTask
    val sizes: IntArray
    /**
     * Both limits are set in an init block further down.
     */
    val lowerLimit: Double
    val upperLimit: Double
    /**
     * Compose state for the zoom's position between the map's min and max zoom.
     */
    val zoomFraction: MutableFloatState

    /**
     * Chooses raster or vector rendering from the style settings: without a custom style source
     * only a non-vector map is switched (to the raster map); with one, the raster map is used
     * unless a vector style is loading with fewer than two retries.
     */
    fun updateRenderMode() {
        // notifyUpdate passes null to applyStyle, which then returns at once if the map is already
        // raster.
        if (!MapStyle.isCustomStyleSource()) {
            if (currentKind != SourceType.VECTOR) {
                notifyUpdate(this, null, 2)
            }
        } else if (currentKind != SourceType.VECTOR || !MapStyle.loading || MapStyle.retryCount >= 2) {
            handler.removeCallbacks(frameAction)
            notifyUpdate(this, null, 6)
        }
    }

    /**
     * Sets the right-edge overlay strip below the status bar and the zoom fraction shown by the
     * UI.
     */
    fun updateLayoutBounds(map: MapLibreMap) {
        val view = mapView
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        // Top inset of the status bar, 0 when the view has no window insets yet.
        val top = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        // The strip runs from 120 dp below the status bar to 270 dp above the bottom.
        val contentTop = top.toFloat() + 120.0f * density
        val contentBottom = h - 270.0f * density
        // Example at density 2.5, a 2000 px view and a 60 px status bar: top 360, bottom 1325, a
        // span of 965 px, above 100 px, so the strip is the 110 px wide band at the right edge; a
        // shorter span gives null.
        val bounds = if (w > 0.0f && contentBottom - contentTop > 40 * density) {
            RectF(
                w - 44.0f * density,
                contentTop,
                w,
                contentBottom
            )
        } else {
            null
        }
        // RectF compares by value, so an equal rectangle is not written back.
        if (bounds != overlayRect.value) {
            overlayRect.value = bounds
        }
        val minZ = map.minZoomLevel
        val maxZ = map.maxZoomLevel
        // The fraction is clamped to 0..1, and is 0 when max zoom is at or below min zoom.
        val fraction = if (maxZ <= minZ) 0.0f else ((map.cameraPosition.zoom - minZ) / (maxZ - minZ)).toFloat().coerceIn(0.0f, 1.0f)
        // Changes under 0.001 are not written, so small zoom moves do not touch the Compose state.
        if (kotlin.math.abs(fraction - zoomFraction.floatValue) > 0.001f) {
            zoomFraction.floatValue = fraction
        }
    }

    /**
     * Seconds since construction, on a monotonic clock.
     */
    fun elapsedSeconds(): Double {
        return (System.nanoTime() - startNanos) / 1_000_000_000.0
    }

    /**
     * Switches the layer set when the tilt crosses 8 degrees in perspective mode; nothing happens
     * while the state stays the same.
     */
    fun updateTiltState(map: MapLibreMap) {
        val shouldTilt = settings.stats.perspectiveMode && map.cameraPosition.tilt > 8.0
        if (shouldTilt == tilted) return
        tilted = shouldTilt
        // Clearing layersSet, then syncing visibility, refreshing data and layers, rebuilds the
        // layer state for the new tilt.
        layersSet = false
        syncLayerVisibility()
        refreshIfReady()
        refreshLayers()
    }

    /**
     * Feeds a location fix to the tracker; the first fix also places the camera on the player and
     * may offer the orbit hint.
     */
    fun onLocationChanged(loc: Location) {
        val map = map ?: return
        // Fixes without an accuracy value or with invalid coordinates are ignored entirely, not
        // even counted in the stats.
        if (!loc.hasAccuracy()) return
        if (!isValidCoordinate(loc.latitude, loc.longitude)) return
        val accuracy = loc.accuracy.toDouble()
        synchronized(PerfStats.lock) {
            PerfStats.lastAccuracy = accuracy
            val now = System.currentTimeMillis()
            PerfStats.timestamps.addLast(now)
            // Only the timestamps of the last 10 seconds are kept, so the count gives the recent
            // fix rate.
            while (PerfStats.timestamps.isNotEmpty() && now - PerfStats.timestamps.first() > 10_000L) PerfStats.timestamps.removeFirst()
        }
        val now = elapsedSeconds()
        // The fix age in seconds from the realtime clock, never negative.
        val ageSeconds = kotlin.math.max(0.0, (SystemClock.elapsedRealtimeNanos() - loc.elapsedRealtimeNanos) / 1_000_000_000.0)
        // A missing speed is passed as -1.
        val speed = if (loc.hasSpeed()) loc.speed.toDouble() else -1.0
        val lat = loc.latitude
        val lon = loc.longitude
        val point = GeoPoint(lat, lon)
        // The first fix sets ready, which lets refresh drive the tilt afterwards.
        if (!ready) {
            ready = true
            settings.markFirstRun("camera_on_player", "")
            // The tilt target is 50 in 3D mode, 0 otherwise, matching refresh's wanted tilt.
            targetTilt = if (this.settings.isReady4()) 50.0 else 0.0
            // Tilt gestures are disabled from the first fix on; the tilt is driven by the code.
            map.uiSettings.setTiltGesturesEnabled(false)
            // The camera jumps without animation to zoom 16.6, kept within the map's limits,
            // facing north.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
                .target(LatLng(lat, lon))
                .zoom(kotlin.math.max(map.minZoomLevel, kotlin.math.min(map.maxZoomLevel, 16.6)))
                .bearing(0.0)
                .tilt(if (this.settings.isReady4()) 50.0 else 0.0)
                .build()))
            // The tracker gets the first fix after the camera move, and the marker is drawn from
            // the tracker's estimate.
            clock.accept(point, speed, accuracy, ageSeconds, now)
            updatePlayerLayer(null)
            if (!fitAll) {
                fitAll = true
                // The hint shows at most three times across runs, 1.5 s after the first fix.
                val n = AppContext.getPrefs().getInt("orbit_hint_n", 0)
                if (n < 3) handler.postDelayed(OrbitHintTask(n, 4, this), 1500L)
            }
        } else if (detached) {
            // While detached only the tracker is fed; nothing is drawn.
            clock.accept(point, speed, accuracy, ageSeconds, now)
        } else if (clock.accept(point, speed, accuracy, ageSeconds, now)) {
            // When accept returns true the rotation state is reset instead of redrawing the marker
            // here.
            resetRotation()
        } else {
            // When accept returns false the marker is drawn from the tracker's current estimate.
            updatePlayerLayer(null)
        }
    }

    /**
     * Stops map rendering, frame callbacks, animations and gesture state, and resets the tracker
     * so a resumed session starts a fresh track.
     */
    fun onPause() {
        // After destroy nothing here runs, including mapView.onPause.
        if (destroyed) return
        mapView.onPause()
        // Set before updateAnimatorState so the animators already see the paused state.
        paused = true
        updateAnimatorState()
        // The update task and its pending flag are cleared together.
        handler.removeCallbacks(updateTask)
        updPending = false
        val pulseHost = cameraController
        // Listeners are told only when pulses were actually cleared.
        if (pulseHost.pulses.isNotEmpty()) {
            pulseHost.pulses.clear()
            pulseHost.onChanged?.invoke()
        }
        // The alert history is cleared on every pause.
        this.settings.alertHistory.clear()
        cancelRotationFrames()
        // The frame callback is removed from both the handler and the Choreographer, since a
        // removal from one does not cancel a posting on the other.
        handler.removeCallbacks(frameCallback)
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        frameCallbackActive = false
        stopAnimations()
        anchor = null
        frameCount = 0
        animating4 = false
        // The lock is cleared first; applyGestureLock then runs only when a camera callback is
        // set.
        map?.let { clearGestureLock(it); if (cameraCallback != null) applyGestureLock(it) }
        // The nullable setStyleKey overload clears the key.
        setStyleKey(null)
        gestureFix.clear()
        particle.reset()
        // The last fix is kept as lastKnown, and everything else about the track is cleared; an
        // empty last leaves the older lastKnown.
        val tracker = clock
        val last = tracker.last
        tracker.lastKnown = last ?: tracker.lastKnown
        tracker.previous = null
        tracker.last = null
        tracker.predicted = null
        tracker.moving = false
        tracker.pendingFix = null
        tracker.hasPendingFix = false
        tracker.sampleCount = 0
    }

    /**
     * Returns the visible area as [south, west, north, east]: MapLibre's visible region cut down
     * to computeVisibleBounds, or the computed bounds alone when the cut leaves nothing.
     */
    fun getVisibleBounds(map: MapLibreMap): DoubleArray? {
        // Null when the visible region cannot be read.
        val visible = runCatching { map.projection.visibleRegion.latLngBounds }.getOrNull()
        if (visible != null) {
            var south = min(visible.latitudeSouth, visible.latitudeNorth)
            var north = max(visible.latitudeSouth, visible.latitudeNorth)
            var west = visible.longitudeWest
            var east = visible.longitudeEast
            // Example: visible latitudes 10..20 and computed 12..30 give 12..20; disjoint ranges
            // fall back to the computed bounds.
            val gl = computeVisibleBounds(map)
            if (gl != null) {
                south = max(south, gl.south)
                north = min(north, gl.north)
                west = max(west, gl.west)
                east = min(east, gl.east)
                if (north <= south || east <= west) {
                    south = gl.south
                    north = gl.north
                    west = gl.west
                    east = gl.east
                }
            }
            // Any non-finite edge gives null.
            if (south.isFinite() && north.isFinite() && west.isFinite() && east.isFinite()) return doubleArrayOf(south, west, north, east)
        }
        return null
    }

    /**
     * The tracker's position extrapolated to now and eased toward over time; null with no fix or
     * an anchor older than 30 seconds.
     */
    fun getSmoothedLocation(): GeoPoint? {
        val currentTime = elapsedSeconds()
        if (clock.last == null || !(currentTime - clock.anchorTime <= 30.0)) return null
        var extrapolated = clock.extrapolate(currentTime) ?: return null
        val previous = smoothedPosition
        // In smoothing mode the last returned position stays put.
        if (smoothingMode) return previous ?: extrapolated
        // Jumps of more than 150 m are taken at once, without smoothing.
        if (previous != null && !(MapUtils.distanceMeters(previous, extrapolated) > 150.0)) {
            // Easing with a 6 second time constant: one second since the last call moves about 15%
            // of the way (1 - e^(-1/6)).
            val alpha = 1.0 - kotlin.math.exp(-kotlin.math.max(0.0, currentTime - lastSmoothTime) / 6.0)
            extrapolated = GeoPoint(
                previous.lat + (extrapolated.lat - previous.lat) * alpha,
                previous.lon + (extrapolated.lon - previous.lon) * alpha
            )
        }
        smoothedPosition = extrapolated
        lastSmoothTime = currentTime
        return extrapolated
    }

    /**
     * Metres per pixel for the view height in dp at the camera's latitude and zoom; 60 when the
     * camera has no target.
     */
    fun getMetersPerPixel(map: MapLibreMap): Double {
        val camera = map.cameraPosition
        // Returns 60 without calling MapScale when the camera has no target.
        val latitude = camera.target?.latitude ?: return 60.0
        return MapScale.metersPerPixel(mapView.height.toDouble() / density, latitude, camera.zoom)
    }

    /**
     * For glyph-atlas layers it parses the features into compact tables for the native renderer;
     * in all cases it then sends the GeoJSON to the map source, or holds it back while active.
     */
    fun setLayerData(layerId: String, geoJson: String, features: ArrayList<*>) {
        val ids = GlyphAtlas.layerIds
        // The parse runs only for atlas layers whose GeoJSON text changed.
        if (ids.contains(layerId) && appliedGeoJson[layerId] != geoJson) {
            appliedGeoJson[layerId] = geoJson
            val atlas = renderer.atlas
            val idx = ids.indexOf(layerId)
            // indexOf cannot fail after contains, so idx is always a valid slot here.
            if (idx >= 0) {
                val feats = ArrayList<TableData?>()
                for (item in features) {
                    val feat = item as JSONObject
                    val props = feat.optJSONObject("properties")
                    var sp: TableData? = null
                    if (props != null) {
                        val geom = feat.optJSONObject("geometry")
                        val coords = geom?.optJSONArray("coordinates")
                        if (geom != null && coords != null) run parse@{
                            // Per feature: 10 numbers, 3 label strings and 8 ints; label slots
                            // ints[1..3] start at -1, and updateAtlas later writes the atlas index
                            // of each label there.
                            val nums = DoubleArray(10)
                            val strs = arrayOfNulls<String>(3)
                            val ints = IntArray(8)
                            ints[1] = -1
                            ints[2] = -1
                            ints[3] = -1
                            // Points fill nums[0..1] as lat, lon; lines fill the first point in
                            // nums[0..1] and the last in nums[2..3]. Other geometry types are
                            // skipped.
                            if (geom.optString("type") == "Point") {
                                nums[0] = coords.optDouble(1)
                                nums[1] = coords.optDouble(0)
                            } else {
                                // return@parse leaves sp null, so the feature is simply left out.
                                if (geom.optString("type") != "LineString") return@parse
                                val first = coords.optJSONArray(0) ?: return@parse
                                val last = coords.optJSONArray(coords.length() - 1) ?: return@parse
                                nums[0] = first.optDouble(1)
                                nums[1] = first.optDouble(0)
                                nums[2] = last.optDouble(1)
                                nums[3] = last.optDouble(0)
                            }
                            // A feature with a non-finite first point is left out.
                            if (!nums[0].isFinite() || !nums[1].isFinite()) return@parse
                            val filterProp = props.optString("f", "neu")
                            // ints[6] is the parsed "c" colour, -1 when it does not parse.
                            ints[6] = MapUtils.parseIntOrNull(props.optString("c", "")) ?: -1
                            var col2: String? = null
                            if (props.has("c2") && !props.isNull("c2")) col2 = props.optString("c2")
                            // Without a usable "c2", ints[7] repeats the "c" colour.
                            ints[7] = MapUtils.parseIntOrNull(col2) ?: ints[6]
                            when (ids[idx]) {
                                "fx" -> {
                                    // fx entries must be points; the kind is its index in fxKinds,
                                    // -1 for an unknown key.
                                    if (geom.optString("type") != "Point") return@parse
                                    ints[0] = if (props.optBoolean("r")) 1 else 0
                                    nums[4] = GlyphAtlas.fxKinds.indexOf(props.optString("k")).toDouble()
                                    nums[5] = GlyphAtlas.readDouble("t0", props)
                                    nums[6] = GlyphAtlas.readDouble("d", props)
                                }
                                "piles" -> {
                                    // The label matches the image id pileFeature registers, such
                                    // as pile-1-99+.
                                    val tag = "pile-" + (if (props.optBoolean("m")) 1 else 0) + "-" + props.optString("n")
                                    strs[0] = tag
                                    // A missing t0 or t1 is stored as NaN, not 0.
                                    nums[4] = if (props.has("t0")) GlyphAtlas.readDouble("t0", props) else Double.NaN
                                    nums[5] = if (props.has("t1")) GlyphAtlas.readDouble("t1", props) else Double.NaN
                                }
                                "portals" -> {
                                    val b1 = if (props.optBoolean("a")) 1 else 0
                                    val hp = props.optString("hp")
                                    strs[0] = "pg-" + filterProp + "-" + hp + "-" + b1
                                    strs[1] = "pg3-" + filterProp + "-" + hp + "-" + b1
                                    strs[2] = "pc-" + filterProp + "-" + props.optInt("lvl") + "-" + b1
                                    val b2 = if (b1 == 1) 1 else 0
                                    // Flag bits: 1 active, 2 neutral, 4 has keys, 8 test; an
                                    // active enl portal with keys gives 5, a neutral test portal
                                    // 10.
                                    ints[4] = b2 or (if (filterProp == "neu") 2 else 0) or (if (props.optInt("k") > 0) 4 else 0) or (if (props.optBoolean("t")) 8 else 0)
                                    ints[5] = props.optInt("id")
                                }
                                "lamps" -> {
                                    // Lamp kinds: lamp 0, lampring 1, tether 2; any other "k"
                                    // leaves the feature out.
                                    when (props.optString("k")) {
                                        "lamp" -> {
                                            ints[0] = 0
                                            strs[0] = "lf-" + filterProp + "-" + props.optInt("lvl") + "-" + props.optInt("fl")
                                            ints[5] = props.optInt("pid")
                                            nums[4] = GlyphAtlas.readDouble("s", props)
                                            nums[5] = GlyphAtlas.readDouble("ph", props)
                                            nums[6] = GlyphAtlas.readDouble("w", props)
                                            nums[7] = GlyphAtlas.readDouble("fd", props)
                                            nums[8] = GlyphAtlas.readDouble("fl", props)
                                        }
                                        "lampring" -> {
                                            ints[0] = 1
                                            strs[0] = "ld-" + filterProp + "-" + props.optInt("fl")
                                            ints[5] = props.optInt("pid")
                                            nums[5] = GlyphAtlas.readDouble("ph", props)
                                            nums[6] = GlyphAtlas.readDouble("w", props)
                                            nums[7] = GlyphAtlas.readDouble("fd", props)
                                            nums[8] = GlyphAtlas.readDouble("fl", props)
                                            nums[9] = GlyphAtlas.readDouble("bear", props)
                                        }
                                        "tether" -> ints[0] = 2
                                        else -> return@parse
                                    }
                                }
                                "waves" -> {
                                    // Wave entries carry only the neutral bit (2) in ints[4].
                                    ints[4] = if (filterProp == "neu") 2 else 0
                                    nums[4] = GlyphAtlas.readDouble("wT", props)
                                    nums[5] = GlyphAtlas.readDouble("wn", props)
                                    nums[6] = GlyphAtlas.readDouble("wR", props)
                                    nums[7] = GlyphAtlas.readDouble("ws", props)
                                    nums[8] = GlyphAtlas.readDouble("wph", props)
                                }
                                "globs" -> {
                                    strs[0] = "glob"
                                    nums[4] = GlyphAtlas.readDouble("sz", props)
                                    nums[5] = GlyphAtlas.readDouble("ph", props)
                                    // A glob without "w" gets speed 1.
                                    nums[6] = if (props.has("w")) props.optDouble("w", 1.0) else 1.0
                                    nums[7] = if (props.has("t1")) GlyphAtlas.readDouble("t1", props) else Double.NaN
                                }
                            }
                            sp = TableData(ints, nums, strs)
                        }
                    }
                    // Features that failed to parse are left out, so the table can hold fewer
                    // entries than the source.
                    if (sp != null) {
                        feats.add(sp)
                    }
                }
                // The table replaces the layer's slot whole, and the flags tell the native side to
                // upload it.
                atlas.features[idx] = feats
                atlas.dirty[idx] = true
                atlas.needsUpload = true
            }
            // A frame is scheduled so the new table is drawn.
            scheduleFrame()
        }
        // While active, deferrable sources keep only their newest text; all others go to the map
        // at once, and setSourceGeoJson skips text equal to what it last sent.
        if (active && deferrableLayers.contains(layerId)) deferredValues[layerId] = geoJson
        else {
            deferredValues.remove(layerId)
            setSourceGeoJson(layerId, geoJson)
        }
    }

    val context: Context = ctx

    // ── Состояние ─────────────────────────────────────────────────────────────

    var bindings: HashMap<Int, Tag>? = null

    /**
     * The last thermal status reportPowerState read or was given; null when there is none.
     */
    @JvmField
    var thermalStatus: Int? = null



    /** Последнее состояние «снимка» тумблеров — чтобы не дёргать setLayerVisible
     *  на каждом вызове без нужды. */
    var cachedStats:          MapLayers?      = null
    /**
     * The fieldsMode value of the last syncLayerVisibility pass.
     */
    var cachedBusy:        Boolean?  = null
    /**
     * The buildings3d value of the last syncLayerVisibility pass; a change from a known value
     * resets the map network failures.
     */
    var cachedReady:       Boolean?                = null
    /**
     * The layersHidden value of the last syncLayerVisibility pass.
     */
    var cachedGlobsReady:  Boolean? = null

    var pendingValue: Int? = null
    /**
     * Chooses between the fieldsOffIds and fieldsOnIds layer groups in syncLayerVisibility.
     */
    var fieldsMode = false
    /**
     * applyStaticStyle runs once while this stays set.
     */
    var staticStyleApplied = false
    var pulsePhase: Double? = null
    @JvmField
    var cameraSynced = false
    var activeStyleName: String? = null
    var styleReloading = false
    /**
     * elapsedRealtime of the last updatePortals; a neutralised portal only gets a shockwave when
     * the previous call was under 20 seconds before.
     */
    @JvmField
    var lastUpdate = 0L
    /**
     * Hides every toggleable layer and both field groups in syncLayerVisibility.
     */
    var layersHidden = false
    var lastFrameAt = 0L
    var tracking = false
    var hudState: MapHudState? = null
    /**
     * Shockwaves, link shatters and field shatters in updatePortals each spend one; reset to 12 on
     * every call.
     */
    var effectBudget = 0
    /**
     * Link segment styles keyed <portalId>:<index>; updatePortals turns the keys of a neutralised
     * portal into fragments.
     */
    var layerStates: HashMap<String, SegmentStyle>? = null
    var lastLinks: Any? = null
    lateinit var bearingState: MutableDoubleState
    lateinit var prefs: MapPrefs
    var pendingUpdate: Any? = null
    val toggleableLayerIds = ArrayList<String>()
    val layerCache = HashMap<String, Any>()
    /**
     * Scales the portal wave opacity in applyStaticStyle.
     */
    var pulseOpacityScale = 1.0
    lateinit var currentStyleKind: SourceType
    lateinit var frameThrottle: FrameThrottle
    lateinit var frameTicker: FrameTicker
    lateinit var audio: MapAudio
    val effectLimit = 0
    val pendingTiles = ConcurrentHashMap<Any, Any>()
    val colorPalette = IntArray(0)
    val fieldsOffIds = ArrayList<String>()
    val fieldsOnIds = ArrayList<String>()
    val staticLayerIds = ArrayList<String>()
    val hiddenLayerIds = ArrayList<String>()
    lateinit var hudThrottle: FrameThrottle

    /**
     * Sets the portal pulse, pile, lamp, glob, field-fill and wave paints to fixed values once per
     * style, and hides the spark and stripe layers.
     */
    fun applyStaticStyle() {
        if (style != null && !staticStyleApplied) {
            staticStyleApplied = true
            pulsePhase = null
            // Pulse circles get a fixed size and no stroke.
            setLayerProperties("portals-pulse", PropertyFactory.circleRadius(buildScaleExpression(20.0)),
                PropertyFactory.circleStrokeOpacity(0.0f))
            setLayerProperties("piles", PropertyFactory.iconOpacity(1.0f))
            updateLampOpacity(1)
            setLayerProperties("globs", PropertyFactory.iconOpacity(0.7f))
            // Tagged fields (fr true) fill at 0.5 opacity, others at 0.28.
            setLayerProperties("fields-fill",
                PropertyFactory.fillOpacity(rawExpression(jsonArrayOf("case",
                    jsonArrayOf("==", jsonArrayOf("get", "fr"), true), 0.5, 0.28))))
            pulsePhase = null
            // Wave layer i shows only for portals with more than i waves, at 0.6 times "ws": a
            // level 6 portal (3 waves) at 50% health has ws 0.35, so all three rings show at 0.21.
            for (i in 0 until 3) {
                val layerId = "portals-wave-$i"
                val radius: PropertyValue<Expression> =
                    PropertyFactory.circleRadius(rawExpression(ExpressionArrays.waveRadius(i)))
                var opacity: Any = ExpressionArrays.of("case",
                    ExpressionArrays.of("<", i.toDouble(), ExpressionArrays.of("get", "wn")),
                    ExpressionArrays.of("*", 0.6, ExpressionArrays.of("get", "ws")), 0)
                // When ExpressionScaler cannot scale the opacity it is used unscaled.
                val scaled = ExpressionScaler.scale(opacity, pulseOpacityScale)
                if (scaled != null) {
                    opacity = scaled
                }
                setLayerProperties(layerId, radius, PropertyFactory.circleStrokeOpacity(toExpression(opacity)))
            }
            // setLayerVisible only writes when the visibility differs.
            for (id in listOf("links-spark-res", "links-spark-enl")) setLayerVisible(id, false)
            setLayerVisible("fields-stripes", false)
            updateLampOpacity(1)
        }
    }

    /**
     * Sets layer visibility from the stats, the 3D buildings setting, the fields mode and the
     * hidden flag; nothing is done while all four equal their cached values.
     */
    fun syncLayerVisibility() {
        if (style == null) return
        val stats = settings.stats()
        val buildings3d = settings.buildings3dEnabled()
        val hidden = layersHidden
        // All four cached values must match for the early return.
        if (stats == cachedStats && cachedBusy == fieldsMode &&
            cachedReady == buildings3d && cachedGlobsReady == hidden) return
        val previous3d = cachedReady
        // A switch of the 3D buildings setting resets the map network failure state.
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

        // building and building-3d are exclusive by the 3D setting; all other cached layers show
        // when enabled and buildings are on.
        for ((layerId, enabled) in listeners) {
            setLayerVisible(layerId, when (layerId) {
                "building"    -> stats.buildings && !buildings3d
                "building-3d" -> stats.buildings &&  buildings3d
                else          -> enabled && stats.buildings
            })
        }

        // Exactly one field group shows, and neither while hidden.
        for (id in fieldsOffIds) setLayerVisible(id, !fieldsMode && !hidden)
        for (id in fieldsOnIds)  setLayerVisible(id,  fieldsMode && !hidden)

        // Field layers are handled above and skipped here.
        for (layerId in toggleableLayerIds) {
            if (layerId in fieldsOffIds || layerId in fieldsOnIds) continue
            setLayerVisible(layerId, !hidden)
        }

        // These lists are hidden last, so they stay hidden even when an earlier loop showed the
        // same id.
        for (id in staticLayerIds) setLayerVisible(id, false)
        for (id in hiddenLayerIds) setLayerVisible(id, false)
        for (id in listOf("links-arc", "fields-film")) setLayerVisible(id, false)
        setLayerVisible("lamps-dot", false)
    }

    /**
     * Compares the visible portals with the last call and queues effects: capture waves,
     * shockwaves on neutralisation, jam waves on big level drops, and shatters for links and
     * fields touching a dying portal.
     */
    fun updatePortals() {
        val settings2 = settings

        // Every portal is recorded with its faction, level, location and colour.
        val newVis = HashMap<Int, Tag>().apply {
            for (vl in settings2.visibleItems()) put(vl.id, Tag(
                faction = normalizeFaction(vl.faction),
                level = vl.level,
                location = LatLon(vl.lat, vl.lon),
                color = UiUtils.colorToRgbaString(hashKey(vl.faction))))
        }
        // The previous map is kept for comparison before it is replaced.
        val old = bindings
        val now   = SystemClock.elapsedRealtime()
        // Shockwaves for neutralized portals only start when the previous refresh was recent.
        val recentRefresh = (now - lastUpdate) / 1000.0 < 20.0
        // Recorded before comparing, so an early return below still updates the baseline.
        bindings   = newVis
        lastUpdate    = now

        // Cleared every call; each shockwave below adds its portal id.
        activeIds = emptySet()
        // At most 12 shockwaves and shatters per refresh, as the REC pulses.
        effectBudget = 12

        // The first call, or a call with portals hidden, only records the baseline.
        if (old == null || !settings2.stats().portals) return

        val dying = HashMap<Int, LatLon>()

        // Only portals present in both calls and inside the visible bounds are compared.
        for ((id, t) in newVis) {
            val o = old[id] ?: continue
            if (!isInBounds(t.location)) continue
            val location = t.location

            // A portal that changed to a team gets three CAP waves 0.12 s apart, keyed p:<id>:0 to
            // p:<id>:2.
            if (t.faction != "neu" && t.faction != o.faction) {
                repeat(3) { i ->
                    queueEvent(this, "p:$id:$i", WaveformMode.CAP, t.color, i * 0.12,
                        { isInBounds(t.location) }, 8)
                }
                continue
            }

            // A team portal turned neutral gets a shockwave, but only when the previous call was
            // recent; either way no later check runs for it.
            if (o.faction != "neu" && t.faction == "neu") {
                if (recentRefresh) {
                    // Each effect spends one unit of the budget.
                    val budget = effectBudget
                    if (budget <= 0) continue
                    effectBudget = budget - 1
                    activeIds = activeIds + id
                    val prefix = "$id:"
                    // Keys of this portal's segments have the form <id>:<index>; other keys give
                    // no fragment.
                    val states: Map<String, SegmentStyle> = layerStates ?: emptyMap()
                    val fragments = ArrayList<LinkFragment>()
                    var linkFragments: List<LinkFragment> = fragments
                    for ((key, state) in states) {
                        val index = if (key.startsWith(prefix)) {
                            key.substring(prefix.length).toIntOrNull()
                        } else {
                            null
                        }
                        val fragment = if (index != null) {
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
                    // With links hidden the shockwave carries no link fragments.
                    if (!settings2.stats().links) {
                        linkFragments = emptyList()
                    }
                    val view = particleView
                    val shockwaves = view.shockwaves
                    // A shockwave still running for this portal is disposed before the new one
                    // replaces it.
                    shockwaves.remove(id)?.dispose()
                    val lowPerformance = UiUtils.isLowPerformance(view.context)
                    val detailedCount = shockwaves.values.count { it.detailed }
                    val uptime = SystemClock.uptimeMillis()
                    // At most one detailed shockwave runs on low-performance devices and two
                    // elsewhere; the rest are plain.
                    val detailed = detailedCount < (if (lowPerformance) 1 else 2)
                    shockwaves[id] = Shockwave(id, location, colorKey, uptime, detailed,
                        recentAction, lowPerformance, linkFragments)
                    // The boost is applied at most once every 400 ms.
                    if (recentAction && uptime - view.lastBoostAt >= 400L) {
                        view.lastBoostAt = uptime
                        view.boost = if (PerformanceMode.isLow()) 0.08 else 0.14
                    }
                    // The particle view's frame callback is posted only when not already posted.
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
                // Example: a drop from 80 to 60 (20/100 > 0.17) queues a JAM wave and marks the
                // portal as dying; 80 to 70 does so only with a pending attack.
                if (newLv < oldLv - 1 &&
                    ((oldLv - newLv) / 100.0 > 0.16999999999999998 || hasPendingAttack(id))) {
                    queueEvent(this, "p:$id:0", WaveformMode.JAM, t.color, 0.0,
                        { isInBounds(t.location) }, 24)
                    dying[id] = location
                }
            }
        }

        // Without dying portals there are no shatters.
        if (dying.isEmpty()) return
        for ((linkId, link) in (animations ?: emptyMap())) {
            // A link breaks when either end is a dying portal.
            if (dying[link.fromPortalId] == null && dying[link.toPortalId] == null) continue
            val kind = EffectKind.HUM
            val points = listOf(link.from, link.to)
            val budget = effectBudget
            if (budget <= 0) continue
            effectBudget = budget - 1
            animationHost.shatterShard(kind, linkId, link.color, points, 0.0)
        }

        for ((fieldId, field) in (fieldStates ?: emptyMap())) {
            // A field breaks when any vertex lies within 1e-05 degrees of a dying portal.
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
        // A recent account-deletion action counts as an attack on every portal for 8 seconds.
        val deletingPostAt = settings.accountDeletingAt
        val stillDeleting = deletingPostAt != null &&
                (SystemClock.elapsedRealtime() - deletingPostAt) / 1000.0 < 8.0
        if (stillDeleting) return true
        val now = GameScreens3.clockSeconds(settings)
        val events = settings.cellState.value
        // Otherwise a destroy or neutralize event on this portal within 180 seconds counts.
        for (e in events) {
            if ((e.kind == "destroy" || e.kind == "neutralize") &&
                e.portal?.id == portalId) {
                val evtTs = e.ts ?: 0.0
                // An event without a timestamp counts as time 0.
                if (now - evtTs < 180.0) return true
            }
        }
        return false
    }

    /**
     * Reports power, thermal and motion settings as a telemetry event.
     */
    public fun reportPowerState(thermalHint: Int?) {
        // An animator duration scale of 0 counts as reduced motion; a failed read counts as not
        // reduced.
        val reduceMotion = runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            ) == 0f
        }.getOrDefault(false)

        // The given hint wins; otherwise the PowerManager's status on Android Q and later, else
        // null.
        val thermal = thermalHint ?: run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                runCatching {
                    (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
                        ?.currentThermalStatus
                }.getOrNull()
            } else null
        }
        thermalStatus = thermal
        // Below Android Q every status reports as "other".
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
            "app_saver"      to settings.isBatterySaver(),
            "reduce_motion"  to reduceMotion,
            "map_hz"         to 20,
        ),
            false
        )
    }

    /**
     * Updates the bearing state, overlay bounds, debug text, tilt state and fog for the current
     * camera.
     */
    fun updateHud(map: MapLibreMap) {
        val bearing = map.cameraPosition.bearing
        bearingState.i(bearing)
        updateLayoutBounds(map)

        // The debug text is built only for subscribed users; zooms show one higher than
        // MapLibre's, so zoom 15.0 shows as "Z 16.0".
        if (settings.isSubscribed()) {
            val camPos = map.cameraPosition
            val centerLat   = camPos.target?.latitude  ?: 0.0
            val zoom        = camPos.zoom
            val tiltDeg     = camPos.tilt
            val zoomSpan = StringBuilder().apply {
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

            // Line breaks become " · " for the single-line HUD text.
            val cleanZoom = zoomSpan.replace("\n", " · ")
            RenderStats.hudText = cleanZoom
            // The Compose state is written only when the text changed.
            if (cleanZoom != RenderStats.statsState.value) {
                RenderStats.statsState.value = cleanZoom
            }
        }

        // The tilt layer switch needs a style; fog and sun run regardless.
        if (style != null) {
            updateTiltState(map)
        }

        updateFogAndSun(map)

        // Marks that the HUD has run for the current camera.
        cameraSynced = true
    }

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

    var gestureLock: Pair<CameraMode?, Long>? = null
    /**
     * Set while a gesture lock holds; releaseGestureLock returns at once when it is null.
     */
    @JvmField
    var lastTarget: CameraMode? = null
    /**
     * Elapsed seconds of the last rendered-feature query, for the half-second throttle.
     */
    var lastQueryValue: Double = 0.0

    /**
     * Window position of a coordinate, using a projection snapshot when one matches the view and
     * MapLibre's projection otherwise; null without an attached map or for invalid or non-finite
     * points.
     */
    fun screenOffsetOf(lat: Double, lon: Double): Offset? {
        val map = map
        if (map != null && mapView.isAttachedToWindow && isValidLatLng(lat, lon)) {
            val location = IntArray(2)
            val snapshot = getMatchingSnapshot()
            if (snapshot != null) {
                // Web Mercator world coordinates, longitude wrapped next to the snapshot's center
                val mercatorY = ln(tan(lat * PI / 360 + PI / 4))
                // The Mercator y is clamped to ±π, so latitudes near the poles map to the edges
                // instead of infinity.
                val projection = snapshot.projection
                // The longitude is shifted by whole turns to lie within 180 degrees of the
                // snapshot's centre: centre 170 and longitude -175 give 185, so x is
                // (185+180)/360, about 1.014.
                val x = (Math.rint((projection.centerLon - lon) / 360.0) * 360.0 + lon + 180.0) / 360.0
                val worldSize = projection.worldSize
                // y runs from 0 at the top of the Mercator world to 1 at the bottom, then both are
                // scaled by the world size.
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
                // Without a snapshot MapLibre's projection is used directly.
                val projection = map.projection.toScreenLocation(
                    LatLng(
                        lat, lon
                    )
                )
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

    /**
     * Sends GeoJSON to a map source unless it equals the text last sent; a missing style or source
     * does nothing.
     */
    fun setSourceGeoJson(sourceId: String, geoJson: String) {
        val style = style ?: return
        val source = style.getSourceAs<GeoJsonSource>(sourceId)
        // Equal text skips the call, which makes repeated publishes with the same data cheap.
        if (source != null && sourceJson[sourceId] != geoJson) {
        try {
            source.setGeoJson(geoJson)
            // The cache is written only after a successful set, so a failed update is tried again
            // next time.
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

    /**
     * Distance in metres from the player's last location; 0 when there is none, so without a
     * location every point sorts as nearest.
     */
    fun distanceFromUser(point: LatLon): Double {
        val location: Location = settings.locationProvider.lastLocation() ?: return 0.0
        return GeoMath.distance(
            LatLon(location.latitude, location.longitude), point
        )
    }

    /**
     * Clears the gesture lock and re-enables scrolling when the lock had disabled it; the scroll
     * state still respects gesturesLocked.
     */
    fun releaseGestureLock(map: MapLibreMap) {
        if (gestureLock == null) return
        gestureLock = null
        if (gesturesDisabled) {
            map.uiSettings.isScrollGesturesEnabled = !gesturesLocked
            gesturesDisabled = false
        }
        gestureLockState.value = false
    }

    /**
     * Adds icon images to the style; while active, mark-layer icons are collected in fxSet
     * instead, because the native renderer draws them.
     */
    fun addImages(ids: Set<String>) {
        val style = style ?: return
        for (id in ids) {
            // These prefixes and ids are the icons setLayerData and rebuildPortals produce for the
            // mark layer.
            if (active && (id.startsWith("pg-") || id.startsWith("pg3-") || id.startsWith("pc-") || id.startsWith(
                    "lf-"
                ) || id.startsWith("ld-") || id == "glob" || id.startsWith("pile-") || id == "keybadge" || id == "testbadge")
            ) {
                // The locale is compared by identity; when it changed, the test badge is dropped
                // from the badge cache so it is drawn again.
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
            // Images already added are skipped, except the test badge once the locale changed.
            if (id in lampIds && (id != "testbadge" || lastTestBadgeMode === AppLocale.current())) continue
            // An image that fails to load is not recorded, so the next call tries it again.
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
            // lampIds records every image added to the style.
            lampIds.add(id)
            PerfStats.imageCount++
            RenderStats.recordEvent(StatKind.IMAGE)
        }
    }


    /**
     * Sets frame pacing from the display's refresh rate.
     */
    fun updateFrameTiming() {
        val hz = runCatching { mapView.display?.refreshRate }.getOrNull() ?: 0f
        // At 100 Hz and above the interval is 1.5 frames: 120 Hz gives 12 ms after truncation;
        // slower displays get 0.
        frameInterval = if (hz >= 100f) {
            val perframe = 1000f / hz
            (perframe * 1.5f).toLong()
        } else {
            0L
        }
        // Frame length in ms for displays of 30 Hz or more (120 Hz gives about 8.33), else 60 Hz
        // timing.
        frameMillis = if (hz >= 30f) 1000.0 / hz else 16.666666666666668
    }

    /**
     * Finds out which animated layers have features on screen, throttled unless forced.
     */
    fun updateVisibleLayers(force: Boolean) {
        val map = map ?: return
        if (style == null) return
        val now = elapsedSeconds()
        // Unforced calls run at most every half second once fogVisible and fieldsVisible are
        // known.
        if (!force && fogVisible != null && fieldsVisible != null && now - lastQueryValue <= 0.5) return
        // Once a query result is set, unforced calls stop querying.
        if (!force && hasQueryResult && fogVisible != null) return
        lastQueryValue = now
        val bounds = RectF(
            0f, 0f, mapView.width.toFloat(), mapView.height.toFloat()
        )
        // Both flags are set to false here, and no query in this method sets them back to true.
        fogVisible = false
        fieldsVisible = false
        // While active the native renderer draws these layers, so no query runs and each counts as
        // empty.
        val globs =
            if (!active && globsAll.isNotEmpty()) (runCatching {
                !map.queryRenderedFeatures(
                    bounds, "globs"
                ).isEmpty()
            }.getOrDefault(false)) else false
        val lamps = if (!active) (runCatching {
            !map.queryRenderedFeatures(
                bounds, "lamps-flat", "lamps-ring"
            ).isEmpty()
        }.getOrDefault(false)) else false
        // Portals are only queried at zoom 15 and above.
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
        // Any change makes addLayers add the layers again on its next run.
        if (lamps != lampsVisible || portals != portalsVisible || globs != globsVisible) layersAdded = false
        globsVisible = globs
        lampsVisible = lamps
        portalsVisible = portals
    }

    /**
     * An icon size that doubles per zoom level and equals size at zoom baseLatitude (16): zoom 18
     * gives 4 times size, zoom 15 half.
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

    /**
     * Posts one Choreographer frame callback at a time; an immediate request replaces a pending
     * delayed one, while a delayed request does nothing when any callback is pending.
     */
    fun requestFrame(delayMillis: Long) {
        // Nothing is posted while paused, detached or destroyed.
        if (paused || detached || destroyed) return
        if (frameCallbackActive) {
            // Example: with a 100 ms callback pending, requestFrame(0) removes it and posts an
            // immediate one, while requestFrame(50) does nothing.
            if (delayMillis > 0 || !frameDelayed) return
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
        frameCallbackActive = true
        // frameDelayed records whether the posted callback is the delayed kind.
        frameDelayed = delayMillis > 0L
        if (delayMillis > 0L) Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, delayMillis)
        else Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /**
     * Each call pushes the idle task 600 ms into the future, so it runs once calls stop.
     */
    fun scheduleIdle() {
        handler.removeCallbacks(idleTask)
        handler.postDelayed(idleTask, 600L)
    }

    /**
     * Fits two points on screen above the bottom padding and eases there; it falls back to
     * centring on the second point at the current zoom when the view is too small or the scale is
     * unknown.
     */
    fun fitCamera(map: MapLibreMap, from: LatLon, to: LatLon, bottomPadding: Float) {
        val cameraPosition = map.cameraPosition
        // The usable size in dp: width less 48 dp per side, height less 110 dp, the padding and 40
        // dp.
        val minDim = min(
            mapView.width / density - 2 * 48f,
            mapView.height / density - 110f - bottomPadding - 40
        )
        val dist = GeoMath.distance(from, to)
        val metersPerEdge =
            runCatching { map.projection.getMetersPerPixelAtLatitude((from.lat + to.lat) / 2) }.getOrNull() ?: Double.NaN
        val metersPerDp = metersPerEdge * density
        if (!(minDim <= 40f) && abs(dist) <= Double.MAX_VALUE && abs(metersPerDp) <= Double.MAX_VALUE && !(metersPerDp <= 0.0)) {
            // The zoom at which the distance fills the usable size: 300 dp at 2 m per dp with 1200
            // m between the points gives log2(0.5) = -1, one level out from the current zoom.
            val targetZoom = log2(
                minDim * metersPerDp / max(
                    1.0, dist
                )
            ) + cameraPosition.zoom
            // Half the padding beyond 110 dp: the centre is shifted this many dp back along the
            // bearing so the points sit above the padding.
            val mapHeightDp = (bottomPadding - 110f) / 2.0
            // Below the minimum zoom the camera goes to the minimum, centred near the second
            // point.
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
            // The zoom never goes deeper than 16.6 unless the camera already is, nor past the
            // map's maximum: at zoom 15 with a target of 18 it becomes 16.6.
            val zoom = min(
                targetZoom, min(
                    map.maxZoomLevel, max(
                        cameraPosition.zoom, 16.6
                    )
                )
            )
            // The metres per dp at the new zoom, used for the padding shift.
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
        // easeToPoint runs flyTo.
        easeToPoint(this, map, to, cameraPosition.zoom)
    }

    /**
     * Distance between the points relative to the larger view side at the first point's scale; 0
     * for a non-finite distance.
     */
    fun distanceRatio(map: MapLibreMap, from: LatLon, to: LatLon): Double {
        val dist = GeoMath.distance(from, to)
        val metersPerSourcePx =
            runCatching { map.projection.getMetersPerPixelAtLatitude(from.lat) }.getOrNull() ?: Double.NaN
        // A scale that cannot be read counts as 1 m per pixel.
        val scale = if (metersPerSourcePx.isFinite() && abs(
                metersPerSourcePx
            ) <= Double.MAX_VALUE
        ) metersPerSourcePx else 1.0
        // The divisor is at least 1, so a zero-sized view cannot divide by zero.
        val mapSize = max(1.0, scale * max(mapView.width, mapView.height))
        return if (abs(dist) <= Double.MAX_VALUE) dist / mapSize else 0.0
    }

    /**
     * Writes the camera mode; any mode but FREE is also remembered as gestureMode and clears
     * navigatorActive.
     */
    fun setCameraMode(mode: CameraMode) {
        cameraModeState.value = mode
        if (mode != CameraMode.FREE) {
            gestureMode = mode
            navigatorActive = false
        }
        // Entering the navigator mode forgets the last target.
        if (mode == CameraMode.NAVIGATOR) lastTarget = null
    }

    /**
     * Publishes the active effects to the fx source when fxDirty is set; the values are copied
     * into a new list.
     */
    fun flushFx() {
        if (!fxDirty) return
        fxDirty = false
        submitSourceData("fx", ArrayList(fxValues.values.map { it.json }))
    }

    /**
     * Sets the flat lamp icon size from the scale value, rounded to 0.05 steps so small changes do
     * not rewrite the layer.
     */
    fun updateLampSize(value: Double) {
        val targetSize = Math.round(zoomForResolution(value) * 20) / 20.0
        if (targetSize == lampSize) return
        val style = style ?: return
        // Without the layer lampSize stays unchanged, so the next call tries again.
        style.getLayer("lamps-flat") ?: return
        lampSize = targetSize
        // The expression has its first stop at zoom targetSize with output minZoom, and its second
        // at zoom 24 with the feature's s times 2^24.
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

    /**
     * Flat lamps and rings get the same zoom-driven opacity, the ring with its ring variant.
     */
    fun setLampOpacity(value: Any?) {
        setLayerProperties("lamps-flat", PropertyFactory.iconOpacity(rawExpression(buildInterpolateJson(value, false))))
        setLayerProperties(
            "lamps-ring", PropertyFactory.iconOpacity(rawExpression(buildInterpolateJson(value, true))),
        )
    }

    /**
     * True when the compass heading differs from the last bearing by more than half a degree; no
     * heading gives false, no last bearing true.
     */
    fun headingChanged(): Boolean {
        val heading = settings.compassSensor.heading ?: return false
        // The difference is wrapped into [-180, 180] first, so 359 to 1 counts as 2 degrees.
        val bearing = lastBearing ?: return true
        var delta = (heading - bearing) % 360.0
        if (delta > 180.0) delta -= 360.0
        else if (delta < -180.0) delta += 360.0
        return abs(delta) > 0.5
    }

    /**
     * Publishes features to a source, directly for small lists and on the executor for large ones;
     * the generation counter lets a stale queued job be told apart from the latest.
     */
    fun submitSourceData(sourceId: String, list: ArrayList<*>) {
        // Every call counts a new generation for the source, even one that publishes directly.
        val generation = (featureLookup[sourceId] ?: 0) + 1
        featureLookup[sourceId] = generation
        // Example: 10 features publish at once, 200 features are queued on the executor.
        if (list.size < batchSize) {
            setLayerData(sourceId, toFeatureCollection(list), list)
            return
        }
        // The list is copied so the caller may reuse or change it while the job waits.
        val copy = ArrayList(list)
        try {
            executor.execute(MapTask(generation, 1, this, sourceId, copy))
        } catch (e: RejectedExecutionException) {
            // Executor is shut down; the update is dropped.
        }
    }

    /**
     * The current camera mode from its Compose state.
     */
    fun cameraMode(): CameraMode {
        return cameraModeState.value
    }

    /**
     * The game view model under its map type.
     */
    val viewModel: MapViewModel = game
    val scope: CoroutineScope
    val lampIndex: LampIndex
    val globLayerData: GlobLayerData
    /**
     * Runs startSession; startSession removes it before loading.
     */
    val retryTask: Runnable
    /**
     * When set, taps also test each lamp's wrapped screen position.
     */
    var wrapWorld: Boolean = false
    /**
     * The show flag, globs and extra globs of the last glob rebuild; equal inputs with no fades
     * running skip the rebuild.
     */
    var lastGlobInputs: Triple<Boolean, List<Glob>, List<Glob>>? = null
    /**
     * When set, lamp hit tests query lampIndex's grid instead of the rendered layers, and
     * setLayerProperties skips layers in indexedLayers.
     */
    var useLampIndex: Boolean = false
    /**
     * Set once any piles have been shown; before that, new piles do not animate in.
     */
    var pilesLoaded: Boolean = false
    /**
     * Set while a session load runs, so startSession does not start a second one.
     */
    var sessionLoading: Boolean = false
    /**
     * Whether a drag disabled scrolling; endDrag turns scrolling back on when it is set.
     */
    var scrollLocked: Boolean = false
    var dragGesture: DragGesture? = null
    /**
     * Shifts the zoom stops of zoomFade and dimOpacityExpression.
     */
    var zoomOffset: Double = 0.0

    /**
     * Globs drawn by the last rebuild, by key.
     */
    var currentGlobs: Map<String, Glob> = emptyMap()
    /**
     * Globs that vanished, with the time their fade ends.
     */
    val fadingGlobs = HashMap<String, Pair<Glob, Double>>()
    var currentPiles: Map<Int, Pile> = emptyMap()
    /**
     * Piles that vanished, with the time their fade ends.
     */
    val fadingPiles = HashMap<Int, Pair<Pile, Double>>()
    /**
     * Pile id to the time it appeared, for the appear animation.
     */
    val pileAppearTimes = HashMap<Int, Double>()
    /**
     * The last value text sent per layer/property key; setLayerProperties skips equal values.
     */
    val appliedProperties = HashMap<String, String>()
    /**
     * Layers setLayerProperties leaves alone while useLampIndex is set.
     */
    val indexedLayers = HashSet<String>()

    // Interpolates between the value and 0 over the fade zoom range; visibleAtStart picks the direction.
    fun zoomFade(value: Any, visibleAtStart: Boolean): JSONArray {
        // Example with visibleAtStart: a value of 0.8 at zoom 15.6 falls to 0 at 16.2, so 0.4 at
        // 15.9.
        var target = value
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

    /**
     * Rebuilds the glob and pile sources, keeping vanished ones on screen with a fade end time.
     */
    fun refreshGlobsAndPiles() {
        val now = animationTime()
        val viewModel = this.viewModel
        val showGlobs = viewModel.layerSettings().showGlobs
        val last = lastGlobInputs
        val globs = viewModel.globs()
        val extraGlobs = viewModel.extraGlobs.value
        // Fades running force a rebuild, so expired fades leave the map even when the inputs stay
        // the same.
        val fading = fadingGlobs
        if (last == null || last.first != showGlobs || last.second != globs
            || last.third != extraGlobs || fading.isNotEmpty()
        ) {
            // Duplicate keys keep the first glob: regular globs win over extra globs with the same
            // key.
            lastGlobInputs = Triple(showGlobs, globs, extraGlobs)
            val current = LinkedHashMap<String, Glob>()
            // With globs hidden the current set stays empty and all fades are cleared.
            if (showGlobs) {
                for (glob in globs) {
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
                        fading[key] = Pair(glob, GLOB_GRACE + now)
                    }
                }
            } else {
                fading.clear()
            }
            // A glob that came back stops fading.
            for (key in current.keys) {
                fading.remove(key)
            }
            fading.entries.removeAll(FadeExpiry(2, now))
            currentGlobs = current
            // Fading globs get their fade end as t1, live ones none.
            val globFeatures = ArrayList<JSONObject>()
            val globPoints = ArrayList<Any>()
            for (glob in current.values) {
                addGlobFeatures(this, globFeatures, globPoints, glob, null)
            }
            for ((glob, fadeEnd) in fading.values) {
                addGlobFeatures(this, globFeatures, globPoints, glob, fadeEnd)
            }
            // The glob icon is loaded only when there is something to draw.
            if (globFeatures.isNotEmpty()) {
                loadIcons(setOf("glob"))
            }
            setSourceFeatures("globs", globFeatures)
            // The glob animator gets the new points and rebuilds its caches.
            val data = globLayerData
            data.points = globPoints
            data.dirty = true
            data.cache.clear()
        }

        // Piles are rebuilt on every call, with no input comparison.
        val showPiles = viewModel.layerSettings().showPiles
        val current = LinkedHashMap<Int, Pile>()
        // Duplicate ids keep the first pile.
        for (pile in if (showPiles) viewModel.piles() else emptyList()) {
            if (!current.containsKey(pile.id)) {
                current[pile.id] = pile
            }
        }
        val fadingPiles = this.fadingPiles
        // A pile that vanished fades until PILE_APPEAR after now; hiding piles clears all fades.
        if (showPiles) {
            for ((id, pile) in currentPiles) {
                if (current[id] == null && fadingPiles[id] == null) {
                    fadingPiles[id] = Pair(pile, PILE_APPEAR + now)
                }
            }
        } else {
            fadingPiles.clear()
        }
        val appearTimes = pileAppearTimes
        // New piles only animate in after the first load.
        for (id in current.keys) {
            // On the first load pilesLoaded is still false, so piles already there do not animate
            // in.
            if (currentPiles[id] == null && pilesLoaded) {
                appearTimes[id] = now
            }
        }
        for (id in current.keys) {
            fadingPiles.remove(id)
        }
        fadingPiles.entries.removeAll(FadeExpiry(1, now))
        appearTimes.entries.removeAll(AppearExpiry(now, current, 1))
        // pilesLoaded is set only once a non-empty set was seen.
        if (current.isNotEmpty()) {
            pilesLoaded = true
        }
        currentPiles = current
        val icons = HashSet<String>()
        val features = ArrayList<JSONObject>()
        for (pile in current.values) {
            val properties = pileProperties(icons, this, pile)
            // A pile still appearing carries its start time as t0.
            val appearedAt: Number? = appearTimes[pile.id]
            if (appearedAt != null) {
                properties.put("t0", appearedAt.toDouble())
            }
            val feature = pointFeature(pile.lat, pile.lon, properties, null)
            if (feature != null) {
                features.add(feature)
            }
        }
        // Fading piles carry their fade end as t1.
        for ((pile, fadeEnd) in fadingPiles.values) {
            val lat = pile.lat
            val properties = pileProperties(icons, this, pile).put("t1", fadeEnd)
            val feature = pointFeature(lat, pile.lon, properties, null)
            if (feature != null) {
                features.add(feature)
            }
        }
        // Icons are collected from the live and fading piles, so every label drawn has its image.
        loadIcons(icons)
        setSourceFeatures("piles", features)
    }

    /**
     * The zoom, between 0 and 23, at which the scale value reaches the reference span: size 1 with
     * zoomScale 1 gives log2(1/1.79e-6), about 19.1.
     */
    fun zoomForScale(size: Double): Double {
        // The size is kept at 0.01 or more so the span stays finite.
        val span = 7.0 / (max(0.01, size) * 78271.517 * 50.0f)
        return max(0.0, min(23.0, ln(zoomScale / span) / ln(2.0)))
    }

    /**
     * Handles a map tap: in tool mode it reports the tap, otherwise it picks the nearest lamp or
     * pile, or shows a chooser when a lamp and a pile overlap; false means nothing was hit.
     */
    fun handleMapClick(map: MapLibreMap, point: PointF): Boolean {
        val viewModel = this.viewModel
        // Any tap marks the view model as interacted.
        if (!viewModel.hasInteracted()) {
            viewModel.interacted.value = true
        }
        if (style != null) {
            val density = this.density
            // The hit radius is 24 dp, 48 px at density 2.
            val radius = 24 * density
            val view: View = mapView
            // The wrap helper is built only when world wrapping is on.
            val wrap: WorldWrap? = if (wrapWorld) {
                MapUtils.worldWrap(map, view.width, view.height)
            } else {
                null
            }
            val worldWidth = if (wrap == null) 0.0 else MapUtils.worldWidth(map)
            // With a tool active, the tap always counts as handled; the tool learns whether it
            // fell on empty map.
            if (viewModel.activeTool() != null) {
                val lamps = viewModel.lamps()
                val hitLamp = lamps.any { lamp ->
                    val screen = projectToScreen(this, map, lamp.lat, lamp.lon)
                    if (screen != null) {
                        var distance = hypot((screen.x - point.x).toDouble(), (screen.y - point.y).toDouble()).toFloat()
                        if (wrap != null) {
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
                // The layer query only runs when no lamp was near.
                val hitLayer = !hitLamp && hitsLampLayer(
                    map,
                    RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius)
                )
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val onTap = viewModel.onToolTap
                if (onTap != null) {
                    onTap(Offset(point.x + location[0], point.y + location[1]), !hitLamp && !hitLayer)
                }
                // The tool path never selects anything.
                return true
            }
            // Lamp id to its distance, the lamp and its screen point; a lamp is entered once.
            val hits = HashMap<Int, Triple<Float, Lamp, PointF?>>()
            // Lamp markers hit within the radius, directly or at their wrapped position.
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
            // Lamps found in the rendered layer or the index are added unless already hit as
            // markers.
            if (viewModel.layerSettings().showLampLayer) {
                val rect = RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius)
                // The index grid takes the tap rectangle in screen coordinates.
                val ids: List<Int> = if (useLampIndex) {
                    lampIndex.grid.query(rect.left, rect.top, rect.right, rect.bottom)
                } else {
                    val features = runCatching {
                        map.queryRenderedFeatures(rect, "lamps-flat", "lamps-ring")
                    }.getOrDefault(emptyList())
                    val found = ArrayList<Int>()
                    for (feature in features) {
                        // Features without a numeric pid are skipped.
                        val pid = runCatching { feature.getNumberProperty("pid")?.toInt() }.getOrNull()
                        if (pid != null) {
                            found.add(pid)
                        }
                    }
                    found
                }
                for (id in ids) {
                    if (!hits.containsKey(id)) {
                        val lamp = viewModel.lamps().firstOrNull { it.id == id }
                        if (lamp != null) {
                            val screen = projectToScreen(this, map, lamp.lat, lamp.lon)
                            var distance = if (screen == null) {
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
            // Lamps and piles become one candidate list.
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
                // Nearest first; on equal distance lamps come first, because false sorts before
                // true.
                val sorted = candidates.sortedWith(
                    compareBy<Triple<Float, MapTarget, PointF?>>({ it.first }, { it.second !is LampTarget })
                )
                val nearest = sorted[0]
                // At density 2 a candidate within 8 px of the nearest counts as equally near, and
                // a lamp and a pile whose markers lie within 32 px count as overlapping.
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
                // Example: a lamp at 10 px and a pile at 12 px (density 2) are both nearby, and
                // mixed, so the chooser opens with both.
                val mixed = targets.any { it is LampTarget } && targets.any { it !is LampTarget }
                // Several targets of one kind select the nearest; the chooser lists at most 6.
                if (targets.size != 1 && mixed) {
                    TapFeedback.perform()
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    viewModel.showChooser(
                        TargetChooser(Offset(point.x + location[0], point.y + location[1]), targets.take(6))
                    )
                    return true
                }
                // A single nearby target, or several of one kind, selects the nearest.
                MapUtils.select(viewModel, nearest.second)
                return true
            }
        }
        // Nothing within reach, or no style, leaves the tap unhandled.
        return false
    }

    /**
     * Whether any lamp lies in the rectangle, using the index grid or the rendered layers; a
     * failing query counts as no hit.
     */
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
        // With the lamp index on, indexed layers are never restyled here.
        val style = this.style
        if (style != null && (!useLampIndex || !indexedLayers.contains(layerId))) {
            val changed = ArrayList<PropertyValue<*>>()
            for (value in values) {
                // Cache keys have the form layerId/propertyName.
                val key = layerId + "/" + value.name
                // Values are compared by their text, so equal expressions built again count as
                // unchanged.
                val text = value.value?.toString() ?: "null"
                val applied = this.appliedProperties
                if (applied[key] != text) {
                    applied[key] = text
                    changed.add(value)
                }
            }
            // The cache is written before the layer lookup, so a value sent while the layer is
            // absent counts as applied.
            if (changed.isNotEmpty()) {
                val layer: Layer? = style.getLayer(layerId)
                if (layer != null) {
                    layer.setProperties(*changed.toTypedArray())
                }
            }
        }
    }

    /**
     * An opacity from 0 at zoom 15.6 to 0.55 at 16.2, shifted by zoomOffset when ZoomExpr can
     * shift it.
     */
    fun dimOpacityExpression(): Expression {
        val expression = jsonArrayOf("interpolate", jsonArrayOf("linear"), jsonArrayOf("zoom"), fadeStartZoom, 0, fadeEndZoom, 0.55)
        val shifted = ZoomExpr.shift(expression, zoomOffset)
        return toExpression(shifted ?: expression)
    }

    /**
     * Ends a drag, turning scrolling back on when the drag had locked it.
     */
    fun endDrag(map: MapLibreMap) {
        if (scrollLocked) {
            map.uiSettings.isScrollGesturesEnabled = true
        }
        scrollLocked = false
        dragGesture = null
    }

    /**
     * Counts a tool use while a tool is active.
     */
    fun bumpToolCounter() {
        val viewModel = this.viewModel
        if (viewModel.activeTool() != null) {
            val counter = viewModel.toolCounter
            counter.longValue = counter.longValue + 1L
        }
    }

    /**
     * The ground point under a window point; null without an attached map or when the point does
     * not project to a valid coordinate.
     */
    fun geoPointAt(windowX: Float, windowY: Float): GeoPoint? {
        val map = this.map
        if (map != null) {
            val view: View = mapView
            if (view.isAttachedToWindow) {
                val location = IntArray(2)
                // Window coordinates are turned into view coordinates by subtracting the view's
                // window position.
                view.getLocationInWindow(location)
                val latLng = runCatching {
                    map.projection.fromScreenLocation(PointF(windowX - location[0], windowY - location[1]))
                }.getOrNull()
                if (latLng != null) {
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

    /**
     * Starts a session load unless one is running; without a token onSessionMissing runs instead.
     */
    fun startSession() {
        val token = Session.token()
        if (token == null) {
            onSessionMissing()
            return
        }
        // A load already running makes the call do nothing.
        if (sessionLoading) {
            return
        }
        sessionLoading = true
        // A retry pending from an earlier failure is cancelled, since this load replaces it.
        handler.removeCallbacks(retryTask)
        scope.launch { loadSession(token) }
    }

    // Whether the point lies inside the visible bounds last seen; false while none are known.
    fun isInBounds(point: LatLon): Boolean {
        // The point must also lie within the Mercator latitude limit.
        val bounds = visibleBounds ?: return false
        return isInBounds(point.lat, point.lon) && bounds.contains(LatLng(point.lat, point.lon))
    }

    // Camera state the map's event handler keeps: the mode saved during a pickup or a lock, the
    // zoom to go back to, the renderer stage last seen and the follow transition in progress.
    var wavesActive = false
    var savedMode: CameraMode? = null
    var lockedMode: CameraMode? = null
    var cachedFrameTime: Double? = null
    var rendererStage: Int? = null
    var pendingReset = false

    // Names the pieces above call these helpers by.
    fun scheduleFrame(delayMillis: Long = 0L) = requestFrame(delayMillis)

    fun nowSeconds(): Double = elapsedSeconds()

    fun asFloat(value: Double): Float = value.toFloat()

    fun easeToPoint(controller: MapController, map: MapLibreMap, point: LatLon, zoom: Double) = controller.flyTo(map, point, zoom)

    fun toLatLons(points: List<List<Number>>): List<LatLon> = toPoints(points)

    fun projectToScreen(controller: MapController, map: MapLibreMap, lat: Double, lon: Double): PointF? = toScreen(controller, map, lat, lon)

    fun pileProperties(icons: HashSet<String>, controller: MapController, pile: Pile): JSONObject = pileFeature(icons, controller, pile)

    // Refreshes the drawn world once the map and its style are there.
    fun refreshIfReady() {
        // refresh runs only with a live map and style; a camera that follows, or one turning back
        // to north, also gets a frame.
        if (!destroyed && map != null && style != null) {
            refresh()
            // A camera that follows (centre, navigator, back to north) moves on the frames.
            if (cameraMode() != CameraMode.FREE || enabled) { hasInitialBearing = true; scheduleFrame() }
        }
    }

    // State read by the source, image, frame and layer-visibility code above.
    val sourceJson = HashMap<String, String>()
    /**
     * Set when a gesture lock turned scrolling off; releaseGestureLock turns it back on and clears
     * this.
     */
    var gesturesDisabled = false
    /**
     * Compose state the UI reads for the gesture lock.
     */
    val gestureLockState = mutableStateOf(false)
    // The locale the test badge image was last drawn for.
    var lastTestBadge: Any? = null
    var lastTestBadgeMode: Any? = null
    /**
     * Icon ids held for the native mark layer while active.
     */
    val fxSet = HashSet<String>()
    /**
     * Ids of the images already added to the style.
     */
    val lampIds = HashSet<String>()
    /**
     * Set by updateFrameTiming: 1.5 frames in ms on displays of 100 Hz and more, 0 below.
     */
    var frameInterval = 0L
    /**
     * Frame length in ms, set by updateFrameTiming.
     */
    var frameMillis = 16.666666666666668
    /**
     * Written as false by each updateVisibleLayers query.
     */
    var fieldsVisible: Boolean? = null
    val globsAll get() = currentGlobs.values
    /**
     * Whether the last query found globs on screen.
     */
    var globsVisible: Boolean? = null
    var lampsVisible: Boolean? = null
    var portalsVisible: Boolean? = null
    // The zoom at which a lamp icon has its base size.
    val baseLatitude = 16.0
    /**
     * True while a frame callback is posted; requestFrame checks it so only one is queued.
     */
    var frameCallbackActive = false
    /**
     * Whether the posted callback is delayed, so an immediate request may replace it.
     */
    var frameDelayed = false
    /**
     * setCameraMode clears it whenever a following mode is chosen.
     */
    @JvmField
    var navigatorActive = false
    /**
     * flushFx publishes the effects only while this is set, then clears it.
     */
    var fxDirty = false
    /**
     * The lamp icon size last applied; null forces the next updateLampSize to write.
     */
    var lampSize: Double? = null
    // Generation of the last data submitted per source; a queued task with an older one is dropped.
    @JvmField
    val featureLookup = ConcurrentHashMap<String, Int>()
    // Lists of at least this many features are serialised on the executor.
    val batchSize = 64

    // Values of the body properties declared above without an initializer.
    init {
        sunUpdateTask = MapGestureTask(this, 4)
        headingSmoothing = 0.25
        overlayRect = mutableStateOf(null)
        featureProps = HashMap()
        layerSnapshots = HashMap()
        loadedLayers = HashSet()
        appliedGeoJson = HashMap()
        deferrableLayers = HashSet()
        deferredValues = HashMap()
        activeSet = HashSet()
        frameAction = MapGestureTask(this, 0)
        sourceCache = HashMap()
        // cameraController and particle are other names for the pulse overlay and particle views
        // made earlier.
        cameraController = pulseOverlay
        particle = particleView
        updRun = MapGestureTask(this, 5)
        sizes = IntArray(2)
        // Zoom limits of the map.
        lowerLimit = 0.0
        upperLimit = 22.0
        zoomFraction = mutableFloatStateOf(0.0f)
        // scope is the same object as isInvalid, so session and style loads stop with the
        // collectors.
        scope = isInvalid
        renderer = isExclusiveDrop
        animation = targetLatitude
        featureCache = HashMap()
        pouredFields = HashSet()
        fieldIds = HashSet()
    }

    // Moved from MapOverlayController: the overlay half of this class.
    var detailMode = false
    /**
     * Cleared with the other layer states when the native overlay turns off, so the next pass
     * rebuilds them.
     */
    var cachedSelection: Triple<Any?, Any?, Any?>? = null
    /**
     * Cleared when the native overlay turns off, so refreshLabels applies the labels again.
     */
    var labelsApplied = false
    var iconState: IconLayerState? = null
    var rotationFocus: PointF? = null
    var routeState: RouteLayerState? = null
    var rotationStarted = false
    var areaState: AreaLayerState? = null
    var rotationAngle: Double? = null
    var labelState: LabelLayerState? = null
    var labelZoom: Double? = null
    var markerState: MarkerLayerState? = null
    var scrollRestorePending = false
    /**
     * Reset by endRotation when a fling starts, so the fling callback's first frame has no
     * previous time.
     */
    var flingLastNanos = 0L
    var animationTilted = false
    /**
     * Set while a transition task is posted, so scheduleTransition posts only one.
     */
    var transitionScheduled = false
    var animationStart = 0.0
    /**
     * Set while the animation frame callback is posted; stopAnimation removes it only then.
     */
    var frameCallbackPosted = false
    /**
     * Whether the native overlay draws the marks; setNativeOverlay returns at once when the value
     * does not change.
     */
    var nativeOverlay = false
    /**
     * The animation scale refresh last faded to; null at first and after the native overlay turns
     * off, so the next refresh fades again.
     */
    var lastScale: Float? = null
    // The overlay code's names for destroyed and detached (one state, kept by the map half).
    var released: Boolean
        get() = destroyed
        set(value) { destroyed = value }
    /**
     * Set while an atlas update task is posted, so postAtlasUpdate queues one at a time.
     */
    var refreshPosted = false
    var backgrounded: Boolean
        get() = detached
        set(value) { detached = value }
    /**
     * stopAnimation applies this tilt at once when an animation is cut short.
     */
    var pendingTilt: TiltTarget? = null
    /**
     * Set when the native overlay turns off, so the icons are redone.
     */
    var iconsDirty = false
    lateinit var powerSettings: PowerSettings
    val mainHandler: Handler
    lateinit var positionTracker: PositionTracker
    /**
     * Property values held back while the native overlay is on, by key; setNativeOverlay replays
     * them when it turns off.
     */
    val pendingProperties: HashMap<String, String>
    /**
     * Layer ids held back while the native overlay is on; replayed through applyLayerSet when it
     * turns off.
     */
    val pendingLayerIds: HashSet<String>
    lateinit var animationFrameCallback: ControllerFrameCallback
    lateinit var fade: OverlayFade
    /**
     * Pairs of a time in ms and an angle change recorded during a rotation; endRotation sums the
     * angles for the fling speed and clears the list.
     */
    val rotationSamples: ArrayDeque<Pair<Long, Double>>
    lateinit var flingFrameCallback: ControllerFrameCallback
    lateinit var transitionTask: ControllerTask

    /**
     * Brings the native mark atlas and object tables up to date for the current view, within a
     * byte budget and a 6 ms upload deadline per call, and turns the native overlay on once all of
     * it is published.
     */
    fun updateAtlas() {
        var ready = false
        if (markLayer.isReady() && !released) {
            val currentMap = map
            if (currentMap != null) {
                val start = System.nanoTime()
                val atlas = markLayer.atlas
                val zoom = currentMap.cameraPosition.zoom
                val bounds = visibleBounds(currentMap)
                val detail = detailMode
                atlas.nativeNanos = 0L
                val handleProvider = atlas.handleProvider
                val handle = handleProvider()
                // A zero handle means no native scene, so nothing is synced and ready stays false.
                if (handle != 0L) {
                    // The sync runs only when the objects changed, an upload is still pending, or
                    // the viewport moved; otherwise the layer counts as ready as it is.
                    ready = if (atlas.objsDirty || atlas.atlasPending || atlas.viewportChanged(zoom, bounds)) {
                        run sync@{
                            // Keys for all objects first; collectKeys with bounds limits them to
                            // that area.
                            var keys = atlas.collectKeys(null)
                            val baseLevel = MapUtils.zoomLevel(zoom)
                            val level: Int
                            val prefetch: DoubleArray?
                            // Over the atlas byte budget: try a coarser level or a smaller area.
                            if (MarkAtlas.estimateBytes(keys, 0) > 11744051L && MarkAtlas.estimateBytes(keys, baseLevel) > 11744051L) {
                                val candidates = ArrayList<Pair<DoubleArray?, Int>>()
                                if (bounds != null) {
                                    val expanded: DoubleArray? = if (MarkAtlas.covers(bounds, atlas.prefetchBounds)) {
                                        atlas.prefetchBounds
                                    } else {
                                        // The prefetch area is three times the visible span in
                                        // each direction, unless the last prefetch area still
                                        // covers the view.
                                        val width = bounds[2] - bounds[0]
                                        val height = bounds[3] - bounds[1]
                                        doubleArrayOf(bounds[0] - width, bounds[1] - height, bounds[2] + width, bounds[3] + height)
                                    }
                                    // Example: base level 1 gives the candidates (expanded, 1),
                                    // (expanded, 2), (visible, 1), (visible, 2); at level 3 or
                                    // more there are none, so level 2 with no prefetch area is
                                    // used.
                                    for (candidateLevel in baseLevel until 3) {
                                        candidates.add(Pair(expanded, candidateLevel))
                                    }
                                    for (candidateLevel in baseLevel until 3) {
                                        candidates.add(Pair(bounds, candidateLevel))
                                    }
                                }
                                var chosen = candidates.firstOrNull {
                                    MarkAtlas.estimateBytes(atlas.collectKeys(it.first), it.second) <= 11744051L
                                }
                                // When no candidate fits, the last (smallest area, coarsest level)
                                // is used anyway.
                                if (chosen == null) {
                                    chosen = candidates.lastOrNull()
                                }
                                prefetch = chosen?.first
                                level = chosen?.second ?: 2
                                keys = atlas.collectKeys(prefetch)
                            } else {
                                // When the full set fits at level 0 that level is used; otherwise
                                // the zoom's level, which fits.
                                level = if (MarkAtlas.estimateBytes(keys, 0) > 11744051L) baseLevel else 0
                                prefetch = null
                            }
                            atlas.baseLevel = baseLevel
                            atlas.level = level
                            atlas.prefetchBounds = prefetch
                            // The upload may spend 6 ms of this call; the rest continues on later
                            // passes.
                            val deadline = 6L + SystemClock.uptimeMillis()
                            val entries = atlas.entries
                            val missing = ArrayList<String>()
                            for (key in keys) {
                                val entry = entries[key]
                                if (entry != null) {
                                    // Portal ground icons (pg keys) are stored at 2^level scale,
                                    // all others at scale 1; an entry at another scale is uploaded
                                    // again.
                                    val scale = if (key.startsWith("pg")) 1 shl atlas.level else 1
                                    if (entry.scale == scale) continue
                                }
                                missing.add(key)
                            }
                            val onFailure = atlas.onFailure
                            var needsPublish = false
                            if (missing.isNotEmpty()) {
                                var result = atlas.upload(handle, atlas.buildRequests(missing, bounds, detail), deadline)
                                // A full atlas is reset and refilled at most three times in a row;
                                // the fourth full result reports a failure.
                                if (result == 2) {
                                    if (++atlas.retryCount > 3) {
                                        onFailure.invoke("atlas")
                                        return@sync false
                                    }
                                    // Atlas is full: start over and upload the whole key set.
                                    entries.clear()
                                    // The packing cursor starts over in an empty 2 by 2 atlas.
                                    atlas.packX = 0
                                    atlas.packY = 0
                                    atlas.packWidth = 2
                                    atlas.packHeight = 2
                                    atlas.packRow = 0
                                    val freshHandle = handleProvider()
                                    if (freshHandle != 0L) {
                                        runCatching { MarkNative.mapReset(freshHandle) }
                                    }
                                    // While resetPending is set, a partial upload is not
                                    // committed, so nothing from a half-refilled atlas gets
                                    // committed.
                                    atlas.resetPending = true
                                    result = atlas.upload(handle, atlas.buildRequests(keys, bounds, detail), deadline)
                                    if (result == 2) {
                                        onFailure.invoke("atlas")
                                        return@sync false
                                    }
                                }
                                // A partial upload keeps atlasPending set and returns ready, so
                                // the caller posts another pass.
                                if (result == 1) {
                                    atlas.atlasPending = true
                                    if (atlas.resetPending) return@sync true
                                    if (!atlas.commit(handle)) {
                                        onFailure.invoke("atlas")
                                    } else {
                                        if (runCatching { MarkNative.mapPublish(handle) }.isSuccess) return@sync true
                                        onFailure.invoke("atlas")
                                    }
                                    return@sync false
                                }
                                // A complete upload is committed before the object tables are
                                // written, so they can refer to the new keys.
                                if (!atlas.commit(handle)) {
                                    onFailure.invoke("atlas")
                                    return@sync false
                                }
                                needsPublish = true
                            }
                            // Reaching here means every key is uploaded: the pending, reset and
                            // retry state is cleared.
                            atlas.atlasPending = false
                            atlas.resetPending = false
                            atlas.retryCount = 0
                            val layerCount = MarkAtlas.LAYERS.size
                            // Each dirty layer is sent as 8 ints and 10 numbers per object, the
                            // layout setLayerData builds.
                            for (layer in 0 until layerCount) {
                                val dirtyLayers = atlas.dirtyLayers
                                if (dirtyLayers[layer]) {
                                    val objects = atlas.layerObjects[layer] ?: emptyList()
                                    val ints = IntArray(objects.size * 8)
                                    val coords = DoubleArray(objects.size * 10)
                                    var index = 0
                                    for (obj in objects) {
                                        val base = index * 8
                                        obj.ints.copyInto(ints, base)
                                        obj.coords.copyInto(coords, index * 10)
                                        // The three label slots, ints 1 to 3 of each object,
                                        // become atlas key indices, or -1 for no label.
                                        for (slot in 0 until 3) {
                                            val label = obj.labels[slot]
                                            ints[base + 1 + slot] = if (label != null) atlas.keyIndex(label) else -1
                                        }
                                        index++
                                    }
                                    if (!runCatching { MarkNative.setObjs(handle, layer, ints, coords) }.getOrDefault(false)) {
                                        onFailure.invoke("objs")
                                        return@sync false
                                    }
                                    dirtyLayers[layer] = false
                                    needsPublish = true
                                }
                            }
                            // One publish covers the atlas commit and all layer tables.
                            if (needsPublish && runCatching { MarkNative.mapPublish(handle) }.isFailure) {
                                onFailure.invoke("objs")
                                return@sync false
                            }
                            atlas.objsDirty = false
                            true
                        }
                    } else {
                        true
                    }
                }
                // The slowest sync and its native share are kept in FrameStats.
                val elapsedMs = (System.nanoTime() - start) / 1E06
                val nativeMs = markLayer.atlas.nativeNanos / 1E06
                synchronized(FrameStats) {
                    if (elapsedMs.isFinite() && elapsedMs > FrameStats.maxFrameMs) {
                        FrameStats.maxFrameMs = elapsedMs
                        FrameStats.maxNativeMs = nativeMs
                    }
                }
                // While the atlas is still pending another pass is posted; once complete the
                // native overlay is turned on.
                if (ready) {
                    invalidateObjects()
                    markLayer.refresh()
                    if (markLayer.atlas.atlasPending) {
                        postAtlasUpdate()
                    } else {
                        setNativeOverlay(true)
                    }
                }
            }
        }
    }

    /** Angle of a touch point around the tracked position (or the view centre); null when too close to it. */
    fun angleFromCenter(x: Float, y: Float): Double? {
        // The tracked position is used only while the camera follows; in FREE mode the view centre
        // is the pivot.
        val currentMap = map
        val position = if (currentMap != null && cameraMode() != CameraMode.FREE) {
            positionTracker.positionAt(clockSeconds())
        } else {
            null
        }
        val center: Pair<Float, Float> = run {
            if (currentMap != null && position != null) {
                val screen = runCatching {
                    currentMap.projection.toScreenLocation(LatLng(position.latitude, position.longitude))
                }.getOrNull()
                if (screen != null && screen.x.isFinite() && screen.y.isFinite()) {
                    return@run Pair(screen.x, screen.y)
                }
            }
            val view: View = mapView
            Pair(view.width / 2.0f, view.height / 2.0f)
        }
        val dx = (x - center.first).toDouble()
        val dy = (y - center.second).toDouble()
        // Touches within 24 dp of the pivot give no angle, since the angle is unstable there.
        if (Math.hypot(dx, dy).toFloat() < 24 * density) {
            return null
        }
        return Math.atan2(dy, dx)
    }

    /**
     * Posts one atlas update task at a time, and only while the mark layer is ready.
     */
    fun postAtlasUpdate() {
        if (!refreshPosted && markLayer.isReady()) {
            refreshPosted = true
            mainHandler.post(ControllerTask(this, 6))
        }
    }

    /**
     * Ends a rotation gesture, restoring scrolling and starting a fling when the rotation was fast
     * enough.
     */
    fun endRotation(map: MapLibreMap, fling: Boolean, now: Long) {
        // Scrolling is restored only when the rotation had disabled it, and stays off while a drag
        // lock holds.
        if (scrollRestorePending) {
            map.uiSettings.isScrollGesturesEnabled = !scrollLocked
            scrollRestorePending = false
        }
        val samples = rotationSamples
        val velocity = if (fling && !samples.isEmpty()) {
            // The span runs from the first sample to now plus 16 ms, and is at least 16 ms:
            // samples over 100 ms adding up to 12 give 12/0.116, about 103 per second.
            val seconds = Math.max(16L, now - samples.first().first + 16) / 1000.0
            var total = 0.0
            for (sample in samples) {
                total += sample.second
            }
            total / seconds
        } else {
            0.0
        }
        // All rotation state is cleared before the fling starts.
        rotating = false
        rotationStarted = false
        rotationFocus = null
        rotationAngle = null
        rotationAccum = 0.0
        samples.clear()
        // Speeds under 8 per second end without a fling; faster ones are clamped to ±720.
        if (fling && Math.abs(velocity) >= 8.0) {
            flingVelocity = velocity.coerceIn(-720.0, 720.0)
            flinging = true
            flingLastNanos = 0L
            Choreographer.getInstance().postFrameCallback(flingFrameCallback)
        }
    }

    /**
     * Posts the overlay fade's next step while the fade is midway or running; only one is posted
     * at a time.
     */
    fun scheduleTransition() {
        if (markLayer.isActive() && !transitionScheduled && !paused && !backgrounded && !released) {
            val transition = fade
            val progress = transition.progress
            val midway = progress > 0.0f && progress < 1.0f
            if (midway || transition.isRunning()) {
                transitionScheduled = true
                val task = transitionTask
                val view: View = mapView
                // Midway the next step runs on the next animation frame; at either end of a
                // running fade it waits 50 ms.
                if (midway) {
                    view.postOnAnimation(task)
                    return
                }
                view.postDelayed(task, 50L)
            }
        }
    }

    /**
     * Starts the animation frame loop; the start time is recorded only when it was not already
     * running.
     */
    fun startAnimation() {
        if (!paused && !backgrounded && !released) {
            if (!animating) {
                animating = true
                animationStart = clockSeconds()
            }
            scheduleFrame(0L)
        }
    }

    /**
     * Tells the mark view and the render loop whether to run and whether the power saver is on.
     */
    fun updateRunning() {
        val running = !paused && !backgrounded && !released
        val saver = powerSettings.isSaverEnabled()
        val view = markLayer.view
        if (view != null) {
            view.setSaver(saver)
            if (view.running != running) {
                view.running = running
            }
        }
        // The render loop runs only while not paused, backgrounded or released.
        RenderLoop.setActive(!paused && !backgrounded && !released)
    }

    /**
     * Stops the animation loop; a pending tilt is applied at once so the camera ends at the
     * target.
     */
    fun stopAnimation() {
        lastFrameNanos = 0L
        lastFrameTime = -1L
        if (frameCallbackPosted) {
            Choreographer.getInstance().removeFrameCallback(animationFrameCallback)
        }
        frameCallbackPosted = false
        val tilt = pendingTilt
        if (tilt != null) {
            pendingTilt = null
            val currentMap = map
            if (currentMap != null) {
                // A failing camera move here is ignored.
                runCatching { currentMap.moveCamera(CameraUpdateFactory.tiltTo(tilt.tilt)) }
            }
        }
        animating = false
        animationTilted = false
    }

    /**
     * Turns native mark drawing on or off; turning it off clears the native objects and replays
     * the style changes held back meanwhile.
     */
    @JvmName("setNativeOverlayCall")
    fun setNativeOverlay(enabled: Boolean) {
        if (nativeOverlay != enabled) {
            val layer = markLayer
            // The native objects and the atlas are cleared only when the layer is active.
            if (!enabled && layer.isActive()) {
                layer.pendingObjects = null
                val handle = layer.nativeHandle
                if (handle != 0L) {
                    runCatching { MarkNative.clearMapObjs(handle) }
                }
                layer.atlas.clear()
            }
            nativeOverlay = enabled
            // Turning on marks every object for upload and refreshes the layer.
            if (enabled) {
                invalidateObjects()
                layer.refresh()
            }
            updateVisibility()
            if (!enabled && style != null) {
                // Apply the style changes that were held back while the native overlay was active.
                val pendingLayers = pendingLayerIds
                if (pendingLayers.isNotEmpty()) {
                    val ids = pendingLayers.toHashSet()
                    pendingLayers.clear()
                    applyLayerSet(ids)
                }
                val pending = pendingProperties
                if (pending.isNotEmpty()) {
                    val copy = HashMap(pending)
                    pending.clear()
                    for ((key, value) in copy) {
                        applyProperty(key, value)
                    }
                }
                // After the held changes are applied, every layer state is dropped so the next
                // passes rebuild the map-drawn marks from scratch.
                restoreLayers()
                iconState = null
                labelState = null
                markerState = null
                cachedSelection = null
                routeState = null
                areaState = null
                iconsDirty = true
                mainHandler.post(ControllerTask(this, 5))
                lastScale = null
                val target = map?.cameraPosition?.target
                if (target != null) {
                    // The marks are rescaled by the cosine of the camera's latitude.
                    setLatitudeScale(Math.cos(target.latitude * 3.141592653589793 / 180))
                }
                updateIcons()
                labelsApplied = false
                labelZoom = null
                refreshLabels()
            }
        }
    }

    /**
     * Stops a rotation fling, removing its callback only when one is posted.
     */
    fun stopFling() {
        if (flinging) {
            Choreographer.getInstance().removeFrameCallback(flingFrameCallback)
        }
        flinging = false
        flingVelocity = 0.0
    }

    lateinit var config: AppSettings
    var cameraPadding: Float? = null
    lateinit var globRenderer: MapEffectsController
    /**
     * The MapInputs of the last full refresh; refresh returns early when a new snapshot equals it.
     */
    var gestureHandler: MapInputs? = null
    /**
     * Layer id to 1 when the layer is shown; listeners reads it as pairs.
     */
    val cacheMap: HashMap<String, Int>
    lateinit var cache: GradientBarView
    /**
     * The particle view; rebuildLinks adds fading link events to it.
     */
    lateinit var fxQueue: MapFxQueue
    lateinit var secondaryGestureHandler: MapInputs



    var zoomLevel = 0.0

    var bearingStart = 0.0

    var minZoom = 0.0

    var initGeneration: Int? = null


    // Markers of the last portal rebuild


    var anchorPoint2: PointF? = null




    var loaded2 = false

    var overlayVisible: Boolean? = null
    var pendingVisible: Boolean? = null
    var hasRoute = false


    // Whether any rendered portal is linked
    var hasActivePortals = false

    var lastFetched = 0L

    /**
     * Links and the show flag of the last rebuildLinks; an equal key skips the rebuild.
     */
    var linkState: LinksKey? = null

    var holder: Triple<Any?, Any?, Any?>? = null

    var render = false
    var cacheFetched = false
    var activated = false
    var builds = false
    var touchState: ZoomGestureController? = null

    var frozenTime = 0L

    // Link registry of the last rebuild, keyed by link id
    var animations: HashMap<Int, PortalLink>? = null

    // Wires of the last link rebuild
    var lock: Any? = null

    // Ids of the links rendered by the last rebuild
    var renderCross2 = false

    /**
     * Rebuilds the link source and wires: straight, arced or great-circle lines, grow animations
     * for new links and fade events for links that vanished between still-visible portals.
     */
    @Throws(JSONException::class)
    fun rebuildLinks() {
        val settingsStore = config
        val renderLinks = settingsStore.layers.showLinks
        val newLinkState = LinksKey(settingsStore.getLinks(), renderLinks)
        // An equal key returns before anything changes, including the grow and fade passes.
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
            // Links with an invalid end are skipped.
            if (!isValidCoordinate(portal1.lat, portal1.lng) ||
                !isValidCoordinate(portal2.lat, portal2.lng)) continue
            val dist = GameScreens3.distanceMeters(portal1, portal2)
            // Links shorter than half a metre, or of non-finite length, are skipped.
            if (!dist.isFinite() || dist < 0.5) continue
            val feat = pair.faction
            var linkColor = hashKey(feat)

            // Great circle for long links, a quadratic arc otherwise; near-zero arcs stay straight
            val arcPoints = when {
                // From 20 km on the line follows a great circle; shorter links bulge by 2% of
                // their length, at most 15 m.
                dist >= 20000.0 -> GameScreens3.greatCirclePoints(portal1, portal2)
                else -> run {
                    val minArc = minOf(dist * 0.02, 15.0)
                    // Bulges under half a metre, so links under 25 m, stay straight: a 500 m link
                    // bulges 10 m.
                    if (minArc < 0.5) listOf(portal1, portal2)
                    else {
                        val midLat = (portal1.lat + portal2.lat) / 2.0
                        // Metres per degree, with longitude scaled by the cosine of the middle
                        // latitude, kept at 0.01 or more.
                        val metersPerDegLon = max(0.01, cos(PI * midLat / 180.0)) * 111320.0
                        val metersPerDegLat = 111320.0
                        val dLngM = (portal2.lng - portal1.lng) * metersPerDegLon
                        val dLatM = (portal2.lat - portal1.lat) * metersPerDegLat
                        val normLen = hypot(dLngM, dLatM)
                        if (normLen <= 0.1 || !normLen.isFinite()) listOf(portal1, portal2)
                        else {
                            // The unit normal of the link in metres.
                            var nx = dLatM / normLen; var ny = -dLngM / normLen
                            // The normal is flipped to a fixed side, so A to B and B to A bend the
                            // same way.
                            if (ny > 1e-6 || (abs(ny) <= 1e-6 && nx < 0.0)) { nx = -nx; ny = -ny }
                            // The control point sits twice the bulge from the midpoint, since a
                            // quadratic Bézier's middle lies half way to its control point; the
                            // arc's middle thus bulges by minArc.
                            val bLng = nx * 2.0 * minArc / metersPerDegLon + (portal1.lng + portal2.lng) / 2.0
                            val bLat = ny * 2.0 * minArc / metersPerDegLat + midLat
                            // 13 points (0 to 12) along the quadratic curve from the first portal
                            // to the second.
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

            // "c" is the faction colour, "c2" the (possibly lightened) line colour.
            val props = toJsonObject(
                "id" to pair.id,
                "f" to normalizeFaction(feat),
                "c" to IntegrityHelper.colorToRgbaString(factionBits(feat)),
                "c2" to IntegrityHelper.colorToRgbaString(linkColor),
                "t" to pair.test,
                )

            // A link whose line feature fails is left out completely: no wire, no registry entry,
            // no grow.
            lineFeature(coords, props)?.let { features.add(it)
                links[pair.id] = PortalLink(portal1, portal2, p1.linkId, p2.linkId,
                    normalizeFaction(feat))
                val wire = Wire(pair.id, normalizeFaction(feat), portal1, portal2, pair.test,
                    p1.linkId, p2.linkId)
                wires.add(wire)
                keyLinkIds.add(pair.id)
                // A new link grows when it carries a key or both of its portals were hit.
                val lastResult = settingsStore.lastResult
                // renderCross2 is set only once a rebuild drew links, so links already there on
                // the first rebuild never grow; activeLinkIds is assigned in that same rebuild, so
                // the cast only runs once it holds a set.
                if (renderCross2 && pair.id !in (activeLinkIds as Set<Int>)) {
                    val grewFromHit = settingsStore.cache4.containsKey(pair.id)
                    val endpointHit = lastResult.contains(p1.linkId) && lastResult.contains(p2.linkId)
                    if (grewFromHit || endpointHit) {
                        growWires.add(wire)
                    }
                }
            }
        }
        // From the first rebuild with links on, new links may grow.
        if (keyLinkIds.isNotEmpty()) renderCross2 = true
        activeLinkIds = keyLinkIds

        // The links source gets the features whether or not links are shown; with links hidden the
        // list is empty.
        submitSourceData("links", features)

        lock = wires
        // The same wires under the names the field pass and syncRenderer read them by.
        markerSheets = wires
        primaryItems = wires
        val lns = fieldSheets
        val pulsing = animation.pulsingIds
        // The renderer gets the wires with the last field sheets and the pulsing ids.
        renderer.setPaths(wires, lns as List<Any>?, pulsing as Set<Any>?)

        // Links that disappeared while both portals are still visible get a fading effect.
        val existing = animations
        if (existing != null && newLinkState.enabled) {
            val activePortals = settingsStore.visibleItems
            val activePortalIds: Set<Int> = activePortals.map { it.id }.toHashSet()
            for ((id, pl) in existing) {
                if (id in links) continue
                // Only links whose both portals are still visible, with their midpoint inside the
                // visible bounds, fade.
                if (pl.fromSlot !in activePortalIds || pl.toSlot !in activePortalIds) continue
                val start = pl.from
                val end = pl.to
                val center = LatLon((start.lat + end.lat) / 2.0, (start.lng + end.lng) / 2.0)
                if (!isInBounds(center)) continue
                val fromFaction = activePortals.firstOrNull { it.id == pl.fromSlot }?.faction
                val fromNeutral = normalizeFaction(fromFaction) == "neu"
                val toFaction = activePortals.firstOrNull { it.id == pl.toSlot }?.faction
                val toNeutral = normalizeFaction(toFaction) == "neu"
                // Drawn from the second portal when only that one turned neutral.
                val outgoing = toNeutral && !fromNeutral
                // Keys have the form k:<linkId>; the fade is delayed by 0.1 when the first portal
                // turned neutral or the line is drawn reversed.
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
        // The registry is replaced only after the vanished links were found in the old one.
        animations = links
        // Each new link grows from its first portal toward the second.
        for (wire in growWires) {
            val birth = wire.pALine
            val death = wire.pEnd
            // Each growing link runs from its first portal to the second with no delay.
            animation.schedulePulse(
                preset = AnimationPreset.GROW,
                key = wire.id,
                side = wire.side,
                path = listOf(birth, death),
                delayMs = 0.0
            )
        }

        // Each link rebuild schedules the idle callback.
        scheduleIdleCallback()
    }


    /**
     * Portal id to its key count: item counts, raised by any larger "key:<id>" extra; item count 2
     * and extra key:7 = 5 give portal 7 a count of 5.
     */
    fun collectKeyLevels(): HashMap<Int, Int> {
        val settingsStore = config
        val levels = HashMap<Int, Int>()
        for (item in settingsStore.items2) { if (item.count > 0) levels[item.portalId] = item.count }
        // Extras whose id does not parse are skipped.
        for ((key, value) in settingsStore.extras) {
            if (value > 0 && key.startsWith("key:")) {
                val portalId = key.removePrefix("key:").toIntOrNull() ?: continue
                levels[portalId] = maxOf(levels[portalId] ?: 0, value)
            }
        }
        return levels
    }

    /**
     * Rebuilds the portal source, wave source and crystal marks, then runs updatePortals; with
     * unchanged inputs it runs only updatePortals.
     */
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
        // Linked portals count as active in their icon ids and the "a" flag.
        val linkedPortals = HashSet<Int>()
        for (portal in portals.filter { settingsStore.isLinked(it) }) {
            linkedPortals.add(portal.id)
        }
        val shouldRenderPortals = settingsStore.layers.showPortals

        // The key holds everything the features depend on, so an equal key means the published
        // features are still right.
        val newPortalsState = PortalsKey(
            showClusters = shouldRenderPortals,
            satellite = darkMode,
            imgHashes = portals.map { PortalLook(it) },
            lastBadge = linkedPortals,
            keys = keyLevels,
            visible3d = wavePortalIds,
            )
        // updatePortals runs on both paths, so the effect pass sees each new snapshot.
        if (newPortalsState == portalsKey) {
            updatePortals()
            return
        }
        portalsKey = newPortalsState
        val portalImages = HashSet<String>()
        val waves = ArrayList<WaveSource>()
        // With portals hidden an empty list is published, clearing the map.
        val portalsToRender = if (!settingsStore.layers.showPortals) emptyList() else portals
        val portalFeatures = ArrayList<JSONObject>()
        var protectionActive = false
        for (portal in portalsToRender) {
            val active = if (portal.id in linkedPortals) 1 else 0
            protectionActive = protectionActive || active != 0
            // Icon levels are clamped to 0..8.
            val level = max(0, min(8, portal.level))
            // One code per slot 0 to 7, joined after "s"; the same pattern names the ground icons.
            val healthPattern = "s" + (0 until 8).joinToString("") { slot -> portal.resonatorCode(slot) }
            val faction = normalizeFaction(portal.faction)
            portalImages.addAll(
                listOf(
                    "pg-$faction-$healthPattern-$active",
                    "pg3-$faction-$healthPattern-$active",
                    "pc-$faction-$level-$active"))
            // The crystal marks for the native renderer mirror the features.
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
            // Waves by level: 1 wave up to level 2, 3 above level 5, else 2. Level 6 gives 3
            // waves, period 2.7, radius 36 and strength 0.55 at full health or 0.35 at half.
            val waveLevel = max(1, min(8, portal.level))
            val waveHealth = max(0, min(100, portal.resonatorsPercent))
            var waveCount = 2
            if (waveLevel <= 2) {
                waveCount = 1
            } else if (waveLevel > 5) {
                waveCount = 3
            }
            // The phase is the id times 40503, masked to 16 bits and scaled into [0, 1), so id 1
            // gives about 0.618.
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
                    IntegrityHelper.rgbaToColor(
                        (1.0 - red) * 0.3 + red,
                        (1.0 - green) * 0.3 + green,
                        (1.0 - blue) * 0.3 + blue,
                        1.0
                    )
                }
            )
            // Properties match what setLayerData and the portal layers read.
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
            // Feature ids have the form P<id>, the same keys the WaveSource entries use.
            val feature = createFeature(portal.lat, portal.lon, props, "P${portal.id}")
            // Wave sources are made only for wave portals whose feature was built.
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
        // The badge images are added only when some portal needs them.
        if (settingsStore.visibleItems.any { it.test }) {
            portalImages.add("testbadge")
        }
        if (keyLevels.isNotEmpty()) {
            portalImages.add("keybadge")
        }
        addImages(portalImages)
        // True when any drawn portal is linked.
        hasActivePortals = protectionActive
        submitSourceData("portals", portalFeatures)
        lastValue = markers
        markList = markers
        renderer.setMarks(markers, darkMode)
        // refresh2 calls refresh through refreshIfReady; when called from refresh, gestureHandler
        // already holds the inputs just built, so the nested refresh returns at its equality check
        // unless the inputs changed meanwhile.
        refresh2()
        val wavePortals = ArrayList<JSONObject>()
        // The waves source holds only the portals marked "wv".
        for (portal in portalFeatures) {
            val props = portal.optJSONObject("properties")
            if (props != null && props.optBoolean("wv")) wavePortals.add(portal)
        }
        submitSourceData("waves", wavePortals)
        // The wave animator gets the new sources and starts with no wave states.
        globRenderer.waveItems = waves
        globRenderer.stale = true
        globRenderer.waveStates.clear()

        updatePortals()
    }


    lateinit var locationTracker: LocationTracker
    lateinit var currentLod: androidx.compose.runtime.MutableDoubleState
    @set:JvmName("assignStyleKey")
    lateinit var styleKey: androidx.compose.runtime.MutableState<Any?>
    lateinit var cameraTracker: MapCameraTracker
    /**
     * Both values are set in the init block further down.
     */
    val updateInterval: Long
    val markCapacity: Int
    lateinit var pendingJob: MapJob
    lateinit var refreshJob: MapJob
    lateinit var timer: MapTimer

    var lod: Double? = null
    /**
     * Selects the busy flag values in pushMapLook.
     */
    @JvmField
    var busy = false
    /**
     * The last tracked point; pushFrame passes its latitude and longitude, or NaN for both when
     * none is known.
     */
    var playerPosition: GeoPoint? = null
    /**
     * The last vector style passed to applyStyle.
     */
    var styleJsonOverride: JSONObject? = null
    var cameraIdle = false
    var followingPlayer = false
    // The overlay half's name for the map (set once the MapView hands it over).
    var mapLibre: MapLibreMap?
        get() = map
        set(value) { map = value }
    /**
     * The latitude scale for pushMapLook; when null it is computed from the camera's latitude each
     * time.
     */
    var cachedLatitude: Double? = null
    /**
     * The last frame snapshot; syncRenderer clears it and validSnapshot returns it only at the
     * view's current size.
     */
    var snapshot: FrameSnapshot? = null
    var session: MapSession? = null
    var pendingRefresh = false
    var cameraVelocity: Double? = null
    @JvmField
    var interacting = false
    var lastSelected: Int? = null
    var markInk: HashMap<Any?, Any?>? = null
    var primaryItems: Any? = null
    var secondaryItems: Any? = null
    var markList: Any? = null
    var lastAccuracy = 0.0
    /**
     * Reused buffer for the view's window position in pushFrame.
     */
    @JvmField
    val windowLocation = IntArray(2)
    var lastTouchPoint: PointF? = null

    /**
     * Builds the style JSON from the bundled style and the chosen base (vector style, raster tiles
     * or none), patches the portal layers, and loads it; onStyleLoaded runs when MapLibre has
     * loaded it.
     */
    fun applyStyle(baseStyle: JSONObject?, includeBase: Boolean, enableIndoors: Boolean) {
        val map = mapLibre ?: return
        // A vector style wins; otherwise enableIndoors picks the empty base and the default is
        // raster.
        val kind = when {
            baseStyle != null -> SourceType.VECTOR
            enableIndoors -> SourceType.EMPTY
            else -> SourceType.RASTER
        }
        // An equal non-vector kind returns unless includeBase forces the rebuild; a vector style
        // always reloads.
        if (!includeBase && kind != SourceType.VECTOR && currentKind == kind) return
        // The vector style is kept even when the load below fails.
        if (baseStyle != null) styleJsonOverride = baseStyle
        val dark = ThemeState.isDarkTheme()
        darkMode = dark
        Theme.isLightTheme = dark
        val styleJson = MapStyle.readCachedStyleJson()?.let { bundled ->
            var cached = bundled
            val layers = MapStyle.getLayers(cached)
            val baseSources = cached.optJSONObject("sources") ?: JSONObject()

            if (baseStyle != null) {
                // The vector style is deep-copied through its text, so the caller's object is not
                // changed by the merge.
                cached = JSONObject(baseStyle.toString())
                val nextSources = cached.optJSONObject("sources") ?: JSONObject()

                // Bundled sources are added unless the vector style has a source of that id; the
                // bundled raster "base" is never copied.
                baseSources.keys().forEach { key ->
                    if (key != "base" && !nextSources.has(key)) {
                        nextSources.put(key, baseSources.get(key))
                    }
                }
                cached.put("sources", nextSources)

                val merged = JSONArray()

                // The vector layers come first and the bundled game layers after them, so the game
                // draws on top; bundled layers marked as the raster base are dropped.
                MapStyle.getLayers(cached).forEach { merged.put(it) }
                layers.forEach { layer ->
                    val isBaseLayer = layer.optJSONObject("metadata")?.optString("degress:base") == "raster"
                    if (!isBaseLayer) merged.put(layer)
                }
                cached.put("layers", merged)
                MapNetworkConfig.lastRequestKey = null
            } else {

                // The empty base drops the base source and every layer that uses it.
                if (kind == SourceType.EMPTY) {
                    val filteredSources = cached.optJSONObject("sources")
                    filteredSources?.remove("base")
                    val removedBase = JSONArray()
                    layers.forEach { layer ->
                        if (layer.optString("source") != "base") removedBase.put(layer)
                    }
                    cached.put("layers", removedBase)
                    MapNetworkConfig.lastRequestKey = null
                } else {
                    // The raster base points at the configured tile URL with 256-pixel tiles, and
                    // its host becomes the request key.
                    val bs = baseSources.optJSONObject("base")
                    if (bs != null) {
                        bs.put("tiles", JSONArray(listOf(MapStyle.resolveRasterUrl())))
                        bs.put("tileSize", 256)
                    }

                    MapNetworkConfig.lastRequestKey = MapStyle.extractHost(MapStyle.resolveRasterUrl())?.lowercase()
                }
            }
            val mergedSources = cached.optJSONObject("sources")
            if (mergedSources != null) {
                val mergedLayers = cached.optJSONArray("layers")
                if (mergedLayers != null) {
                    // The waves source is added empty when the style lacks it, since the wave
                    // layers are pointed at it below.
                    if (!mergedSources.has("waves")) {
                        mergedSources.put("waves",
                            AppLog.jsonOf("type", "geojson").put("data",
                                AppLog.jsonOf("type", "FeatureCollection").put("features", JSONArray())))
                    }
                    val fixedLayers = JSONArray()
                    val badgeFixes = HashMap<String, Any>()
                    for (i in 0 until mergedLayers.length()) {
                        val layer = mergedLayers.optJSONObject(i) ?: continue
                        val id = layer.optString("id")
                        // Portal layers are drawn at full icon opacity in the style; the base
                        // layers' own opacities are kept in MapStyle.lock.
                        if (id in MapStyle.portalLayerIds) layer.optJSONObject("paint")?.let { paint ->
                            if (paint.has("icon-opacity")) paint.put("icon-opacity", 1)
                        }
                        if (id in MapStyle.portalBaseLayerIds) {
                            badgeFixes[id] = layer.optJSONObject("paint")?.opt("icon-opacity") ?: 1
                        }
                        // Every wave layer reads the waves source.
                        if (id.startsWith("portals-wave-")) {
                            layer.put("source", "waves")
                        } else if (id == "portals-crystal-3d") {
                            // The 3D crystal gets a fixed size and an offset of 46 upward.
                            val layout = layer.optJSONObject("layout") ?: JSONObject().also { layer.put("layout", it) }

                            layout.put("icon-size", 1)
                            layout.put("icon-offset", JSONArray(listOf(0, -46)))
                        }
                        fixedLayers.put(layer)
                        // portals-beam is split in two: portals-beam-a for active portals (a true)
                        // at full opacity, and portals-beam for the rest.
                        if (id == "portals-beam") {

                            val beamA = JSONObject(layer.toString()).apply {
                                put("id", "portals-beam-a")
                                put("filter", JSONArray(listOf("==",
                                    JSONArray(listOf("get", "a")), true)))

                                val paint = optJSONObject("paint") ?: JSONObject().also { put("paint", it) }
                                paint.put("icon-opacity", 1)
                            }
                            layer.put("filter", JSONArray(listOf("!=",
                                JSONArray(listOf("get", "a")), true)))
                            fixedLayers.put(beamA)
                        }
                    }
                    cached.put("layers", fixedLayers)
                    MapStyle.lock = badgeFixes
                }
            }
            // In the dark theme, paint overrides are merged into matching layers by id.
            if (dark) {
                MapStyle.darkPaintOverrides.value?.let { overrides ->
                    val ls = cached.optJSONArray("layers")
                    if (ls != null) {
                        for (i in 0 until ls.length()) {
                            val lo = ls.optJSONObject(i) ?: continue
                            val ov = overrides.optJSONObject(lo.optString("id")) ?: continue
                            val paint = lo.optJSONObject("paint") ?: JSONObject().also { lo.put("paint", it) }
                            ov.keys().forEach { k -> paint.put(k, ov.get(k)) }
                        }
                    }
                }
            }
            cached.toString()
        } ?: run {
            // Without a bundled style a background-only style is loaded, so the map still gets a
            // style.
            settings.log("map: bundled style missing")
            "{\"version\":8,\"sources\":{},\"layers\":[{\"id\":\"bg\",\"type\":\"background\",\"paint\":{\"background-color\":\"#050a12\"}}]}"
        }
        // The network request counters restart with each style load.
        synchronized(MapNetworkConfig.stateLock) {
            MapNetworkConfig.pendingCount = 0
            MapNetworkConfig.lastRequestTime = 0L
        }
        currentStyleKind = kind
        currentKind = kind
        // Blur outside the map is enabled for the vector and empty bases, not for raster.
        settings.externalBlurEnabled.value = (kind != SourceType.RASTER)
        // Cleared before setStyle so no code writes into the old style while the new one loads.
        this.style = null
        map.setStyle(Style.Builder().fromJson(styleJson)) { loaded ->
            onStyleLoaded(map, loaded)
        }
    }

    /**
     * Hands the renderer the marks, items and highlights, then starts the render loop when its
     * surface draws and renders one frame.
     */
    fun syncRenderer() {
        // The snapshot is dropped, since the data it showed is replaced.
        snapshot = null
        val renderer = this.renderer
        if (renderer.isLayerActive()) {
            renderer.updateMarks(markList as List<*>?, darkMode)
            renderer.updateItems(primaryItems as List<*>?, secondaryItems as List<*>?, animation.activeIds)
            renderer.updateHighlights(animation.inkById, Theme.currentPalette().accent.toArgb())
            updateAnimatorState()
            pushFrame()
        }
        // Without a drawing surface the loop is turned off instead.
        if (renderer.isSurfaceDrawing()) {
            startRenderLoop()
        } else {
            setActive(false)
        }
        renderFrame()
    }

    /**
     * Sends the per-frame camera parameters, the effect ids and the effect instances to the native
     * renderer.
     */
    fun pushFrame() {
        val renderer = this.renderer
        if (!renderer.isLayerActive()) return
        // Running and visible use the same test; the animator is told only when running changes.
        val running = !paused && !detached && !destroyed
        val batterySaver = settings.isBatterySaver()
        val animator = renderer.animator
        if (animator != null) {
            animator.saver = batterySaver
            if (animator.running != running) {
                animator.running = running
            }
        }
        val location = windowLocation
        mapView.getLocationInWindow(location)
        val frameScale = animation.frameScale
        val visible = !paused && !detached && !destroyed
        // Whether the "you" label shows, taken from the current stats.
        val labelsEnabled = settings.currentStats().showYouLabel
        val screenY = location[1]
        val screenX = location[0]
        val p = playerPosition
        if (renderer.isLayerActive()) {
            val densityPx = renderer.density
            val cam = renderer.matrixBuffer
            cam[0] = densityPx
            // The crystal height comes from preferences, clamped to 0..300, and is 30 when the
            // stored value is not finite.
            val crystalHeight = AppPrefs.get().getFloat("map_crystal_h_m", 30.0f).toDouble()
            val fov = if (crystalHeight.isFinite()) crystalHeight.coerceIn(0.0, 300.0) else 30.0
            cam[1] = fov.toFloat()
            cam[2] = 8f
            cam[3] = 25f
            cam[4] = 0.55f
            cam[5] = 1.6f
            cam[6] = 0f
            cam[7] = 16.2f
            cam[8] = 15.6f
            cam[9] = 0.55f
            cam[10] = 1.8f
            cam[11] = frameScale
            // Slot 12 is the visibility flag, slot 14 the label flag, slot 29 the effect alpha,
            // slot 52 the paused flag; the other slots hold fixed values.
            cam[12] = if (visible) 1f else 0f
            cam[13] = 0f
            cam[14] = if (labelsEnabled) 1f else 0f
            cam[15] = 0f
            cam[16] = 0f
            cam[17] = 0f
            cam[18] = 0f
            cam[19] = 0f
            cam[20] = 0f
            cam[21] = 5000f
            cam[22] = 60f
            cam[23] = 0.30f
            cam[24] = 0.20f
            cam[25] = 1.0f
            cam[26] = 20f
            cam[27] = 8f
            cam[28] = 1.0f
            cam[29] = animation.fxAlpha
            cam[30] = 0.22f
            cam[31] = 0.75f
            cam[32] = 1.5f
            cam[33] = 0.70f
            cam[34] = 4f
            cam[35] = 9f
            cam[36] = 4f
            cam[37] = 1.5f
            cam[38] = 0.14f
            cam[39] = 0.45f
            cam[40] = 10f
            cam[41] = 90f
            cam[42] = 2.6f
            cam[43] = 0.70f
            cam[44] = 36f
            cam[45] = 48f
            cam[46] = 1.0f
            cam[47] = 0.5f
            cam[48] = 0.54545456f
            cam[49] = 0.5f
            cam[50] = 2000f
            cam[51] = 4000f
            cam[52] = if (animation.isPaused) 1f else 0f
            cam[53] = 16f
            cam[54] = 40f
            cam[55] = 0.22f
            cam[56] = 0.38f
            cam[57] = 0.75f
            cam[58] = 0.5f
            cam[59] = 0f

            val worked = renderer.workIndices
            worked.clear()
            val decor = renderer.decorIndices
            decor.clear()
            val active0 = SystemClock.uptimeMillis() / 1000.0
            // Expired instances are pruned before the ids are split into work and decor.
            animation.pruneExpired(active0)
            val instances = animation.instances
            for (inst in instances.values) {
                if (active0 < inst.endTime) {
                    (if (inst.kind.isWork) worked else decor).add(inst.id)
                }
            }

            // Layout: selected id, work count, work ids, decor count, decor ids.
            val data = IntArray(3 + worked.size + decor.size) { i ->
                when (i) {
                    0 -> animation.selectedId ?: 0
                    1 -> worked.size
                    2 + worked.size -> decor.size
                    else -> {
                        if (i < 2 + worked.size) {

                            val j = i - 2
                            worked[j]
                        } else {

                            val j2 = i - 3 - worked.size
                            decor[j2]
                        }
                    }
                }
            }
            // Without a player position NaN is sent for both coordinates.
            val myLat = p?.lat ?: Double.NaN
            val myLon = p?.lon ?: Double.NaN

            // Per instance: kind, id, team code, point count / start time, size, up to three points.
            val ints = renderer.instanceInts
            ints.clear()
            val values = renderer.instanceValues
            values.clear()
            // Expired instances are pruned again before the instance tables are built.
            animation.pruneExpired(SystemClock.uptimeMillis() / 1000.0)
            for (inst in instances.values) {
                val kind = inst.kind
                ints.add(kind.ordinal)
                ints.add(inst.id)
                val team = inst.team
                // Team codes: res 1, enl 2, anything else 0.
                ints.add(if (team == "res") 1 else if (team == "enl") 2 else 0)
                val points = inst.points
                ints.add(points.size)
                values.add(inst.startTime)
                values.add(kind.size)
                // Each instance adds 4 ints and 8 numbers: start time, size and three points, with
                // missing points sent as 0, 0.
                for (k in 0 until 3) {
                    val point = points.getOrNull(k)
                    values.add(point?.lat ?: 0.0)
                    values.add(point?.lon ?: 0.0)
                }
            }
            val clock = SystemClock.uptimeMillis() / 1000.0
            // A failing native call disables the layer under the name "frame".
            val ok = runCatching {
                MarkNative.setFrame(renderer.sceneHandle, cam, data, myLat, myLon, clock, ints.toIntArray(), values.toDoubleArray())
            }
            if (ok.isFailure) renderer.disableLayer("frame")
        }
        // The look parameters are sent after the frame.
        pushMapLook()
    }

    /**
     * Changes a layer's visibility only when it differs; a missing style or layer does nothing.
     */
    fun setLayerVisible(layerId: String, visible: Boolean) {
        val style = style ?: return
        val layer = style.getLayer(layerId) ?: return
        if (isLayerVisible(layer) != visible) {
            layer.setProperties(PropertyFactory.visibility(if (visible) "visible" else "none"))
        }
    }

    /**
     * Sends the map look values (scale, base scale, busy flag, clock offset, base zoom, flags,
     * badge textures) to the native renderer unless they equal the last ones sent.
     */
    fun pushMapLook() {
        if (!renderer.isSurfaceDrawing() || !active) return
        val map = mapLibre ?: return
        val t = cachedLatitude ?: run {
            val cg = Math.cos((map.cameraPosition.target?.latitude ?: 55.75) * 3.141592653589793 / 180)

            Math.round(zoomForResolution(cg) * 20) / 20.0
        }
        val ls = baseScale
        val lf = if (busy) 1.0 else 0.0
        // The offset between the elapsed clock and uptime; it only jitters, so the comparison
        // below allows it 0.002.
        val cl = elapsedSeconds() - SystemClock.uptimeMillis() / 1000.0
        val flags = ((if (busy) 512 else 2304) or 0x34ff).toDouble()
        val textures = renderer.textures
        val keyBadge = textures.indexFor("keybadge").toDouble()
        val testBadge = textures.indexFor("testbadge")
        val m = doubleArrayOf(t, ls, lf, cl, baseLatitude, flags, keyBadge, testBadge.toDouble())
        if (!renderer.isLayerActive()) return
        val cached = renderer.cachedMatrix
        // A cached array of a different length is treated as no cache.
        if (cached != null && cached.size == 8) {
            var same = true
            for (i in 0..7) {
                if (!(if (i == 3) abs(cached[i] - m[i]) < 0.002 else cached[i] == m[i])) {
                    same = false
                    break
                }
            }
            if (same) return
        }
        // The cache is written only after a successful call, so a failed send is retried.
        val ok = runCatching { MarkNative.setMapLook(renderer.sceneHandle, m) }
        if (ok.isFailure) {
            renderer.disableLayer("look")
        } else {
            renderer.cachedMatrix = m
        }
    }

    /**
     * Writes the key only when it differs.
     */
    @JvmName("setStyleKeyValue")
    fun setStyleKey(next: String) {
        if (styleKey.value != next) styleKey.value = next
    }

    /**
     * Renders one frame and posts the next; nothing happens while paused or destroyed.
     */
    fun renderFrame() {
        if (renderer.isLayerActive() && !paused && !destroyed) {
            pushFrame()
            renderer.drawFrame()
            scheduleRedraw()
        }
    }

    /**
     * The last snapshot, but only while the surface draws and the snapshot's image has the view's
     * current size.
     */
    fun validSnapshot(): FrameSnapshot? {
        val current = snapshot
        if (current != null && renderer.isSurfaceDrawing()) {
            val image = current.image
            if (image.width == mapView.width && image.height == mapView.height) {
                return current
            }
        }
        return null
    }

    // State read and written by the rotation-fling and animation frame callbacks.
    var flingStartTime = 0L
    var rotationTarget = 0.0
    /**
     * cancelRotationFrames removes this callback from the Choreographer.
     */
    val rotationFrameCallback = FlingFrameCallback(this)
    @JvmField
    var hasInitialBearing = false
    var animationProgress = 0.0
    var tiltDuration = 0.6
    @JvmField
    var pendingEvent: Pair<Double, Double>? = null
    var cameraZoom = 0.45
    // Turn the camera back to north on the next frames.
    @JvmField
    var enabled = false
    /**
     * Elapsed second until which isRecovering reports true.
     */
    var recoverUntil = 0.0
    var lastScale2 = 0.0
    /**
     * Fade features with their end times; pruneExpiredFades drops ended ones.
     */
    val pendingFades = HashMap<String, Pair<JSONObject, Double>>()
    /**
     * Pile key to the elapsed time it arrived; kept for one second.
     */
    val pileArrivals = HashMap<String, Double>()
    /**
     * Removed piles with the time their fade ends.
     */
    val pileRemovals = HashMap<String, Pair<JSONObject, Double>>()
    /**
     * Pulse features by id, republished by refreshOverlaySources.
     */
    val pulses = HashMap<String, JSONObject>()
    val activeEffects = HashMap<String, ActiveEffect>()
    var lowPowerMode = false
    var portalsPulsing = false
    var overlayOpacity = 1.0
    var appliedOverlayOpacity: Double? = null
    var zoomCuesEnabled = true
    var zoomInCueLevel = 17.5
    var zoomOutCueLevel = 13.0
    var ambientEffectsEnabled = true
    var ambientActive = false
    val ambientAnimator: MapEffectsController get() = globRenderer

    // A camera recovery (after a lost surface or a jump) is still running.
    fun isRecovering(): Boolean = elapsedSeconds() < recoverUntil

    // The callers' name for updateRunning, called after paused, detached or destroyed change.
    fun updateAnimatorState() = updateRunning()

    // Each frame: the tracked point for the player marker drawn by the renderer, and the player layer (position, heading).
    fun updateAnimatorState(point: LatLon) {
        playerPosition = point
        updatePlayerLayer(point)
    }

    // Drops fades, arrivals and removals that have finished.
    fun pruneExpiredFades() {
        // Entries ending at or before now are dropped; arrivals go after one second.
        val now = elapsedSeconds()
        pendingFades.entries.removeAll { it.value.second <= now }
        pileRemovals.entries.removeAll { it.value.second <= now }
        pileArrivals.entries.removeAll { now - it.value >= 1.0 }
    }

    fun setSourceFeatures(sourceId: String, features: List<JSONObject>) {
        // The features are copied into a new list before publishing.
        submitSourceData(sourceId, ArrayList(features))
    }

    // Republishes the pulse, fade and pile sources from the current state.
    fun refreshOverlaySources() {
        // Republishes all three sources, so each matches the current maps even when one of them
        // emptied.
        setSourceFeatures("pulses", pulses.values.toList())
        setSourceFeatures("fx", activeEffects.values.map { it.feature })
        setSourceFeatures("fades", pendingFades.values.map { it.first })
    }

    // A circle radius in dp scaled by the marker scale.
    fun scaledRadius(radius: Double): Float = (radius * markerScale).toFloat()

    // Restyles the lamp and glob layers that animate with the overlay opacity.
    fun updateAnimatedLayers(force: Boolean) {
        // A forced call clears the recorded overlay opacity; setLayerProperties still skips the
        // write when the value text is unchanged.
        if (force) appliedOverlayOpacity = null
        setLayerProperties("lamps-flat", PropertyFactory.iconOpacity(overlayOpacity.toFloat()))
    }

    fun applyGlobExpression(scale: JSONArray) {
        // The glob icon size is the given scale expression times markerScale.
        setLayerProperties("globs", PropertyFactory.iconSize(toExpression(jsonArray("*", scale, markerScale))))
    }

    // Key of the portal features last published; an equal key skips the rebuild.
    var portalsKey: PortalsKey? = null

    // Values of the body properties declared above without an initializer.
    init {
        mainHandler = Handler(android.os.Looper.getMainLooper())
        cacheMap = HashMap()
        pendingProperties = HashMap()
        pendingLayerIds = HashSet()
        rotationSamples = ArrayDeque()
        // Interval in ms and mark capacity, fixed at construction.
        updateInterval = 5000L
        markCapacity = 800
    }

    // ---- Joins: members the callers and the Java tasks use that no piece declared ----

    // The point the camera is easing to while it re-follows the player; cleared when following resumes.
    var cameraTarget: LatLon? = null

    // A render frame is posted and not yet run (MapGestureTask kind 6 clears it).
    @JvmField var frameQueued = false
    /**
     * MapGestureTask kind 6, which scheduleRedraw posts on the map view's animation clock.
     */
    val renderTask = MapGestureTask(this, 6)

    /** Posts the next render frame on the map view's animation clock, at most one at a time. */
    fun scheduleRedraw() {
        // A frame already queued, or a destroyed controller, posts nothing.
        if (frameQueued || destroyed) return
        frameQueued = true
        mapView.postOnAnimation(renderTask)
    }

    // Set while the camera moves (CameraMoveListener), cleared when it is idle again.
    @JvmField var hasPendingLayers = false

    // Where a long press went down, in view coordinates; the long-press task places the pin there.
    @JvmField var anchorPoint: PointF? = null
    // ---- state and helpers the Java camera listeners and map tasks use ----
    // Set while the overlay's camera animation runs (CameraCancelCallback clears it).
    @JvmField var cameraAnimating = false
    // Set while the player pans or zooms the map by hand; the snap-back waits for both to end.
    @JvmField var userMoving = false
    @JvmField var zooming = false
    // A snap-back cancel is posted (CameraMoveListener2 sets it, ActionRunnable kind 25 clears it).
    @JvmField var followingTarget = false
    // When CameraMoveListener2 last did its throttled work (uptime ms).
    @JvmField var lastUpdateTime3 = 0L
    // The game the overlay reports to.
    @JvmField val host: GameViewModel = game

    /** Redraws the mark layer once its scheduler reports a changed view. */
    fun requestRedraw() = scheduleRedraw()

    /** The work left after a synced camera frame: the drawn world is refreshed. */
    fun flushPending() = refreshIfReady()

    fun cancelRotationFrames() {
        stopFling()
        // Stops a running fling and removes the rotation frame callback.
        Choreographer.getInstance().removeFrameCallback(rotationFrameCallback)
    }

    fun updateFxSource() = flushFx()

    fun fitCameraTo(map: MapLibreMap, from: LatLon, to: LatLon, bottomPadding: Float) = fitCamera(map, from, to, bottomPadding)

    /** The ground point under a window point; null off the map. */
    fun screenToGeo(windowX: Float, windowY: Float): LatLon? = geoPointAt(windowX, windowY)

    /** The window point of a position; null when it can't be projected. */
    @JvmName("latLngToScreen")
    fun latLngToScreen(lat: Double, lon: Double): Offset? = screenOffsetOf(lat, lon)

    /** The projection snapshot of the current camera at the map view's size; null without a map. */
    fun getMatchingSnapshot(): CachedProjection? {
        // Null without a map, a screen transform for the view's size, or a camera target.
        val current = map ?: return null
        val width = mapView.width
        val height = mapView.height
        val mapper = screenTransformOf(current, width, height) ?: return null
        val camera = current.cameraPosition
        val target = camera.target ?: return null
        return CachedProjection(
            ViewSize(target.latitude, target.longitude, camera.zoom, camera.bearing, mapper.view, width, height),
            mapper
        )
    }
    // ---- end MP ----

    // State the style-loaded handler resets on every style load: caches of the layer and label
    // passes that are rebuilt from scratch afterwards.
    var cachedFlag: Any? = null
    var cachedNothing: Any? = null
    var cachedAlpha: Any? = null
    var cachedAlpha2 = false
    var cachedAlpha3: Any? = null
    val pendingLayerStates = HashMap<Any?, Any?>()
    var lastLayout: Any? = null
    var lastState: Any? = null
    // The theme the marker bitmaps were drawn for; null before the first style load.
    var lastDarkMode: Boolean? = null
    // The zoom the label pass last ran at; -1 forces the next pass.
    var cachedZoom = -1

    // The style-loaded handler's names for fields kept under other names here.
    var activeSourceId: String?
        get() = backgroundLayerId
        set(value) { backgroundLayerId = value }
    var fogOpacityValue: Float
        get() = backgroundOpacity
        set(value) { backgroundOpacity = value }
    var lastFogColorIndex: Int
        get() = fogColor
        set(value) { fogColor = value }
    var lastFieldsMode: Any?
        get() = lastFields
        set(value) { lastFields = value }
    var lastRouteState: RouteLayerState?
        get() = routeState
        set(value) { routeState = value }
    var tilted3d: Boolean
        get() = tilted
        set(value) { tilted = value }
    var lastLampIconSize: Double?
        get() = lampSize
        set(value) { lampSize = value }
    val markerRenderer: MarkLayer get() = renderer
    // The lamp ring's icon size: the marker scale.
    val maxZoom: Double get() = markerScale
    // The zoom stops of the lamp ring offsets ("o11" … "o19").
    val pendingPulses: List<Int> get() = zoomLevels

    fun updateLampIconSize(value: Double) = updateLampSize(value)

    /** The lamp tether lines fade in with zoom as the lamps do. */
    fun buildRadiusExpression(): Expression = rawExpression(buildInterpolateJson(1, false))

    /** Adds the player marker's images to the style. */
    fun addHomeIcon(names: List<String>) = addImages(names.toSet())

    /** Hands the renderer the current inks and highlights. */
    fun applyPalette() = syncRenderer()

    /** Sets the gesture locks for the loaded map. */
    fun applyMapGesture() {
        // Does nothing until the map exists.
        map?.let { applyGestureLock(it) }
    }

    /** Finishes a style load: the style-loaded handler resets the overlay state and rebuilds the layers. */
    fun onStyleLoaded(map: MapLibreMap, style: Style) = StyleLoadedHandler(this, map, 2).onStyleLoaded(style)

    /** Adds the named icons to the style. */
    fun loadIcons(names: Set<String>) = addImages(names)

    /** Finds out again which animated layers have features on screen (see updateVisibleLayers). */
    fun refreshRenderedState(force: Boolean) = updateVisibleLayers(force)

    // The text of the style applied last; a style load with the same text is not applied again.
    var lastStatusText: String? = null

    /**
     * Loads the configured vector style: the stored copy first, then a fresh download (see
     * StyleLoadContinuation). visible stays set while a load runs, so loads never overlap.
     */
    fun requestRefresh() {
        // Nothing starts after destroy or while a load runs.
        if (destroyed || visible) return
        // Without a configured vector style URL nothing is loaded and the flag stays clear.
        val url = MapStyle.resolveVectorStyleUrl() ?: return
        // Set before the coroutine starts, so a second call right after this one returns.
        visible = true
        MapStyle.loading = true
        scope.launch(block = StyleLoadContinuation(this, url))
    }

    /**
     * Builds the style again (after the theme or the map settings changed): on the vector style stored for the
     * style URL set now, or else on the raster map.
     */
    fun fitAll() {
        if (destroyed || map == null) return
        // includeBase forces the rebuild even for the same kind; without a stored vector style it
        // stays on the empty base when that is current, else uses raster.
        applyStyle(VectorStyle.cached()?.payload, true, currentKind == SourceType.EMPTY)
    }

    /** Clears the style key (no key set); see setStyleKey. */
    fun setStyleKey(next: String?) {
        // The nullable overload, used to clear the key with null.
        if (styleKey.value != next) styleKey.value = next
    }

    /** Pushes the current colours and data to the loaded style again. */
    fun refresh2() {
        // Layers first, then the data passes through refreshIfReady.
        refreshLayers()
        refreshIfReady()
    }

    init {
        // The glob, lamp and wave animator is the seasonal effects controller made above; the HUD
        // bearing is the declination state; the particle host is the particle view.
        globRenderer = seasonalEffects
        // The HUD bearing is the declination state, written in updateHud.
        bearingState = declinationAngle
        animationHost = particleView
        // The map fade runs over the map view; the marker-id and fog jobs start empty.
        animator = lazy { FadeAnimator(mapView) }
        // Both timers start idle; onPause removes updateTask from the handler.
        updateTask = BackgroundTimer { refreshIfReady() }
        fogTask = BackgroundTimer { map?.let { updateFogAndSun(it) } }
        styleKey = androidx.compose.runtime.mutableStateOf(null)
        // The sky is drawn by the horizon views added to the map view: the one beneath the map
        // and the fog band on top.
        skyLayer = source
        skyOverlay = gradientView
        frameCallback2 = frameCallback
        globLayerData = seasonalEffects
        // The overlay half's names for the view model, the location tracker and the camera
        // tracker, the horizon view it keeps as its cache, and the style kind before any load.
        config = settings
        locationTracker = tracker
        cameraTracker = tracker
        cache = gradientView
        // Before any style load the kind reads as RASTER.
        currentStyleKind = tileMode
        // The location clock is the tracker made above, which also answers the position queries;
        // the frame callbacks are the animation and fling callbacks; the power settings are the
        // view model's; the fx queue is the particle view's route queue.
        clock = tracker
        positionTracker = tracker
        animationFrameCallback = frameCallback
        flingFrameCallback = flingCallback
        powerSettings = settings
        fxQueue = particleView
    }

    // ---- the frame probe (FrameStatsListener, MapFrameListener) ----
    /** The camera of the last rendered frame with its screen mapper; null when it was unreadable. */
    var cachedSnapshot: CameraSnapshot? = null
    /** When the current frame started rendering (System.nanoTime), 0 after it was counted. */
    @JvmField
    var lastLocationTime = 0L
    /** Set while a probe is posted, so only one is queued. */
    var relaunched = false
    /** Runs one more frame after the mark layer asked for it. */
    val probe = Runnable {
        // The flag is cleared first, so renderFrame may post the next probe.
        relaunched = false
        // No frame is rendered while paused, detached or destroyed.
        if (!paused && !detached && !destroyed) renderFrame()
    }

    // Values of the gesture, lamp index, session retry and overlay fade fields.
    init {
        gestureFix = GestureFix()
        lampIndex = LampIndex()
        // A failed session load starts again (startSession skips it while one is loading).
        retryTask = Runnable { startSession() }
        // The overlay fade starts idle; scheduleTransition only posts steps while it is midway or
        // running.
        fade = OverlayFade()
        // No links or fields are known before the first rebuild.
        markerSheets = emptyList<Wire>()
        fieldSheets = emptyList<Sheet>()
    }
}

/**
 * How long a vanished glob stays on the map, added to the animation time to give its fade end t1.
 */
private const val GLOB_GRACE = 0.30

/**
 * Added to the animation time to give a vanished pile's fade end, which it carries as t1.
 */
private const val PILE_APPEAR = 0.35
