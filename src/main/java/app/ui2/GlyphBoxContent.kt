/*
 * Draws a square glyph board inside the available constraints and wires pointer input on it to
 * remembered actions that update the shared path, pointer and overlay states and submit the
 * finished path. Pointer events reach GlyphPointerHandler, which uses the trail reset, pointer
 * setter, overlay dismiss, view action and submit action built here. The board draws the current
 * path, or the last finished path when none is in progress. An overlay fades in over the board
 * only while no path of either kind is shown.
 */
package app.ui2

import actions.ListAction
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * Many of the state holders are captured once by remembered actions and are not remember keys, so
 * callers must pass the same instances on each recomposition for the actions to see updates.
 */
@Composable
fun BoxWithConstraintsScope.GlyphBoxContent(
    offsetX: Animatable<Float, AnimationVector1D>,
    portal: Portal,
    nodes: List<Any?>,
    scale: Float,
    path: SnapshotStateList<Any?>,
    view: View,
    scope: CoroutineScope,
    viewModel: GameViewModel,
    enabled: Boolean,
    sequence: List<Any?>,
    trail: SnapshotStateList<Any?>,
    trailState: MutableState<Any?>,
    pointer: MutableState<Offset?>,
    overlay: MutableState<OverlayInfo?>,
    lastInputTime: MutableLongState,
    progress: MutableIntState,
    submitted: MutableState<Any?>,
    history: SnapshotStateList<Any?>,
    startedAt: Long,
    result: MutableState<Any?>,
    attempts: MutableState<Any?>,
    feedback: MutableState<Any?>,
    lastPath: MutableState<List<Any?>>,
    solved: MutableState<Boolean>,
) {
    // The board takes the smaller side so it stays square and fits; a 360 by 640 dp space gives a
    // 360 dp board.
    val side = min(maxWidth, maxHeight)
    // The pixel size is used by the pointer handler; 360 dp at density 3 gives 1080 px.
    val sidePx = with(LocalDensity.current) { side.toPx() }
    // Reading offsetX.value here makes the board recompose and slide as the Animatable runs.
    val boardModifier = Modifier.size(side).offset(x = offsetX.value.dp)
    val portalId = portal.id

    // These actions have no keys, or only the view, so they are built once and keep the state
    // objects from the first composition.
    val onTrailReset = remember { ListAction(trail, 10, trailState) }
    val onPointerMove = remember { StateSetter(14, pointer) }
    val onViewAction = remember(view) { ViewAction(view, 0) }
    val onDismissOverlay = remember { StateAction(1, overlay) }
    // The submit action is rebuilt only when one of these keys changes; the other captured states
    // are taken from the composition that built it.
    val onSubmit = remember(scope, viewModel, enabled, view, portal, sequence, nodes, offsetX) {
        GlyphSubmitAction(
            path,
            trail,
            sequence,
            nodes,
            view,
            scope,
            lastInputTime,
            progress,
            viewModel,
            trailState,
            submitted,
            history,
            enabled,
            startedAt,
            result,
            portal,
            attempts,
            feedback,
            lastPath,
            overlay,
            solved,
            offsetX
        )
    }

    // The handler restarts only when portalId, sidePx, nodes, scale or onSubmit change. A rebuilt
    // onSubmit restarts it too.
    Box(
        modifier = boardModifier.pointerInput(
            portalId,
            sidePx,
            nodes,
            scale,
            onSubmit,
            block = GlyphPointerHandler(
                onTrailReset,
                path,
                onPointerMove,
                onDismissOverlay,
                scale,
                sidePx,
                onSubmit,
                nodes,
                onViewAction,
                null
            )
        )
    ) {
        // While nothing is being drawn, the last finished path is shown
        var points: List<Any?> = path.toList()
        if (points.isEmpty()) {
            points = lastPath.value
        }
        val pointerValue = pointer.value
        // A solved board draws its lines in the theme accent colour; otherwise the stroke colour
        // is used.
        val lineColor = if (solved.value) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().stroke
        // Highlighting follows the shown points, so nodes on the last finished path stay
        // highlighted after release.
        val highlighted = highlightedNodes(points, nodes)

        GlyphBoard(
            nodes,
            points,
            pointerValue,
            lineColor,
            highlighted = highlighted,
            scale = scale
        )

        val overlayInfo = overlay.value
        // This state is remembered once and shared by every overlay, so it keeps its content
        // between overlays.
        val overlayState = remember { mutableStateOf<Any?>(null) }
        // The effect restarts each time overlayInfo changes; the effect object is rebuilt for that
        // new value.
        LaunchedEffect(overlayInfo, remember(overlayInfo) { OverlayEffect(overlayInfo, overlayState, null) })
        // The overlay is shown only when an overlay exists and both the live path and the last
        // path are empty, so any drawn path hides it. It fades in over 100 ms and out over 300 ms.
        AnimatedVisibility(
            visible = overlayInfo != null && path.isEmpty() && lastPath.value.isEmpty(),
            enter = fadeIn(animationSpec = tween(100)),
            exit = fadeOut(animationSpec = tween(300)),
            content = OverlayContent(overlayInfo, overlayState, nodes, scale)
        )
    }
}
