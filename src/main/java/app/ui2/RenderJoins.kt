package app.ui2

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.graphics.drawscope.DrawScope

// Rendering joins for the Java classes: the map host that gates its draws on the marks overlay,
// the busy report of the main-thread watchdog, and DrawScope under the calls the canvas blocks use.

/** The layers a [MapHostView] holds; [overlay] is the marks surface whose drawn sequence gates draws. */
class MapHostLayers {
    @JvmField
    var overlay: MarkOverlayView? = null
}

/**
 * The view the map and its overlays sit in. While attached, [FrameTimingListener] holds a draw
 * until the overlay has drawn [gateSeq] for the gate set in [gateToken], within [frameBudgetMs].
 */
class MapHostView(ctx: Context) : FrameLayout(ctx) {
    @JvmField
    val layers = MapHostLayers()
    @JvmField
    var gateToken = 0L
    @JvmField
    var gateSeq = -1L
    @JvmField
    var gateStartNanos = 0L
    @JvmField
    var lastGateTimedOut = false
    @JvmField
    var frameBudgetMs = 16.0
    @JvmField
    var paused = false
    @JvmField
    var hidden = false
    @JvmField
    var detached = true

    private val frameTiming = FrameTimingListener(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        viewTreeObserver.addOnPreDrawListener(frameTiming)
    }

    override fun onDetachedFromWindow() {
        detached = true
        viewTreeObserver.removeOnPreDrawListener(frameTiming)
        super.onDetachedFromWindow()
    }
}

/**
 * The longest main-thread stall [MainThreadWatchdog] recorded, with its summary and stack, as the
 * late-frame report reads them under this object's lock.
 */
object BusyWatch {
    @JvmField
    var busyMs: Double? = null
    @JvmField
    var busyTag = "-"
    @JvmField
    var busyStack: Array<StackTraceElement> = emptyArray()

    fun describe(): String = MainThreadWatchdog.describe()
}

/**
 * A [DrawScope] with the short calls of the Java canvas blocks: [d] the size packed as two float
 * bits, [b] the density and [H] the draw context.
 */
class DrawScopeJ(private val scope: DrawScope) : DrawScope by scope {
    fun d(): Long = (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL)

    fun b(): Float = density

    fun H(): H2.m_2 = H2.m_2(drawContext)
}

/** The wind uniforms of the background shader: the wind vector and the six layer offsets. */
class WindParams(
    @JvmField val wind0: Float,
    @JvmField val wind1: Float,
    @JvmField val wind2: Float,
    @JvmField val wind3: Float,
    @JvmField val offsets: FloatArray?,
)

/** The uniforms of a shader background besides time and level: the background colour (packed) and the wind. */
class ShaderParams(
    @JvmField val background: Long,
    @JvmField val wind: WindParams?,
)
