package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ---- palette slots under the names their callers use ----

val Theme.ColorPalette.brown: Color get() = warmText
val Theme.ColorPalette.scrim: Color get() = Color.Black.copy(alpha = 0.5f)
val Theme.ColorPalette.gradientTop: Color get() = card
val Theme.ColorPalette.gradientBottom: Color get() = surface
val Theme.ColorPalette.textActive: Color get() = warning
val Theme.ColorPalette.panel: Color get() = card

// ---- DialogUi ----

/** How serious a dialog notice is; a danger notice colours the dialog border and title. */
enum class Severity { INFO, WARNING, DANGER }

val Notice.severity: Severity get() = if (kind == "danger") Severity.DANGER else if (kind == "warning") Severity.WARNING else Severity.INFO

/** One sheet in the dialog stack; its lambdas are refreshed after every composition. */
class DialogEntry(val id: Long) {
    var body: @Composable () -> Unit = {}
    var onBack: (() -> Unit)? = null
    var onProgress: ((Float) -> Unit)? = null
    var onClose: (() -> Unit)? = null
}

/** The sheets shown now, in stacking order, and the id counter shared with OptionsDialog. */
object DialogRegistry {
    class Stack {
        val entries = mutableStateListOf<DialogEntry>()
    }

    var nextId: Long = 0L
    private val stack = Stack()

    fun state(): Stack = stack
}

/** The single default entry of OptionsDialog's items. */
object DefaultAction

/** Back steps inside a sheet: back() is true when it went back a step itself. */
class SheetNavigator {
    var progress: Float = 0f

    fun back(): Boolean = false

    fun drag(progress: Float) {
        this.progress = progress
    }

    fun reset() {
        progress = 0f
    }
}

enum class AutofillKind { EMAIL, SMS_CODE }

enum class ScreenMode { PLAY }

/** One choosable item of ItemChooser: [index] is its level or number. */
data class ItemState(val index: Int, val count: Int, val locked: Boolean = false, val unavailable: String? = null)

/** The back action of the screen around a sheet header; null when there is none. */
val LocalBackAction = staticCompositionLocalOf<(() -> Unit)?> { null }

val SheetMaxWidth: Dp = 600.dp

fun Modifier.limitWidth(max: Dp): Modifier = widthIn(max = max)

fun cornerShape(radius: Dp) = RoundedCornerShape(radius)

fun appTextStyle(size: Number, bold: Boolean): TextStyle = Theme.textStyle(size, bold)

fun playDenied() = Haptics.playRejected()

fun playClick() = Haptics.playSoftTap()

fun Strings.lockedItem(index: Int, title: String): String =
    itemPrefix(title) + index + " — " + LocalizedText.localize("закрыто", "locked")

fun Strings.itemPrefix(title: String): String = "$title "

@Composable
fun ScreenTheme(mode: ScreenMode, content: @Composable () -> Unit) {
    content()
}

/** Text button in [color]. */
@Composable
fun TextAction(label: String, color: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Theme.styledText(label, 13, color, true, modifier.clickable { onClick() }.padding(8.dp))
}

@Composable
fun BackButton(onClick: () -> Unit) {
    TextAction("‹", ThemeColors.currentTheme().accent, Modifier, onClick)
}

/** A button with [text] on [color], or with [content] drawn in its place. */
@Composable
fun AppButton(
    text: String,
    color: Color = ThemeColors.currentTheme().accent,
    bold: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    height: Dp = 40.dp,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    val clickModifier = if (enabled) modifier.clickable { onClick() } else modifier
    if (content != null) {
        Box(clickModifier) { content() }
    } else {
        Box(clickModifier.height(height).background(color, RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
            Theme.styledText(text, 13, ThemeColors.currentTheme().button, bold)
        }
    }
}

/** DialogFrame's back callback, which returns the bumped step. */
@Composable
fun SheetContainer(visible: Boolean, onBack: () -> Int, body: @Composable () -> Unit) =
    SheetContainer(visible, { onBack(); Unit }, null, null, body)

// ---- MapParticleView ----

/** A Web Mercator point: x is the longitude, y the Mercator value ln(tan(π/4 + lat/2)). */
typealias MercatorPoint = XY

/** The drawing style of one particle effect, from its RouteData's layer. */
enum class ParticleEffect { ImpactMix, TeamPop, AreaShimmer }

/** A lamp hit is a crown of dots, a link a burst along its line, a field a shimmer over its triangle. */
val RouteData.kind: ParticleEffect
    get() = when (owner) {
        LayerKind.LAMP -> ParticleEffect.ImpactMix
        LayerKind.LINK -> ParticleEffect.TeamPop
        else -> ParticleEffect.AreaShimmer
    }

/** The effect colour, an ARGB int, as passed in the count slot. */
val RouteData.color: Int get() = count

/** How long the effect draws, in milliseconds: a crown ends at 0.75 s, a burst at 0.95 s, a shimmer by 0.9 s. */
val RouteData.lifetime: Long
    get() = when (kind) {
        ParticleEffect.ImpactMix -> 750L
        ParticleEffect.TeamPop -> 950L
        ParticleEffect.AreaShimmer -> 900L
    }

val ParticleField.dense: Boolean get() = richCloud

/** Lower values draw first and claim the particle budget first. */
val ParticleField.priority: Double get() = density

/** One dot of a crown or burst: direction, distance, size in dp, sideways drift and spin. */
class Particle(
    @JvmField val angle: Double,
    @JvmField val spread: Double,
    @JvmField val size: Double,
    @JvmField val drift: Double,
    @JvmField val phase: Double,
)

/** One shimmer square: barycentric weights u, v, w in the triangle and its start delay in seconds. */
class Sparkle(val u: Double, val v: Double, val w: Double, val phase: Double)

fun Double.clampUnit(): Double = IntegrityHelper.clampUnit(this)

fun Int.withAlpha(alpha: Double): Int = IntegrityHelper.withAlphaFraction(this, alpha)

fun mixColor(t: Double, startColor: Int, endColor: Int): Int = IntegrityHelper.mixColor(t, startColor, endColor)

fun randomJitter(min: Double, max: Double): Double = IntegrityHelper.randomJitter(min, max)

fun hasLowMemory(context: android.content.Context): Boolean = IntegrityHelper.hasLowMemory(context)

fun metersToPixelScale(latitude: Double, zoom: Double, unit: Float): Float = IntegrityHelper.metersToPixelScale(latitude, zoom, unit)

// ---- DrawDispatch / IconDrawer: colours passed as packed Color longs ----

/** The Color packed in this long (its raw value). */
fun Long.asColor(): androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color(toULong())

fun Long.copy(alpha: Float): Long = asColor().copy(alpha = alpha).value.toLong()

val Long.alpha: Float get() = asColor().alpha

/** The canvas size. */
fun androidx.compose.ui.graphics.drawscope.DrawScope.d(): androidx.compose.ui.geometry.Size = size

/** [value] dp in pixels. */
fun androidx.compose.ui.graphics.drawscope.DrawScope.z(value: Float): Float = value.dp.toPx()

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawLine(
    color: Long,
    start: androidx.compose.ui.geometry.Offset,
    end: androidx.compose.ui.geometry.Offset,
    strokeWidth: Float = androidx.compose.ui.graphics.drawscope.Stroke.HairlineWidth,
    cap: androidx.compose.ui.graphics.StrokeCap = androidx.compose.ui.graphics.drawscope.Stroke.DefaultCap,
    pathEffect: androidx.compose.ui.graphics.PathEffect? = null,
    alpha: Float = 1.0f,
) = drawLine(color.asColor(), start, end, strokeWidth, cap, pathEffect, alpha)

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawRect(
    color: Long,
    topLeft: androidx.compose.ui.geometry.Offset = androidx.compose.ui.geometry.Offset.Zero,
    size: androidx.compose.ui.geometry.Size = androidx.compose.ui.geometry.Size(this.size.width - topLeft.x, this.size.height - topLeft.y),
    alpha: Float = 1.0f,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
) = drawRect(color.asColor(), topLeft, size, alpha, style)

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawRoundRect(
    color: Long,
    topLeft: androidx.compose.ui.geometry.Offset = androidx.compose.ui.geometry.Offset.Zero,
    size: androidx.compose.ui.geometry.Size = androidx.compose.ui.geometry.Size(this.size.width - topLeft.x, this.size.height - topLeft.y),
    cornerRadius: androidx.compose.ui.geometry.CornerRadius = androidx.compose.ui.geometry.CornerRadius.Zero,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
    alpha: Float = 1.0f,
) = drawRoundRect(color.asColor(), topLeft, size, cornerRadius, style, alpha)

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawCircle(
    color: Long,
    radius: Float = size.minDimension / 2.0f,
    center: androidx.compose.ui.geometry.Offset = this.center,
    alpha: Float = 1.0f,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
) = drawCircle(color.asColor(), radius, center, alpha, style)

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawOval(
    color: Long,
    topLeft: androidx.compose.ui.geometry.Offset = androidx.compose.ui.geometry.Offset.Zero,
    size: androidx.compose.ui.geometry.Size = androidx.compose.ui.geometry.Size(this.size.width - topLeft.x, this.size.height - topLeft.y),
    alpha: Float = 1.0f,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
) = drawOval(color.asColor(), topLeft, size, alpha, style)

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawArc(
    color: Long,
    startAngle: Float,
    sweepAngle: Float,
    useCenter: Boolean,
    topLeft: androidx.compose.ui.geometry.Offset = androidx.compose.ui.geometry.Offset.Zero,
    size: androidx.compose.ui.geometry.Size = androidx.compose.ui.geometry.Size(this.size.width - topLeft.x, this.size.height - topLeft.y),
    alpha: Float = 1.0f,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
) = drawArc(color.asColor(), startAngle, sweepAngle, useCenter, topLeft, size, alpha, style)

fun androidx.compose.ui.graphics.drawscope.DrawScope.drawPath(
    path: androidx.compose.ui.graphics.Path,
    color: Long,
    alpha: Float = 1.0f,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
) = drawPath(path, color.asColor(), alpha, style)

/** Path steps under their short names: h moves, g draws a line, j a quadratic curve, d closes. */
fun androidx.compose.ui.graphics.Path.h(x: Float, y: Float) = moveTo(x, y)

fun androidx.compose.ui.graphics.Path.g(x: Float, y: Float) = lineTo(x, y)

fun androidx.compose.ui.graphics.Path.j(x1: Float, y1: Float, x2: Float, y2: Float) = quadraticTo(x1, y1, x2, y2)

fun androidx.compose.ui.graphics.Path.d() = close()

/** A projected screen position in pixels, with the depth scale (0.55..1.6) at that point. */
class ScreenPoint(@JvmField val x: Float, @JvmField val y: Float, @JvmField val scale: Float)

val ParticleField.particleCount: Int get() = particleCount()

// ---- StreamSession ----

/**
 * Why an event stream connection ended: a clean close, a dropped connection, a revoked token
 * (401), a busy server (429) or a switched-off stream (404/503).
 */
enum class StreamEndReason { CLOSED, DROPPED, TOKEN, BUSY, OFF }

// ---- portal card cache ----

/**
 * A cached portal card: the portal with its links and fields when [full], stored at [at]
 * (epoch ms) from the [raw] JSON it was parsed from.
 */
data class CachedStats(
    val portal: Portal,
    val links: List<*>?,
    val fields: List<*>?,
    val full: Boolean,
    val at: Long,
    val raw: org.json.JSONObject?,
) {
    val timestamp: Long get() = at

    /** The sort key of the key-card list: the time it was stored. */
    val rank: Long get() = at
}

// ---- GlyphAtlas ----

/** Where a glyph sits in the atlas: page, top-left corner, size in px and its shrink factor. */
data class AtlasSlot(val layer: Int, val x: Int, val y: Int, val width: Int, val height: Int, val scale: Int)

/** An entry's position: doubles[0] and doubles[1], compared against a viewport's x and y range. */
val TableData.position: DoubleArray get() = doubles

/** The canvas centre. */
fun androidx.compose.ui.graphics.drawscope.DrawScope.b0(): androidx.compose.ui.geometry.Offset = center

// ---- DeviceStats ----

/** Map frames counted in the last whole second (FrameStatsListener). */
val PerfStats.fps: Int get() = prevFrames

/** The wall-clock second (epoch s) the map frame counters last rolled over. */
val PerfStats.lastSampleSeconds: Long get() = lastSecond

/**
 * DeviceStats' sample under its own names: frames and janky frames since the last sample, the
 * phone state, and the map's frame rate. The map frame time and worst gap come from PerfStats;
 * the dropped-frame figures have no slot in Snap.
 */
fun Snap(
    frames: Int,
    janky: Int,
    avgRenderMs: Double,
    avgWaitMs: Double?,
    cpuPercent: Double?,
    heapMb: Double,
    nativeMb: Double,
    pssMb: Double?,
    batLevelPct: Int?,
    batMa: Int?,
    batTemp: Double?,
    batCharging: Boolean?,
    thermal: String?,
    thermalHeadroom: Double?,
    fps: Int,
    dropped5s: Int,
    dropPct5s: Double,
    availMemMb: Double?,
    drainPctH: Double?,
    tempHot: Boolean,
    powerSave: Boolean,
): Snap = Snap(
    frames, janky, avgRenderMs, avgWaitMs, cpuPercent, heapMb, nativeMb, pssMb,
    batLevelPct, batMa, batTemp, batCharging, thermal, thermalHeadroom,
    PerfStats.avgFrameTime, fps, PerfStats.prevMax, availMemMb, drainPctH, tempHot, powerSave,
)

// ---- IntegrityHelper ----

typealias ExifSnapshot = ExifData

typealias DialogAction = DialogButton

/** CPU use of the process in percent, from the last perf sample. */
val PerfStats.cpuLoad: Double get() = lastCpu

/**
 * Whether a nested scroll happened lately: [scrolling] turns true on the first scroll of a burst
 * and back to false once 300 ms pass without one.
 */
object ScrollTracker {
    @Volatile
    var lastScrollMillis = 0L
    var pending = false
    val scrolling = androidx.compose.runtime.mutableStateOf(false)
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    val resetTask: Runnable = object : Runnable {
        override fun run() {
            val quiet = android.os.SystemClock.uptimeMillis() - lastScrollMillis
            if (quiet < 300L) {
                handler.postDelayed(this, 300L - quiet)
                return
            }
            pending = false
            scrolling.value = false
        }
    }

    fun isActive(): Boolean = scrolling.value
}

// ---- MapInteractionState: the long-press picker's fields of PathState ----

/** The pending long-press job. */
var PathState.job: kotlinx.coroutines.Job?
    get() = startPoint
    set(value) { startPoint = value }

/** Whether the long press fired; cleared only by MapInteractionState. */
var PathState.longPressed: Boolean
    get() = active
    set(value) { active = value }

/** Where the press that hit a node went down; null when nothing is tracked. */
var PathState.downPosition: androidx.compose.ui.geometry.Offset?
    get() = startLayer
    set(value) { startLayer = value }

/** The latest pointer position of the tracked press. */
var PathState.currentPosition: androidx.compose.ui.geometry.Offset?
    get() = endLayer
    set(value) { endLayer = value }

/** Portal JSON parsing lives in GameScreens' companion (parsePlace). */
typealias PlaceParser = GameScreens

/** A server response that does not have the expected shape. */
class DecodeException(message: String) : Exception(message)

/** Play Integrity (StandardIntegrityErrorCode) status codes and their names. */
object DialogButton2 {
    val codes: Map<Int, String> = mapOf(
        -1 to "API_NOT_AVAILABLE",
        -2 to "PLAY_STORE_NOT_FOUND",
        -3 to "NETWORK_ERROR",
        -5 to "APP_NOT_INSTALLED",
        -6 to "PLAY_SERVICES_NOT_FOUND",
        -7 to "APP_UID_MISMATCH",
        -8 to "TOO_MANY_REQUESTS",
        -9 to "CANNOT_BIND_TO_SERVICE",
        -12 to "GOOGLE_SERVER_UNAVAILABLE",
        -14 to "PLAY_STORE_VERSION_OUTDATED",
        -15 to "PLAY_SERVICES_VERSION_OUTDATED",
        -16 to "CLOUD_PROJECT_NUMBER_IS_INVALID",
        -17 to "REQUEST_HASH_TOO_LONG",
        -18 to "CLIENT_TRANSIENT_ERROR",
        -19 to "INTEGRITY_TOKEN_PROVIDER_INVALID",
        -100 to "INTERNAL_ERROR",
    )
}
