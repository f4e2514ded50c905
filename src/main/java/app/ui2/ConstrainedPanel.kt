package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * A panel that slides up from the bottom and rests at one of its anchors. Its offset Animatable holds
 * the panel's visible height in px (a downward drag lowers it); the anchors list gives the resting
 * heights, each a fraction of the container height (values up to 1) or a height in px, and the
 * MutableIntState the index of the anchor it rests at. A back gesture ([MarkerAnimation]), a drag or
 * fling ([SwipeNestedScrollHandler], [SuspendDrawFunction]) and a key change ([ChangeObserverJob])
 * move it through these calls. While its dismissing flag is set, drags and back progress are ignored.
 */
object ConstrainedPanel {
    /** A fling faster than this (dp per second) moves to the next anchor in its direction. */
    private const val FLING_DP_PER_SECOND = 400f

    /** How hard a pull past the limit is resisted (0..1, lower is stiffer). */
    private const val RESISTANCE = 0.55f

    /** True when [flag] holds true (null or false are clear). */
    @JvmStatic
    fun isFlagSet(flag: MutableState<*>): Boolean = flag.value == true

    /** The visible height, in px, of the anchor at [index] for a container [heightPx] tall. */
    @JvmStatic
    fun targetOffset(anchors: List<*>, index: MutableIntState, heightPx: Float): Float =
        anchorHeight(anchors, index.intValue, heightPx)

    private fun anchorHeight(anchors: List<*>, index: Int, heightPx: Float): Float {
        if (anchors.isEmpty()) return heightPx
        val anchor = anchors[index.coerceIn(0, anchors.size - 1)]
        val value = (anchor as? Number)?.toFloat() ?: return heightPx
        return if (value <= 1f) value * heightPx else value
    }

    /**
     * Up to [limit] the value is returned as it is; past it the pull is resisted, approaching
     * [limit] + [extent] but never reaching it.
     */
    @JvmStatic
    fun applyResistance(limit: Float, extent: Float, value: Float): Float {
        if (value <= limit) return value
        if (extent <= 0f) return limit
        val over = value - limit
        return limit + (1f - 1f / (over * RESISTANCE / extent + 1f)) * extent
    }

    /**
     * Ends a drag or fling released at [velocity] (px per second, positive downward): clears
     * [dragging], then either closes the panel (pulled more than [dismissDistance] below the lowest
     * anchor, or flung down from it) or animates it to the anchor the release points at, storing that
     * anchor in [index] and telling [onIndexChange]. [session] (the panel's back-gesture session) is
     * passed by the callers but a settle needs nothing from it.
     */
    @JvmStatic
    fun settle(
        offset: Animatable<Float, AnimationVector1D>,
        dismissDistance: Float,
        density: Density,
        @Suppress("UNUSED_PARAMETER") session: MapSessionState?,
        scope: CoroutineScope,
        anchors: List<*>,
        dragging: MutableState<Boolean>,
        dismissing: MutableState<Boolean>,
        limit: Float,
        heightPx: Float,
        index: MutableIntState,
        spec: AnimationSpec<Float>,
        onIndexChange: (Any?) -> Unit,
        visible: MutableState<Boolean>,
        scrim: Animatable<Float, AnimationVector1D>,
        onDismiss: () -> Unit,
        velocity: Float,
    ) {
        dragging.value = false
        if (isFlagSet(dismissing)) return
        val current = offset.value
        val heights = (0 until maxOf(anchors.size, 1)).map { anchorHeight(anchors, it, heightPx) }
        val lowest = heights.min()
        val flingPx = with(density) { FLING_DP_PER_SECOND.dp.toPx() }
        val target: Int? = when {
            current < lowest - dismissDistance -> null
            velocity > flingPx -> heights.indices.filter { heights[it] < current - 0.5f }.maxByOrNull { heights[it] }
            velocity < -flingPx -> heights.indices.filter { heights[it] > current + 0.5f }.minByOrNull { heights[it] }
                ?: heights.indices.maxBy { heights[it] }
            else -> heights.indices.minBy { abs(heights[it] - current) }
        }
        if (target == null) {
            dismiss(onIndexChange, scope, dismissing, visible, offset, scrim, onDismiss, anchors, heightPx, spec, index, -velocity)
            return
        }
        if (index.intValue != target) {
            index.intValue = target
            onIndexChange(target)
        }
        scope.launch { offset.animateTo(heights[target], spec, -velocity) }
    }

    /**
     * Closes the panel: sets [dismissing], slides [offset] down to 0 (starting at [velocity], px per
     * second, in offset terms) while [scrim] fades to 0, then hides it ([visible] false), puts it back
     * at its first anchor, reports -1 (no anchor) to [onIndexChange], clears [dismissing] and calls
     * [onDismiss]. Does nothing while a dismiss is already running.
     */
    @JvmStatic
    fun dismiss(
        onIndexChange: (Any?) -> Unit,
        scope: CoroutineScope,
        dismissing: MutableState<Boolean>,
        visible: MutableState<Boolean>,
        offset: Animatable<Float, AnimationVector1D>,
        scrim: Animatable<Float, AnimationVector1D>,
        onDismiss: () -> Unit,
        anchors: List<*>,
        heightPx: Float,
        spec: AnimationSpec<Float>,
        index: MutableIntState,
        velocity: Float,
    ) {
        if (isFlagSet(dismissing)) return
        dismissing.value = true
        scope.launch {
            val fade = launch { scrim.animateTo(0f, spec) }
            offset.animateTo(0f, spec, velocity)
            fade.join()
            visible.value = false
            index.intValue = 0
            onIndexChange(-1)
            dismissing.value = false
            onDismiss()
        }
    }

    /** [dismiss] with no release velocity, in the argument order of its Java callers. */
    @JvmStatic
    fun dismissNow(
        heightPx: Float,
        onDismiss: () -> Unit,
        onIndexChange: (Any?) -> Unit,
        offset: Animatable<Float, AnimationVector1D>,
        scrim: Animatable<Float, AnimationVector1D>,
        spec: AnimationSpec<Float>,
        scope: CoroutineScope,
        anchors: List<*>,
        dismissing: MutableState<Boolean>,
        visible: MutableState<Boolean>,
        index: MutableIntState,
    ) = dismiss(onIndexChange, scope, dismissing, visible, offset, scrim, onDismiss, anchors, heightPx, spec, index, 0f)
}
