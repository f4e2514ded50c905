/*
 * Builds a bottom sheet that takes half of the available height above a tap-to-close backdrop, and
 * holds the functions that move it. The sheet's position is one Animatable offset, where 0 is
 * fully open and panelHeightPx is off-screen, paired with a closing flag. Backdrop taps, handle
 * taps and handle drags reach closePanel or settlePanel with that pair, and the same state is
 * passed to PanelScrollConnection and onAirEntries. Once closing is set, later close requests are
 * ignored and the backdrop is removed. onDismiss runs only after the slide-out animation finishes.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

import java.util.ArrayList

/**
 * panelHeightPx turns the half-height dp value into pixels; for example, maxHeight 800dp at
 * density 2.5 gives a 400dp sheet of 1000px. The offset, the closing flag and the scroll
 * connection are remembered without keys, so they keep the values from the first composition.
 */
fun <T> onAirPanelContent(
    density: Float,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    header: @Composable () -> Unit,
    items: ArrayList<T>,
    listVersion: Int,
    onSelect: (T) -> Unit,
    onOpen: (T) -> Unit,
    title: String
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val panelHeight = maxHeight * 0.5f
    val panelHeightPx = panelHeight.value * density
    val offsetY = remember { Animatable(0f) }
    val closing = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // Hands list over-scroll to the panel drag
    val scrollConnection = remember {
        PanelScrollConnection(panelHeightPx, density, onDismiss, offsetY, scope, closing)
    }
    if (!closing.value) {
        // Tapping the backdrop closes the panel
        Box(
            Modifier.fillMaxSize().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { closePanel(scope, closing, offsetY, panelHeightPx, density, onDismiss, true, 0f) }
            )
        )
    }
    Column(
        Modifier
            .align(Alignment.BottomCenter)
            .sheetClip(SheetShapes.top)
            .height(panelHeight)
            .offset { IntOffset(0, offsetY.value.roundToInt()) }
            .background(ThemeColors.currentTheme().surface.copy(alpha = 0.92f), RectangleShape)
            .border(1.dp, ThemeColors.currentTheme().textSecondary.copy(alpha = 0.5f), RectangleShape)
            // Swallows taps so they do not reach the backdrop
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {})
            .navigationBarsPadding()
            .padding(horizontal = 12.dp)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Collects the drag samples so the release velocity can be handed to settlePanel; it is
        // reset after each drag.
        val velocityTracker = remember { VelocityTracker() }
        val handleInteraction = remember { MutableInteractionSource() }
        // Accessibility label for the handle's click action, chosen by LocalizedText from the two
        // given strings.
        val collapseLabel = LocalizedText.localize(
            "\u0421\u0432\u0435\u0440\u043d\u0443\u0442\u044c \u044d\u0444\u0438\u0440",
            "Collapse the on-air panel"
        )
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 34.dp)
                .clickable(
                    interactionSource = handleInteraction,
                    indication = null,
                    onClickLabel = collapseLabel,
                    onClick = { closePanel(scope, closing, offsetY, panelHeightPx, density, onDismiss, true, 0f) }
                )
                .pointerInput(Unit) {
                    // Drags move the sheet at once with snapTo, clamped at 0 so it never rises
                    // above the open position; on release, settlePanel decides between dismissing
                    // and springing back.
                    detectVerticalDragGestures(
                        onDragEnd = {
                            settlePanel(offsetY, panelHeightPx, density, scope, closing, onDismiss, velocityTracker.calculateVelocity().y)
                            velocityTracker.resetTracking()
                        },
                        onVerticalDrag = { change, dragAmount ->
                            velocityTracker.addPointerInputChange(change)
                            scope.launch { offsetY.snapTo((offsetY.value + dragAmount).coerceAtLeast(0f)) }
                        }
                    )
                },
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Box(Modifier.fillMaxWidth().padding(top = 6.dp), contentAlignment = Alignment.Center) {
                // Drag handle
                Box(
                    Modifier
                        .width(40.dp)
                        .height(4.dp)
                        .background(ThemeColors.currentTheme().textSecondary.copy(alpha = 0.6f), RoundedCornerShape(2))
                )
            }
            Theme.styledText(title, 11, ThemeColors.currentTheme().textSecondary, true)
        }
        header()
        // A lazy view over items; it is not copied.
        val entries = items.asSequence()
        // Keyed on listVersion, so each new version the caller passes scrolls the list back to the
        // top, but only when there is at least one item.
        LaunchedEffect(listVersion) {
            if (entries.any()) listState.animateScrollToItem(0)
        }
        LazyColumn(
            Modifier.fillMaxWidth().weight(1f).nestedScroll(scrollConnection).panelListStyle(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // Rows get the same scope, offset, size and closing state as the handle.
            onAirEntries(entries, onSelect, onOpen, scope, offsetY, panelHeightPx, density, onDismiss, closing)
        }
    }
}

/**
 * Animates the sheet back to fully open unless a dismissal is already running.
 */
fun snapPanelBack(
    scope: CoroutineScope,
    closing: MutableState<Boolean>,
    offsetY: Animatable<Float, AnimationVector1D>,
    panelHeightPx: Float,
    density: Float
) {
    if (!closing.value) {
        scope.launch { offsetY.animateTo(0f) }
    }
}

/**
 * Example at density 2.5 with panelHeightPx 1000: offset 300 and velocity 1500 px/s project to
 * 600, which is more than 500, so the sheet dismisses. Any velocity above 1625 px/s dismisses from
 * any offset. An upward, negative velocity lowers the projection. Otherwise closePanel springs the
 * sheet back to 0 at the release velocity.
 */
fun settlePanel(
    offsetY: Animatable<Float, AnimationVector1D>,
    panelHeightPx: Float,
    density: Float,
    scope: CoroutineScope,
    closing: MutableState<Boolean>,
    onDismiss: () -> Unit,
    velocity: Float
) {
    // Dismiss when the projected offset passes half the panel or the fling is fast enough
    closePanel(
        scope, closing, offsetY, panelHeightPx, density, onDismiss,
        0.2f * velocity + offsetY.value > panelHeightPx / 2 || velocity > 650f * density,
        velocity
    )
}

/**
 * Shared path for both outcomes: a dismiss animates to panelHeightPx and then calls onDismiss, and
 * anything else animates back to 0. The velocity seeds the animation so a fling carries on
 * smoothly, while taps pass 0.
 */
fun closePanel(
    scope: CoroutineScope,
    closing: MutableState<Boolean>,
    offsetY: Animatable<Float, AnimationVector1D>,
    panelHeightPx: Float,
    density: Float,
    onDismiss: () -> Unit,
    dismiss: Boolean,
    velocity: Float
) {
    // A dismissal already under way wins, which also keeps repeated taps from calling onDismiss
    // twice or playing the haptic again.
    if (closing.value) {
        return
    }
    performPanelHaptic()
    if (dismiss) {
        // Set before the launch, so the backdrop drops out on the next recomposition and any later
        // call returns early.
        closing.value = true
    }
    scope.launch {
        // animateTo suspends until the target is reached, so onDismiss runs only once the sheet is
        // fully off-screen.
        offsetY.animateTo(if (dismiss) panelHeightPx else 0f, initialVelocity = velocity)
        if (dismiss) onDismiss()
    }
}
