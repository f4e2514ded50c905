package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

// Names the ui2 files use for things that stand elsewhere under another name.

/** The coroutine scope under the name its callers give it. */
typealias LocationScope = kotlinx.coroutines.CoroutineScope

/** Text helpers of [Theme] under the names the item rows call. */
object TextKit {
    fun textStyle(size: Number, bold: Boolean): TextStyle = Theme.textStyle(size, bold)

    /** The compiled call form of [Theme.styledText]. */
    fun AutoText(text: String, size: Number, color: Color, bold: Boolean, modifier: Modifier?, maxLines: Int, textAlign: TextAlign?, letterSpacing: Float, extraBold: Boolean, composer: Composer, changed: Int, defaults: Int) =
        Theme.styledText(text, size, color, bold, modifier, maxLines, textAlign, letterSpacing, extraBold, composer, changed, defaults)

    /** The same, with the colour as a packed Compose colour value. */
    fun AutoText(text: String, size: Number, color: Long, bold: Boolean, modifier: Modifier?, maxLines: Int, textAlign: TextAlign?, letterSpacing: Float, extraBold: Boolean, composer: Composer, changed: Int, defaults: Int) =
        AutoText(text, size, Color(color.toULong()), bold, modifier, maxLines, textAlign, letterSpacing, extraBold, composer, changed, defaults)
}

/** The font size that fits a text into a width; see [shrinkFontSize]. */
object FontFit {
    fun fitSize(text: String, width: Float, start: Float, scale: Float): Float = shrinkFontSize(text, width, start, scale)
}

/** One cell's colour, each channel 0..1 (values above 1 are clamped when drawn). */
class CellColor(val red: Double, val green: Double, val blue: Double)

/** Two floats packed into one Long, x in the high 32 bits and y in the low 32 bits. */
class FloatPair(val packed: Long) {
    val x: Float get() = xOf(packed)
    val y: Float get() = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

    companion object {
        @JvmStatic
        fun xOf(packed: Long): Float = Float.fromBits((packed shr 32).toInt())
    }
}

/** A count kept in a long state (elapsed seconds, frame times). */
typealias ElapsedClock = MutableLongState

/** The per-frame step that stores the frame time in a long state; see [TimeSyncCallback]. */
typealias PollStep = TimeSyncCallback

/** A list the screens only test for emptiness, clear and hand on. */
typealias MessageList = MutableList<*>

/** The pointer-input scope under the name the gesture bodies give it. */
typealias DensityScope = PointerInputScope

/** One link target shown on the link map: its portal and candidate, where it is drawn and how. */
class ToggleState(
    @JvmField val portal: Portal,
    @JvmField val candidate: LinkCandidate,
    // The screen point, packed as an Offset's two floats.
    @JvmField val point: Long,
    val offset: Offset?,
    @JvmField val enabled: Boolean,
    @JvmField val disabled: Boolean,
    @JvmField val hidden: Boolean,
    @JvmField val excluded: Boolean,
    @JvmField val blocked: Boolean,
) {
    /** A blocked target gets no status text. */
    @JvmField
    val locked: Boolean = blocked

    /** Status text of a target that cannot be linked; null otherwise. */
    @JvmField
    val label: String? = if (disabled) LocalizedText.localize("Недоступна", "Unavailable") else null

    val position: Offset
        get() = Offset(Float.fromBits((point shr 32).toInt()), Float.fromBits((point and 0xFFFFFFFFL).toInt()))
}

/** Which holder owns the long-press at the moment; one at a time. */
object ExclusiveState {
    val ownerTag: MutableState<String?> = mutableStateOf(null)
    val ownerData: MutableState<Any?> = mutableStateOf(null)
    var claimed: Boolean = false

    /** The press ended: nobody owns it any more. */
    fun release() {
        ownerTag.value = null
    }
}

/** Text cut for dialog fields; see [StringUtils.truncate]. */
object DialogBody {
    fun truncate(text: String, max: Int): String = StringUtils.truncate(max, text)
}

/** How an item is handed over in the transfer picker; the item actions carry MOVE. */
typealias TransferMode = ItemAction

/** The clip colours of a plate; the same as [CellColor]. */
typealias RgbColor = CellColor

/** A photo waiting in the send queue; see [PhotoJob]. */
typealias PendingPhoto = PhotoJob

/** Where the level wave stands: rising, at its peak, or past it. */
enum class PeakPhase { RISE, PEAK, OVER }

/**
 * Particles of a burst, one index per particle: base offset (ax, ay), direction (bx, by), sideways
 * spread, travel scale and size group 0..2.
 */
class ParticleSet(
    val ax: FloatArray,
    val ay: FloatArray,
    val bx: FloatArray,
    val by: FloatArray,
    val spread: FloatArray,
    val scale: FloatArray,
    val group: IntArray,
)

/** The item picked from a fan of stacked items: its id and the fan's bounds. */
class PopularityEntry(val id: Int, val bounds: androidx.compose.ui.geometry.Rect, val size: Int, val clearOnTouch: Boolean = false)

/** A batch of item codes the screens place or count together. */
class BatchRequest(@JvmField val codes: List<String>)

/** The camera start-up states under the name the camera effect uses. */
typealias InitState = PermissionState

/** Whether a player is shown by call sign or by faction. */
enum class NameMode { NICK, FACTION }

/** A button's caption: the title, and under it a smaller subtitle when there is one. */
@Composable
fun ButtonLabel(title: String, subtitle: String?, color: Color, bold: Boolean, letterSpacing: Float, subtitleSpacing: Float) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Theme.styledText(title, 14, color, bold = bold, maxLines = 1, letterSpacing = letterSpacing)
        if (subtitle != null) {
            Theme.styledText(subtitle, 11, color.copy(alpha = 0.8f), maxLines = 1, letterSpacing = subtitleSpacing)
        }
    }
}

/** Plain one-style text for the slot badges, and the texts some screens share. */
object UiText {
    @Composable
    operator fun invoke(
        text: String?,
        size: Number,
        color: Color,
        modifier: Modifier = Modifier,
        maxLines: Int = Int.MAX_VALUE,
        fill: Boolean = false,
        textAlign: TextAlign? = null,
    ) = Theme.styledText(text ?: "", size, color, modifier = if (fill) modifier.fillMaxWidth() else modifier, maxLines = maxLines, textAlign = textAlign)

    @Composable
    operator fun invoke(
        text: String?,
        size: TextUnit,
        color: Color,
        modifier: Modifier = Modifier,
        maxLines: Int = Int.MAX_VALUE,
        fill: Boolean = false,
        textAlign: TextAlign? = null,
    ) = invoke(text, size.value, color, modifier, maxLines, fill, textAlign)

    fun cancelButtonText(): String = Messages.cancelButtonText()

    fun reportReceivedMessage(id: Int): String = LocalizedText.localize("Сообщение принято · №$id", "Message received · #$id")
}

/** Plural forms and durations for the spot and parcel texts; see [Strings] and [Messages]. */
object Formatting {
    fun plural(count: Int, one: String, few: String, many: String): String = Strings.pluralForm(count, one, few, many)

    fun pluralForm(count: Int, one: String, few: String, many: String): String = Strings.pluralForm(count, one, few, many)

    fun formatDuration2(seconds: Number): String = Messages.formatDuration2(seconds.toDouble())

    fun formatDuration4(seconds: Number): String = Messages.formatDuration4(seconds.toDouble())

    /** The server's detail line of an upload, or null when it sent none. */
    fun uploadDetailText(detail: String?): String? = detail?.takeIf { it.isNotBlank() }

    /** The text a text source gives, else [fallback]. */
    fun errorText(source: Any?, fallback: String): String = ((source as? () -> Any?)?.invoke() as? String) ?: fallback
}

/** Colour, number and cache-file helpers; see [IntegrityHelper] and [Messages]. */
object MathUtil {
    fun withAlphaValue(color: Int, alpha: Double): Int = IntegrityHelper.withAlphaValue(color, alpha)

    fun toArgb(red: Double, green: Double, blue: Double, alpha: Double): Int = IntegrityHelper.toArgb(red, green, blue, alpha)

    fun format(value: Double): String = Messages.formatNumber(value)

    fun cacheFileFor(id: String): java.io.File = IntegrityHelper.cacheFileFor(id)
}

/** View helpers of the map and the zoomable views; see [IntegrityHelper] and [GameScreens3]. */
object UiUtils {
    fun colorToRgbaString(color: Int): String = IntegrityHelper.colorToRgbaString(color)

    fun isLowPerformance(context: android.content.Context): Boolean = IntegrityHelper.hasLowMemory(context)

    /** [sizeState] holds the view's side as a Float. */
    @Suppress("UNCHECKED_CAST")
    fun scaledOffset(sizeState: MutableState<*>, offset: Offset, scale: Float): Offset = GameScreens3.scaledOffset(sizeState as MutableState<Float>, offset, scale)
}

/** Theme colours as ARGB ints, and the graphics layer the animated content draws into. */
object ThemeHelper {
    /** The compiled call form of [rememberGraphicsLayer]. */
    fun values(composer: Composer): GraphicsLayer {
        val content: @Composable () -> GraphicsLayer = { rememberGraphicsLayer() }
        @Suppress("UNCHECKED_CAST")
        return (content as (Composer, Int) -> GraphicsLayer)(composer, 0)
    }

    /** A colour's packed Compose value as ARGB. */
    fun rgb(value: Long): Int = Color(value.toULong()).toArgb()

    fun resolveColor(color: Color): Int = color.toArgb()
}

/** Placement maths of the map callouts. */
object GeometryUtils {
    /**
     * [center] moved so that a box [width] wide around it stays inside [area], 8dp from its sides;
     * vertically the centre stays within the area. An area narrower than the box keeps its middle.
     */
    fun clampToArea(area: androidx.compose.ui.geometry.Rect, width: Float, density: Float, center: Offset): Offset {
        val edge = 8f * density
        val minX = area.left + width / 2f + edge
        val maxX = area.right - width / 2f - edge
        val x = if (minX > maxX) (area.left + area.right) / 2f else center.x.coerceIn(minX, maxX)
        val y = if (area.top > area.bottom) area.top else center.y.coerceIn(area.top, area.bottom)
        return Offset(x, y)
    }

    /**
     * The point at [t] (0..1) along the stem from [anchor] to [tip]: on the quadratic curve bent
     * by [control], or on the straight line when there is none.
     */
    fun pointAlong(control: Offset?, anchor: Offset, tip: Offset, t: Float): Offset {
        if (control == null) return Offset(anchor.x + (tip.x - anchor.x) * t, anchor.y + (tip.y - anchor.y) * t)
        val u = 1f - t
        return Offset(
            u * u * anchor.x + 2f * u * t * control.x + t * t * tip.x,
            u * u * anchor.y + 2f * u * t * control.y + t * t * tip.y,
        )
    }
}

/** A spot of the spot picker: a portal. */
typealias SpotInfo = Portal

/** A take, put or drop chosen in the item sheet, with the picked counts per item key. */
class PendingAction(val action: Any?, val items: Map<String, Int>)

/**
 * The item pickers' shared selection: the selected item id [current], whether any item carries a
 * marker, the chosen pencil [key], [stateSetter] that picks a pencil key and [callback] that
 * clears the selection.
 */
class Listener(
    @JvmField val current: Int?,
    @JvmField val hasMarked: Boolean,
    @JvmField val key: String?,
    @JvmField val stateSetter: (Any?) -> Unit,
    @JvmField val callback: (Any?) -> Unit,
) {
    /** Sets or clears the selection; the pickers hand it the clearing callback. */
    val setter: (Any?) -> Unit get() = callback
}
