package app.ui2

import android.content.Context
import android.content.res.Resources
import android.view.View
import org.maplibre.android.maps.MapLibreMap
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan

// Names the map controller and its overlays use for classes that exist under other names.

// MapController's deferred actions and queries by kind: MapActionTask (7 render frame, 8/10 HUD
// state, 9/11 matching projection snapshot, 12 WebViewState, 14 HUD update …) and PortalCallbacks
// (3 reset rotation, 4 add a view beneath the pulse overlay, 5 remove it …).
typealias MapAction = MapActionTask
typealias MapQuery = PortalCallbacks

// The marks atlas's budget helpers are the glyph atlas's: the atlas kinds, the pixel area of a key
// set at a level, and whether a prefetch area still covers the view.
typealias MarkAtlas = GlyphAtlas

val GlyphAtlas.Companion.LAYERS: List<String> get() = atlasKinds

fun GlyphAtlas.Companion.estimateBytes(keys: Iterable<*>, level: Int): Long =
    estimateCells(keys.filterIsInstanceTo(LinkedHashSet<String>()), level)

fun GlyphAtlas.Companion.covers(bounds: DoubleArray, prefetch: DoubleArray?): Boolean = fitsWithin(bounds, prefetch)

// The projection snapshot of one rendered frame (also named ProjectionSnapshot, CachedProjection):
// the frame's camera, its screen mapper, and the window position screen points are measured from.
open class ProjectionContext @JvmOverloads constructor(
    @JvmField val primary: ViewSize,
    @JvmField val secondary: ProjectionMapper,
    @JvmField val offsetX: Float = 0f,
    @JvmField val offsetY: Float = 0f,
) {
    val projection: ProjectionMapper get() = secondary
}

typealias ProjectionSnapshot = ProjectionContext
typealias CachedProjection = ProjectionContext

// The mapper's world size in pixels (512 · 2^zoom).
val ProjectionMapper.worldSize: Double get() = scale

// The screen point of a world pixel position at a height; null behind the camera.
fun ProjectionMapper.project(x: Double, y: Double, height: Double): ScreenPoint? = projectPoint(x, y, height)


/**
 * The Web Mercator screen mapper for the map's current camera and a view of width × height pixels,
 * built like the renderer's (see FrameStatsListener): the perspective view matrix over world
 * pixels of 512 · 2^zoom at the logical (dp) view size, field of view 0.6435 rad; null when the
 * camera can't be read or the view is empty.
 */
fun screenTransformOf(map: MapLibreMap, width: Int, height: Int): ProjectionMapper? {
    if (width <= 1 || height <= 1) return null
    val camera = runCatching { map.cameraPosition }.getOrNull() ?: return null
    val target = camera.target ?: return null
    val density = Resources.getSystem().displayMetrics.density.toDouble().takeIf { it > 0 } ?: 1.0
    val w = width / density
    val h = height / density
    val scale = 2.0.pow(camera.zoom) * 512.0
    val lat = max(-85.05112878, min(85.05112878, target.latitude))
    val centerX = (target.longitude + 180.0) / 360.0 * scale
    val centerY = (180.0 - ln(tan(lat * PI / 360.0 + PI / 4)) * (180.0 / PI)) / 360.0 * scale
    val fov = 0.6435011087932844
    val toCenter = 0.5 / tan(fov / 2) * h
    var m = perspective(fov, w / h, 1.0, toCenter * 100.0)
    m = multiply(m, doubleArrayOf(1.0, 0.0, 0.0, 0.0, 0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0))
    m = multiply(m, translation(0.0, 0.0, -toCenter))
    val pitch = camera.tilt * PI / 180
    m = multiply(m, doubleArrayOf(1.0, 0.0, 0.0, 0.0, 0.0, cos(pitch), sin(pitch), 0.0, 0.0, -sin(pitch), cos(pitch), 0.0, 0.0, 0.0, 0.0, 1.0))
    val angle = -camera.bearing * PI / 180
    m = multiply(m, doubleArrayOf(cos(angle), sin(angle), 0.0, 0.0, -sin(angle), cos(angle), 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0))
    m = multiply(m, translation(-centerX, -centerY, 0.0))
    // The clip w of the camera centre; only a positive finite value yields a mapper.
    val d = m[3] * centerX + m[7] * centerY + m[15]
    if (!(d > 1e-9 && abs(d) <= Double.MAX_VALUE)) return null
    val w2 = width / 2.0
    val h2 = height / 2.0
    // World (x, y, 1) to screen pixels, with y growing downwards.
    val row0 = doubleArrayOf(
        w2 * (m[0] + m[3]), w2 * (m[4] + m[7]), w2 * (m[12] + m[15]),
        h2 * (m[3] - m[1]), h2 * (m[7] - m[5]), h2 * (m[15] - m[13]),
        m[3], m[7], m[15]
    )
    val inverse = invert3x3(row0) ?: return null
    return ProjectionMapper(m, scale, target.longitude, width.toDouble(), height.toDouble(), d, inverse)
}

// Column-major 4x4 matrices as in GL.
private fun perspective(fovy: Double, aspect: Double, near: Double, far: Double): DoubleArray {
    val f = 1.0 / tan(fovy / 2)
    val m = DoubleArray(16)
    m[0] = f / aspect
    m[5] = f
    m[10] = (far + near) / (near - far)
    m[11] = -1.0
    m[14] = 2 * far * near / (near - far)
    return m
}

private fun translation(x: Double, y: Double, z: Double): DoubleArray =
    doubleArrayOf(1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, x, y, z, 1.0)

private fun multiply(a: DoubleArray, b: DoubleArray): DoubleArray {
    val out = DoubleArray(16)
    for (col in 0 until 4) for (row in 0 until 4) {
        var s = 0.0
        for (k in 0 until 4) s += a[k * 4 + row] * b[col * 4 + k]
        out[col * 4 + row] = s
    }
    return out
}

/**
 * The map's inputs at one refresh; MapController skips the refresh when they equal the last ones.
 * Effects are compared by id.
 */
data class MapInputs(
    val subscribed: Boolean,
    val ready4: Boolean,
    val pitched: Boolean,
    val stats: Any?,
    val view: Any?,
    val items: Any?,
    val nodes: Any?,
    val routes: Any?,
    val tags: Any?,
    val targetedId: Int?,
    val fadeUntil: List<Int>,
    val markers: Any?,
    val reach: Any?,
    val effectIds: List<*>,
    val charge: Map<*, *>,
)

/**
 * The map's colours and its style hooks: the colour the map view shows while tiles load (the map's
 * background, MapController.backgroundColor), and the callbacks the controller registers for a
 * style or colour change.
 */
object MapTheme {
    @JvmStatic
    var loadColor: Int = -16446958
    var onStyleInvalidated: (() -> Any?)? = null
    var onColorsInvalidated: (() -> Any?)? = null
}

/**
 * The transparent view over the map that the pulse (plasma) routes are drawn on; the particle view
 * reads how many particles it drew this frame.
 */
class PulseOverlayView(ctx: Context) : View(ctx) {
    private var raisedSource: () -> Any? = { null }
    private var shownSource: () -> Any? = { null }

    /** Particles drawn in the current frame. */
    var particlesNow = 0

    /** Pulse routes running now. */
    var running = 0

    /** While set, the frame loop redraws this view every frame. */
    @JvmField
    var pulsing = false

    /** The pulse routes queued on this overlay, and the callback run after they change. */
    val pulses = ArrayList<Any?>()
    var onChanged: (() -> Unit)? = null

    fun setRaised(source: () -> Any?) {
        raisedSource = source
    }

    fun setShown(source: () -> Any?) {
        shownSource = source
    }

    init {
        setWillNotDraw(true)
        isClickable = false
    }

    companion object {
        /** Whether this device counts as low-RAM; null until IntegrityHelper.hasLowMemory asked. */
        @JvmField
        var sEnabled: Boolean? = null

        @JvmStatic
        var enabled: Boolean?
            get() = sEnabled
            set(value) { sEnabled = value }
    }
}

// The link candidates' name tags (kind 3: the selected target, the origin and up to six others)
// are ActionTask2's generic form.
fun CandidateListCalculation(anchorState: Any?, origin: Any?, selectedId: Any?, fallbackId: Any?, kind: Int): ActionTask2 =
    ActionTask2(origin, anchorState, selectedId, fallbackId, kind, true)

// The top-left of a box 2n wide centred on the link overlay's start point (LinkMapContent.anchorOffset).
@Suppress("UNCHECKED_CAST")
fun anchorOffset(state: androidx.compose.runtime.MutableState<*>, n: Float): androidx.compose.ui.geometry.Offset =
    LinkMapContent.anchorOffset(state as androidx.compose.runtime.MutableState<() -> ViewportSnapshot>, n)

// The gesture handler's portal function: LevelLookup kind 0, the distance from the origin portal
// to a link candidate.
typealias PortalFunction = LevelLookup

// The screen rectangles the candidate strip keeps clear: the visible markers' boxes (the selected
// one larger) and the origin marker's.
typealias CandidateAnchorProvider = MarkerRectsFunction

// The bounds the candidate strip may take: below the top inset, above the drag card and spacing.
typealias PanelBoundsProvider = SizeLayoutAction
