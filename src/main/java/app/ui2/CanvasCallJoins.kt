package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import java.io.File

// Java-callable forms of the drawing, geometry and colour calls that the Java canvas blocks make.
// Compose passes Offset, Size and Color as packed longs and names their functions with hashed
// suffixes that Java cannot call; these take and return the packed longs.

/**
 * A [DrawScope] as the Java canvas blocks use it: dp to px for plain numbers, the size as a packed
 * long, and rectangle and line calls in the compiled default-argument form (the mask marks which
 * trailing arguments take their defaults).
 */
class DrawingScope(private val scope: DrawScope) : DrawScope by scope {
    fun toPx(dp: Int): Float = dp.dp.toPx()

    fun toPx(dp: Float): Float = dp.dp.toPx()

    fun size(): Long = OffsetUtil.of(size.width, size.height)

    /** The size as a packed long (width high, height low), under the name the Java blocks call. */
    fun d(): Long = size()

    /** The density (pixels per dp). */
    fun b(): Float = density

    /** [dp] in pixels. */
    fun z(dp: Int): Float = toPx(dp)

    /** [dp] in pixels. */
    fun z(dp: Float): Float = toPx(dp)

    /** The draw context, for a transformed draw (see [H2.m_2]). */
    fun H(): H2.m_2 = H2.m_2(drawContext)

    /** The centre of the drawing area as a packed offset. */
    fun b0(): Long = OffsetUtil.of(center.x, center.y)

    companion object {
        /** drawRect(color, topLeft, size, alpha, style); mask bit 3 = default alpha, bit 4 = default style. */
        @JvmStatic
        fun drawRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, style: StrokeOptions?, mask: Int) {
            scope.drawRect(
                color = Color(color.toULong()),
                topLeft = OffsetUtil.toOffset(topLeft),
                size = Size(OffsetUtil.x(size), OffsetUtil.y(size)),
                alpha = if (mask and 8 != 0) 1.0f else alpha,
                style = if (mask and 16 != 0) Fill else style?.toStyle() ?: Fill,
            )
        }

        /** drawLine(color, start, end, strokeWidth); mask bit 3 = default width (hairline). */
        @JvmStatic
        fun drawLine(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, mask: Int) {
            scope.drawLine(
                color = Color(color.toULong()),
                start = OffsetUtil.toOffset(start),
                end = OffsetUtil.toOffset(end),
                strokeWidth = if (mask and 8 != 0) Stroke.HairlineWidth else strokeWidth,
            )
        }
    }
}

/**
 * The arguments of a [Stroke] in its compiled default-argument form: cap and join are the ordinals
 * of [StrokeCap] and [StrokeJoin]; mask bits 1..4 mark miter, cap, join and path effect as default.
 */
open class StrokeOptions(
    val width: Float,
    val miter: Float,
    val cap: Int,
    val join: Int,
    val pathEffect: PathEffect?,
    val mask: Int,
) {
    fun toStyle(): DrawStyle = Stroke(
        width = width,
        miter = if (mask and 2 != 0) Stroke.DefaultMiter else miter,
        cap = if (mask and 4 != 0) Stroke.DefaultCap else strokeCap(cap),
        join = if (mask and 8 != 0) Stroke.DefaultJoin else strokeJoin(join),
        pathEffect = if (mask and 16 != 0) null else pathEffect,
    )

    private fun strokeCap(ordinal: Int) = when (ordinal) {
        1 -> StrokeCap.Round
        2 -> StrokeCap.Square
        else -> StrokeCap.Butt
    }

    private fun strokeJoin(ordinal: Int) = when (ordinal) {
        1 -> StrokeJoin.Round
        2 -> StrokeJoin.Bevel
        else -> StrokeJoin.Miter
    }
}

/** Offsets packed into a long: x in the high 32 bits, y in the low 32 bits (as float bits). */
object OffsetUtil {
    @JvmStatic
    fun of(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    @JvmStatic
    fun y(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

    fun toOffset(packed: Long): Offset = Offset(x(packed), y(packed))

    /** The packed long of a boxed [Offset] (as Java holds it in lists and pairs). */
    @JvmStatic
    fun packed(offset: Any): Long = (offset as Offset).let { of(it.x, it.y) }

    /** The packed long of a boxed [Offset], as Java callers hold it. */
    @JvmStatic
    fun packed(offset: Offset): Long = of(offset.x, offset.y)

    /** A packed long boxed as an [Offset], for Java callers that store or return one. */
    @JvmStatic
    fun box(packed: Long): Any = toOffset(packed)

    /** The sum of two packed offsets, packed (Offset.plus). */
    @JvmStatic
    fun plus(a: Long, b: Long): Long = of(x(a) + x(b), y(a) + y(b))
}

/** Height of a size packed like an offset (width high, height low). */
object SizeMeasure {
    @JvmStatic
    fun height(size: Long): Float = OffsetUtil.y(size)
}

object ColorUtils {
    /** [color] (a packed Compose colour) with its alpha replaced by [alpha]. */
    @JvmStatic
    fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}

object FileUtils {
    /** The whole file as UTF-8 text. */
    @JvmStatic
    fun readText(file: File): String = file.readText()
}

object StringBuilders {
    /** Appends [value] and then [suffix], and returns the built string. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()
}

/** The ambient haptic pulse under the name the Java callers use (the same as [Haptics.playAmbientPulse]). */
object GameEffects2 {
    @JvmStatic
    fun playAmbientPulse() = Haptics.playAmbientPulse()
}

/**
 * The view that runs a [FrameAnimationRunner] on its animation frames, and the runner it runs now
 * (the same pair as [HostViewState], under the name the runner uses).
 */
class FrameHost(@JvmField val view: android.view.View) {
    /** Cleared by the runner when it finishes, unless a newer runner has replaced it. */
    @JvmField
    var runner: FrameAnimationRunner? = null
}

// The suspend blocks that the Java dispatchers construct by these names, each with the (unused)
// continuation argument of their compiled form; each runs the Kotlin function of the same job.

/** Reviews [pack] in [store] (see [ItemLoader]), as a block handed to the store's callback. */
class ItemLoader(
    private val store: GlyphSetStore,
    private val pack: UserPack,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Unit {
    override suspend fun invoke() = ItemLoader(store, pack)
}

/** Reconnects and then clears [busyState] (see [resetFlagCoroutine2]). */
class ResetFlagCoroutine2(
    private val owner: GameViewModel,
    private val busyState: androidx.compose.runtime.MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = owner.resetFlagCoroutine2(busyState)
}

/** Streams the data again and then clears [wasLoading] (see [clearFlagCoroutine]). */
class ClearFlagCoroutine(
    private val owner: GameViewModel,
    private val wasLoading: androidx.compose.runtime.MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = clearFlagCoroutine(owner, wasLoading)
}

/** Drops [capsule] (or gives it to [toPlayer]) and runs [onDone] on success (see [dropCapsule]). */
class DropCapsuleCoroutine(
    private val game: GameViewModel,
    private val capsule: ItemBox,
    private val toPlayer: String?,
    private val onDone: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = dropCapsule(game, capsule, toPlayer, onDone)
}

/** Creates a capsule of the kind [entry] names (see [capsuleCreate]). */
class CapsuleCreate(
    private val api: GameViewModel,
    private val entry: CodeEntry,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        capsuleCreate(api, CapsuleCodeBtn(entry.code)).invoke()
    }
}

/** Fades the alpha to 0 (see [AlphaFadeJob]), as the Java coroutine launches it. */
class AlphaFadeCoroutine(
    private val animatable: androidx.compose.animation.core.Animatable<Float, *>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = AlphaFadeJob(animatable).run()
}

/** [GameViewModel.pickupPile] in the two-argument form the pile job calls. */
suspend fun pickupPile(game: GameViewModel, pile: Pile): Boolean = game.pickupPile(pile)

/**
 * A one-argument callback that puts its argument into [state]: a busy flag (21), the picked spot
 * (22), the map position (13). [kind] names the call site.
 */
@Suppress("UNCHECKED_CAST")
fun ToggleAction(@Suppress("UNUSED_PARAMETER") kind: Int, state: androidx.compose.runtime.MutableState<*>): (Any?) -> Unit =
    { value -> (state as androidx.compose.runtime.MutableState<Any?>).value = value }

/** The tap feedback of the stamp count hint: the haptics level and a soft tap (see [Haptics]). */
object TapFeedback {
    @JvmField
    val state: androidx.compose.runtime.MutableState<HapticsLevel> = Haptics.levelState

    @JvmStatic
    fun trigger() = Haptics.playSoftTap()
}

/**
 * Hides the stamp count hint ([shown]) a while after the tap that showed it, unless a later tap
 * ([base] moved past [tap]) showed it again.
 */
class TapCounterCoroutine(
    private val tap: Int,
    private val base: androidx.compose.runtime.MutableIntState,
    private val shown: androidx.compose.runtime.MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        kotlinx.coroutines.delay(HINT_MILLIS)
        if (base.intValue == tap) shown.value = false
    }

    private companion object {
        const val HINT_MILLIS = 4000L
    }
}

/** The performance flags under the name the camera listener records them by (see [PerfStats]). */
object PerfTracker {
    fun addFlags(flags: Int) = PerfStats.addFlags(flags)
}

object VelocityTrackerUtil {
    /** The vertical velocity that [tracker] measured, unbounded (Float.MAX_VALUE on both axes). */
    @JvmStatic
    fun verticalVelocity(tracker: androidx.compose.ui.input.pointer.util.VelocityTracker): Float =
        tracker.calculateVelocity(androidx.compose.ui.unit.Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).y
}

/** Error reports of the map frame diagnostics under the name they use (see [Telemetry.recordError]). */
object DiagnosticsLog {
    fun report(signature: String, message: String, stack: Array<StackTraceElement>) =
        Telemetry.recordError(signature, message, stack)
}
