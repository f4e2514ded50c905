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

// Drives the MapLibre map view, the overlay views stacked on it and the GeoJSON features drawn on the map.
class MapController(ctx: Context, game: GameViewModel) {
  var styleLoaded = false
  var selection: Selection? = null
  var pivot: GeoPoint? = null
  var portalFeatures: HashMap<Any, Any>? = null
  var selectedIndex: Int? = null
  var flingVelocity = 0.0
  var pendingPair: Pair<*, *>? = null
  var linkFeatures: HashMap<Any, Any>? = null
  var pinchStartSpan = 0f
  var targetZoom = 0.0
  var fieldFeatures: HashMap<Any, Any>? = null
  var isDragging = false
  var pinchStartAngle = 0f
  var downPoint: PointF? = null
  var rotating = false
  var targetBearing = 0.0
  var lastZoom = 0.0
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
  var pendingResult: x4.l_2? = null
  var lastFocusY: Float? = null
  var panGesture = false
  var styleRequested = false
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
  var flinging = false
  var requestedTileMode: TileMode? = null
  var styleJson: JSONObject? = null
  var twoFinger = false
  var styleUrl: String? = null
  var styleName: String? = null
  var gestureStartTime = 0L
  var destroyed = false
  var bearingVelocity = 0.0
  var snapping = false
  var paused = false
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
  var lastScale = 0.0
  var lastIdleTime = 0L
  var createdAt = 0L
  var showFields = false
  var rendering = false
  var lastRenderTime = 0L
  var map: MapLibreMap? = null
  var fogDirty = false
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
   * SupervisorJob keeps one failing collector from cancelling the others launched in this scope.
   */
  val isInvalid: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  val handler = Handler(Looper.getMainLooper())
  val density = ctx.resources.displayMetrics.density
  val isExclusiveDrop = MarkLayer(density)
  var fields: Any = emptyList<Any>()
  val isLatitude = mutableStateOf(CameraAnchor.CENTER)
  var anchor: CameraAnchor = CameraAnchor.CENTER
  val declinationAngle = mutableDoubleStateOf(0.0)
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
  val pointLayerIds = listOf(
    "globs", "lamps-tether", "lamps-ring", "lamps-flat", "fx-glow", "piles",
    "portals-wave-0", "portals-wave-1", "portals-wave-2", "fx-ring", "portals-ground", "portals-ground-3d",
    "portals-pulse", "portals-crystal", "portals-key", "portals-test"
  )
  /**
   * Set copy of pointLayerIds, for constant-time membership checks.
   */
  val pointLayerIdSet = pointLayerIds.toHashSet()
  val layerOpacities = HashMap<Any, Any>()
  val sourceIds = (LayerGroups.baseSources + listOf("links", "fields")).toHashSet()
  val layerFilters = HashMap<Any, Any>()
  val hiddenLayers = HashSet<Any>()
  val sourceData = HashMap<Any, Any>()
  var pileKeys: Any = emptySet<Any>()
  val pendingImages = HashSet<Any>()
  val imageBitmaps = HashMap<Any, Any>()
  val failedImages = HashSet<Any>()
  var markerScale = 1.0
  val lastPoint = SeasonalEffects()
  var labelScale = 1.0f
  val lazyRenderer = lazy(MapAction(this, 12))
  var tileMode: TileMode = TileMode.RASTER
  var refreshInterval = 5000L
  val refreshTask = MapRunnable(this, 0)
  val animations = HashMap<Any, Any>()
  val startNanos = System.nanoTime()
  var lastFrameMs = -1.0
  val frameCallback = MapFrameCallback(this, 1)
  val source = GradientBarView2(ctx)
  val gradientView = GradientBarView(ctx)
  /**
   * One frame at 60 fps, 1000 / 60 ms.
   */
  var frameIntervalMs = 16.666666666666668
  var lastFrameNanos = -1L
  val ticker = MapTicker(this)

  /**
   * Property initializers and init blocks run in declaration order, so this runs before mapView is
   * constructed below.
   */
  init {
    MapLibreInit.ensure(ctx)
  }

  val mapView: MapView = MapView(
    ctx,
    MapLibreMapOptions.createFromAttributes(ctx)
      .textureMode(true)
      .translucentTextureSurface(true)
      .foregroundLoadColor(MapTheme.loadColor)
  )

  val targetLatitude: ViewPulseController
  val pulseOverlay: PulseOverlayView
  val particleView: MapParticleView

  init {
    // onCreate must come before anything else on the MapView. Passing null means no saved state is
    // restored.
    mapView.onCreate(null)
    // Index 0 puts this view first in drawing order, beneath every view added later.
    mapView.addView(
      source, 0, FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    // A failure to cap the frame rate is ignored and does not abort construction.
    runCatching { mapView.setMaximumFps(60) }
    mapView.addOnAttachStateChangeListener(AttachListener(5, this))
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
    // This needs pulseOverlay to be assigned, so it must come after the lines above.
    particleView.plasma = pulseOverlay
    mapView.addView(particleView, FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    // Added last, so it draws above the pulse and particle overlays.
    mapView.addView(
      gradientView, FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    isExclusiveDrop.run {
      appStartFlag = appContext
      gameActive = MapQuery(this@MapController, 4)
      nightMode = MapQuery(this@MapController, 5)
      clock = MapAction(this@MapController, 14)
    }
    MapStyle.mapCount++
    RenderStats.record(RenderStat.MAP_CREATED)
    mapView.getMapAsync(MapReadyCallback(1, this))
    mapView.addOnStyleImageMissingListener(MissingImageListener(this))
    mapView.addOnCanRemoveUnusedStyleImageListener(UnusedImageListener(this))
    mapView.addOnDidFailLoadingMapListener(LoadFailListener(this))
    mapView.addOnDidBecomeIdleListener(IdleListener(this))
    mapView.addOnLayoutChangeListener(LayoutListener(1, this))
    mapView.setOnTouchListener(MapTouchListener(this))
    mapView.addOnWillStartRenderingFrameListener(FrameStartListener(this))
    mapView.addOnDidFinishRenderingFrameListener(FrameEndListener(this))
    this.game.mapHooks.onUpdate = MapQuery(this, 3)
    MapTheme.onStyleInvalidated = MapAction(this, 3)
    MapTheme.onColorsInvalidated = MapAction(this, 4)
    SelectionBus.listener = MapAction(this, 5)
    isInvalid.launch(block = StateCollector(this, null))
    isInvalid.launch(block = PortalCollector(this, null))
    isInvalid.launch(block = LinkCollector(this, null))
    isInvalid.launch(block = FieldCollector(this, null))
    isInvalid.launch(block = PlayerCollector(this, null))
    MapStyle.onChange = MapAction(this, 6)
  }

  val gestureCallback = GestureCallback(17, this)
  /**
   * Dragging needs 1.5 times the platform touch slop before it counts.
   */
  val dragSlop = ViewConfiguration.get(appContext).scaledTouchSlop * 1.5f
  val longPressTask = MapRunnable(this, 1)
  /**
   * Equals 20 degrees expressed in radians.
   */
  val rotateThreshold = 0.3490658503988659
  val touchHistory = ArrayDeque<Any?>()
  val touchSlop = ViewConfiguration.get(appContext).scaledTouchSlop.toFloat()
  val flingCallback = MapFrameCallback(this, 0)
  val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(4))
  val maxCacheSize = 200
  val iconCache = ConcurrentHashMap<Any, Any>()
  val locationBuffer = IntArray(2)
  val styleTask = MapRunnable(this, 2)
  val layoutTask = MapRunnable(this, 3)
  /**
   * Inclusive range, nine levels from 11 to 19.
   */
  val zoomLevels = (11..19).toList()
  val minOpacity = 0.36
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
    @JvmStatic
    fun teamColor(team: String?): Int {
      val palette = Theme.palette()
      // Only "enl" and "res" get team colours. Any other value, including null, is neutral.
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
      // Masking to 31 bits keeps the hash non-negative, so the seed is always 0..9999 and the same
      // id always gets the same phase and speed.
      val seed = ((glob.id.hashCode().toLong() and 0x7fffffffL) % 10000).toDouble()
      val energy = (glob.energy ?: 100) - 50
      // Missing energy counts as 100. Size is clamp((energy - 50) / 100, 0, 1) * 0.2 + 0.38, so it
      // stays within 0.38..0.58. For example, energy 100 gives 0.5 * 0.2 + 0.38 = 0.48.
      val size = min(1.0, max(0.0, energy / 100.0)) * 0.2 + 0.38
      val id = glob.id
      // Phase "ph" lands in [0, 2π). The speed "w" is π divided by 0.9..about 1.8, so it lies
      // between about 1.75 and 3.49. For example, seed 0 gives w = π / 0.9 ≈ 3.49.
      val props = jsonOf(
        "id" to id,
        "sz" to size,
        "ph" to 0.618 * seed % 6.283185307179586,
        "w" to 3.141592653589793 / (seed / 10000 * 0.9 + 0.9)
      )
      if (t1 != null) {
        props.put("t1", t1.toDouble())
      }
      // When no feature is built, neither list is appended to, so features and anims stay in step.
      val feature = pointFeature(glob.lat, glob.lng, props, "G$id") ?: return
      features.add(feature)
      anims.add(
        GlobAnim("G$id", GeoPoint(glob.lat, glob.lng), props.optDouble("ph", 0.0), props.optDouble("w", 1.0), t1)
      )
    }

    @JvmStatic
    fun isLayerVisible(layer: Layer): Boolean =
      runCatching { layer.visibility.value != "none" }.getOrDefault(true)

    @JvmStatic
    fun pileFeature(icons: HashSet<String>, controller: MapController, pile: Pile): JSONObject {
      // Counts above 99 are labelled "99+" and negative counts "0". The icon name combines
      // ownership with the label, for example "pile-1-99+".
      val label = if (pile.count() > 99) "99+" else max(0, pile.count()).toString()
      icons.add("pile-" + (if (pile.isMine()) 1 else 0) + "-" + label)
      return jsonOf("id" to pile.id, "m" to pile.isMine(), "n" to label)
    }

    // Screen position of a coordinate, or null when the coordinate or the projected point is not finite.
    @JvmStatic
    fun toScreen(controller: MapController, map: MapLibreMap, lat: Double, lng: Double): PointF? {
      if (isValidLatLng(lat, lng)) {
        val point = map.projection.toScreenLocation(LatLng(lat, lng))
        // The comparison is false for NaN and infinity, so only a finite projected point is
        // returned.
        if (abs(point.x) <= Float.MAX_VALUE && abs(point.y) <= Float.MAX_VALUE) {
          return point
        }
      }
      return null
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun lineFeature(points: List<GeoPoint>, properties: JSONObject): JSONObject? {
      // A line needs at least two points. A single invalid point drops the whole line rather than
      // just that point.
      if (points.size >= 2) {
        if (!points.all { isValidLatLng(it.lat, it.lng) }) {
          return null
        }
        val coordinates = JSONArray()
        for (point in points) {
          // GeoJSON positions are ordered longitude first, then latitude.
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
      // A NaN or infinite delta fails the first test. A turn smaller than 0.01 degrees is dropped
      // without moving the camera.
      if (abs(delta) <= Double.MAX_VALUE && !(abs(delta) < 0.01)) {
        val bearing = map.cameraPosition.bearing + delta
        val full = 360.0
        // Kotlin's % keeps the sign of the dividend, so adding 360 and taking the remainder again
        // brings negatives into [0, 360). For example, -10 becomes 350 and 370 becomes 10.
        val wrapped = (bearing % full + full) % full
        // The compass is told whenever the unwrapped bearing crosses 0/360.
        if (bearing < 0.0 || bearing >= 360.0) {
          CompassState.onWrap()
        }
        map.moveCamera(CameraUpdateFactory.bearingTo(wrapped))
      }
    }

    @JvmStatic
    fun metersPerPixel(lat: Double, zoom: Double): Double =
      max(0.01, cos(lat * 3.141592653589793 / 180)) * 78271.517 / 2.0.pow(zoom)

    @JvmStatic
    fun roundToHalf(value: Double): Float {
      if (abs(value) <= Double.MAX_VALUE) {
        // Rounds to the nearest 0.5. For example, 2.3 becomes 4.6, which rounds to 5 and gives
        // 2.5. NaN and infinite input return -1.0E6f instead.
        return (value * 2).roundToInt() / 2.0f
      }
      return -1.0E6f
    }

    @JvmStatic
    fun isValidLatLng(lat: Double, lng: Double): Boolean =
      abs(lat) <= Double.MAX_VALUE && abs(lng) <= Double.MAX_VALUE && abs(lat) <= 90.0 && abs(lng) <= 180.0
  }
}
