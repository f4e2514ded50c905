package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The shapes of the bottom sheets. */
object SheetShapes {
    val top: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
}

fun Modifier.sheetClip(shape: Shape): Modifier = clip(shape)

/** The list of a panel draws inside the panel only. */
fun Modifier.panelListStyle(): Modifier = clipToBounds()

/** The soft tap of a panel that opens or closes. */
fun performPanelHaptic() = Haptics.playSoftTap()

/**
 * Hands the list's over-scroll to the panel: pulling down at the top of the list moves the panel
 * down, pushing up moves a lowered panel back first, and a fling on a lowered panel settles it.
 */
class PanelScrollConnection(
    private val panelHeightPx: Float,
    private val density: Float,
    private val onDismiss: () -> Unit,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val closing: MutableState<Boolean>,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val offset = offsetY.value
        if (available.y >= 0f || offset <= 0f) return Offset.Zero
        val target = (offset + available.y).coerceAtLeast(0f)
        scope.launch { offsetY.snapTo(target) }
        return Offset(0f, target - offset)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y <= 0f || source != NestedScrollSource.UserInput) return Offset.Zero
        val target = offsetY.value + available.y
        scope.launch { offsetY.snapTo(target) }
        return Offset(0f, available.y)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (offsetY.value <= 0f) return Velocity.Zero
        settlePanel(offsetY, panelHeightPx, density, scope, closing, onDismiss, available.y)
        return available
    }
}

/** The feed rows of the on-air panel; opening a row closes the panel first. */
@Suppress("UNCHECKED_CAST")
fun <T> LazyListScope.onAirEntries(
    entries: Sequence<T>,
    onSelect: (T) -> Unit,
    onOpen: (T) -> Unit,
    scope: CoroutineScope,
    offsetY: Animatable<Float, AnimationVector1D>,
    panelHeightPx: Float,
    density: Float,
    onDismiss: () -> Unit,
    closing: MutableState<Boolean>,
) {
    val list = entries.toList() as List<FeedItem>
    val row = ItemListContent(list, onSelect as (Int) -> Unit, onOpen as (Int) -> Unit, scope, offsetY, panelHeightPx, density, onDismiss, closing as MutableState<Any?>)
    items(list.size, key = { list[it].id }) { index -> with(row) { invoke(index) } }
}

/** The panel's close for the Java callers. */
object OnAirPanel {
    @JvmStatic
    fun launchCollapse(
        scope: CoroutineScope,
        closing: MutableState<Boolean>,
        offsetY: Animatable<Float, AnimationVector1D>,
        panelHeightPx: Float,
        density: Float,
        onDismiss: () -> Unit,
        dismiss: Boolean,
        velocity: Float,
    ) = closePanel(scope, closing, offsetY, panelHeightPx, density, onDismiss, dismiss, velocity)

    /** The end of a panel drag or fling ([settlePanel]), in the order the Java scroll handlers pass it. */
    @JvmStatic
    fun checkCollapse(
        offsetY: Animatable<Float, AnimationVector1D>,
        panelHeightPx: Float,
        density: Float,
        scope: CoroutineScope,
        closing: MutableState<Boolean>,
        onDismiss: () -> Unit,
        velocity: Float,
    ) = settlePanel(offsetY, panelHeightPx, density, scope, closing, onDismiss, velocity)

    /**
     * Moves the panel to [target] while it is dragged (as [PanelScrollConnection] does), kept
     * between fully open (0) and fully off ([panelHeightPx]); nothing moves once a close has begun.
     */
    @JvmStatic
    fun animateCollapse(
        scope: CoroutineScope,
        closing: MutableState<Boolean>,
        offsetY: Animatable<Float, AnimationVector1D>,
        panelHeightPx: Float,
        target: Float,
    ) {
        if (closing.value) return
        scope.launch { offsetY.snapTo(target.coerceIn(0f, maxOf(0f, panelHeightPx))) }
    }
}
