package app.ui2

import android.graphics.PointF
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.coroutines.Continuation
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

// Joins for the Java map code.

/**
 * The map's screen mapping as seen from the window (MapPositionProvider mode 0): the transform,
 * the map view's window position it is measured from, and the tilt scale points are lifted by.
 */
class ScreenProjection(
    @JvmField val transform: GameComposables,
    @JvmField val windowX: Int,
    @JvmField val windowY: Int,
    @JvmField val tiltScale: Double,
) {
    /** Where a window point moves when lifted by the tilt scale; the point itself without a result. */
    fun map(point: PointF): PointF {
        val moved = transform.pointAt(tiltScale, point.x - windowX, point.y - windowY)
        return if (moved == null) point else PointF(moved.x + windowX, moved.y + windowY)
    }
}

/** The moderation charts' shared pieces: queueLabels caches the label text drawn per queue entry. */
object ComposeCharts {
    @JvmField val queueLabels: Lazy<HashMap<String, String>> = lazy { HashMap() }
}

/** Semantics blocks of the moderation radar; kind 4 marks the radar canvas as an image. */
class StateCollector5(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Image
    }
}

/**
 * The moderation radar's tap handler (MapOverlayContent): a tap becomes the (lat, lon) it shows,
 * on the scale ChartDrawer draws with (half the shorter side less 10 dp per 300 m), and is handed
 * to the callback held in [callbackState]; the completion argument is unused.
 */
class MapGestureHandler(
    private val origin: ModSub,
    private val metersPerDegreeLon: Double,
    private val callbackState: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) = scope.detectTapGestures(onTap = { offset ->
        val width = scope.size.width
        val height = scope.size.height
        val scale = (min(width, height) / 2 - with(scope) { 10.dp.toPx() }) / 300.0
        val lat = origin.lat - (offset.y - height / 2) / scale / 111320.0
        val lon = (offset.x - width / 2) / scale / metersPerDegreeLon + origin.lon
        // NaN and infinity (a zero scale) never reach the callback.
        if (abs(lat) <= Double.MAX_VALUE && abs(lon) <= Double.MAX_VALUE) {
            Haptics.playAmbientPulse()
            @Suppress("UNCHECKED_CAST")
            (callbackState.value as (Pair<Double, Double>) -> Unit)(Pair(lat, lon))
        }
    })
}

/** Map screens the Java recomposition callbacks call by this name. */
object MapScreens {
    /**
     * The options of a camera shot: its [label] and progress ([fraction] of [duration] ms); while the
     * camera permission is missing a chip asks for it. [index] and [mode] are unused.
     */
    @JvmStatic
    fun shotOptions(index: Int, vm: GameViewModel, mode: EmissionMode, label: String, duration: Long, requester: PermissionRequester, fraction: Float,
                    composer: Composer, changed: Int) = composeWith(composer) {
        spacedColumn {
            themeTextLine(label, bold = true)
            androidx.compose.material3.LinearProgressIndicator(progress = { fraction.coerceIn(0f, 1f) }, modifier = androidx.compose.ui.Modifier.fillMaxWidth())
            themeTextLine("${(duration * fraction / 1000).toInt()} / ${duration / 1000} s", dim = true)
            if (requester.granted.isEmpty()) Theme.chip(text = LocalizedText.localize("РАЗРЕШИТЬ", "ALLOW"), onClick = { requester.requestPermissions { Unit } })
        }
    }

    /**
     * A small map panel of a spot: its position with the radius around it drawn as a ring, its
     * coordinates and radius as text, and [content] over it.
     */
    @JvmStatic
    fun pinRadiusMap(lat: Double, lon: Double, radiusM: Double, modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) =
        composeWith(composer) {
            val palette = Theme.currentPalette()
            Box(modifier.fillMaxWidth().height(160.dp).background(palette.surface), contentAlignment = Alignment.Center) {
                Canvas(Modifier.fillMaxSize()) {
                    val ring = min(size.width, size.height) / 3
                    drawCircle(palette.accent.copy(alpha = 0.18f), ring)
                    drawCircle(palette.accent, ring, style = Stroke(1.dp.toPx()))
                    drawCircle(palette.stroke, 4.dp.toPx())
                }
                BasicText(
                    "%.5f, %.5f · %d m".format(lat, lon, radiusM.roundToInt()),
                    Modifier.align(Alignment.BottomCenter).padding(6.dp),
                    style = TextStyle(color = palette.textSecondary, fontSize = 11.sp),
                )
                content.invoke(currentComposer, 0)
            }
        }
}

/**
 * Grows [animatable] by the y half of the packed offset [delta] (NestedFlingHandler's post-scroll,
 * like FloatIncrementCoroutine); the completion argument is unused.
 */
class FloatValueUpdater(
    private val animatable: Animatable<Float, *>,
    private val delta: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        animatable.snapTo(animatable.value + OffsetUtil.y(delta))
    }
}

/**
 * Loads a batch of photo urls into the image cache one after another (OfflineRegionPrefetcher);
 * a failed photo is skipped. The prefetcher takes new batches again once this one is done.
 */
class BatchProcessor(
    private val urls: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        try {
            for (url in urls) {
                if (url is String) runCatching { ImageCache.loadBitmap(url) }
            }
        } finally {
            OfflineRegionPrefetcher.prefetching = false
        }
    }
}

/** Something a sideways swipe dismisses (DismissOnFlingConnection). */
interface Dismissible

/** A [Dismissible] that runs [onDismiss] when swiped away. */
class DismissibleImpl(private val onDismiss: () -> Unit) : Dismissible {
    fun onSwipeDismiss() = onDismiss()
}
