/*
 * Shows a stack of screens kept in a MutableState list: the last entry is drawn through
 * screenContent, and rootContent is drawn when the list is empty. Pushes and pops slide in a
 * direction picked by comparing the list size with the size at the previous composition. While the
 * path is non-empty, goBack and the path are registered in the Widgets back locals. goBack slides
 * the top screen right over the one beneath, then pops it with popLast. showSuggestionHeader turns
 * a drag on a left-edge strip into either a back call or another action.
 */
package app.ui2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Defaults to a no-op; showPathContent provides goBack to each displayed screen and a fresh no-op
 * to the screen drawn beneath a swipe.
 */
val defaultSaver: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { {} }

@Composable
fun showPathContent(
    path: MutableState<List<Any?>>,
    label: String,
    rootContent: @Composable () -> Unit,
    screenContent: @Composable (Any?) -> Unit,
) {
    // A null top means the path is empty, so the root content is the one shown.
    val top = path.value.lastOrNull()
    val scope = rememberCoroutineScope()
    // Fraction of the width that the swiped screen has moved, from 0 to 1; for example, 0.5 on a
    // 1080 px box gives a translationX of 540 px.
    val swipeOffset = remember { Animatable(0f) }
    // The screen that is currently being swiped away, if any.
    val revealed = remember { mutableStateOf<Any?>(null) }
    val swiping = remember { mutableStateOf(false) }
    // Starts at 1 so the translation product has a value before the first layout; onSizeChanged
    // replaces it with the real pixel width.
    val width = remember { mutableIntStateOf(1) }
    // Remembered without keys, so it keeps the scope and path from the first composition.
    val goBack = remember<() -> Unit> {
        {
            scope.launch {
                // The underlay and the translation are both keyed on revealed, so it is set before
                // the animation starts.
                revealed.value = path.value.lastOrNull()
                // Makes AnimatedContent use no transition for the pop below, because the swipe has
                // already moved the screen off.
                swiping.value = true
                swipeOffset.animateTo(1f)
                popLast(path)
                // The snap happens after the pop, so the new top is not drawn shifted.
                swipeOffset.snapTo(0f)
                revealed.value = null
            }
        }
    }
    val backHandler = Widgets.LocalBackHandler.current
    val backPath = Widgets.LocalBackPath.current
    // Keyed on emptiness, so it runs again only when the path switches between empty and
    // non-empty. Dispose clears each local only if it still holds this host's own value (===),
    // which leaves another host's registration in place.
    DisposableEffect(top != null) {
        if (top != null) {
            backHandler.value = goBack
            backPath.value = path
        }
        onDispose {
            if (backHandler.value === goBack) {
                backHandler.value = null
            }
            if (backPath.value === path) {
                backPath.value = null
            }
        }
    }
    // Runs again whenever the top changes, which resets the flag after goBack's pop so later
    // changes slide again.
    LaunchedEffect(top) {
        swiping.value = false
    }
    Widgets.ScreenHost()
    val size = path.value.size
    val lastSize = remember { mutableIntStateOf(size) }
    // Slide forward when the path grew (or stayed the same), backward when it shrank.
    val forward = size >= lastSize.intValue
    // SideEffect runs after the composition commits, so forward still compares against the old
    // size. Size 3 against 2 is forward, 2 against 3 is backward, and a same-size replacement
    // counts as forward.
    SideEffect {
        lastSize.intValue = size
    }
    Box(Modifier.fillMaxSize().onSizeChanged { width.intValue = it.width }) {
        val shown = revealed.value
        // Once the pop lands, top no longer equals revealed, so this underlay disappears even
        // before revealed is cleared.
        if (shown != null && shown == top) {
            // Show the screen underneath while the top one is swiped away.
            val previous = path.value.getOrNull(path.value.size - 2)
            Box(Modifier.fillMaxSize().background(ThemeColors.currentTheme().background, RectangleShape)) {
                if (previous == null) {
                    rootContent()
                } else {
                    CompositionLocalProvider(defaultSaver provides remember<() -> Unit> { {} }) {
                        screenContent(previous)
                    }
                }
                // The scrim fades as the swipe goes on: an offset of 0.25 gives alpha 0.75.
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = 1f - swipeOffset.value }
                        .background(ThemeColors.currentTheme().scrim, RectangleShape)
                )
            }
        }
        AnimatedContent(
            targetState = top,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                if (swiping.value) {
                    EnterTransition.None togetherWith ExitTransition.None
                } else if (forward) {
                    // Forward moves the new screen in from a full width to the right while the old
                    // one drifts a third of a width left; backward mirrors this.
                    slideInHorizontally { it } togetherWith slideOutHorizontally { -it / 3 }
                } else {
                    slideInHorizontally { -it / 3 } togetherWith slideOutHorizontally { it }
                }
            },
            label = label,
        ) { target ->
            val isTop = target == path.value.lastOrNull()
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Only the current top that is being swiped moves; a screen that is
                        // leaving through AnimatedContent stays at 0.
                        translationX = if (isTop && revealed.value == target) {
                            swipeOffset.value * width.intValue
                        } else {
                            0f
                        }
                    }
            ) {
                CompositionLocalProvider(defaultSaver provides goBack) {
                    if (target == null) {
                        rootContent()
                    } else {
                        screenContent(target)
                    }
                }
            }
        }
    }
}

/**
 * An empty path is left untouched and no sound is requested. Otherwise only the last entry is
 * dropped, and dropLast builds a new list, so state readers see the change.
 */
fun popLast(path: MutableState<List<Any?>>) {
    if (path.value.isEmpty()) {
        return
    }
    SoundManager.tryPlayIfReady("sfx.ui_back", 0.5F)
    path.value = path.value.dropLast(1)
}

/**
 * A 48 by 44 dp pressable arrow whose localized click label and click both lead to onBack.
 */
@Composable
fun showBackButton(onBack: () -> Unit) {
    Theme.pressableBox(
        modifier = Modifier.size(48.dp, 44.dp),
        onClickLabel = LocalizedText.localize("\u041D\u0430\u0437\u0430\u0434", "Back"),
        onClick = onBack,
    ) {
        BasicText("\u2190")
    }
}

// Thin strip along the left edge that turns a horizontal drag into a back gesture.
@Composable
fun showSuggestionHeader(
    onBack: () -> Unit,
    modifier: Modifier,
    progress: ProgressSink,
    action: () -> Unit
) {
    // pointerInput(Unit) never restarts, so the gesture reads callbacks through these holders to
    // reach the latest ones.
    val currentOnBack = rememberUpdatedState(onBack)
    val currentProgress = rememberUpdatedState(progress)
    val currentAction = rememberUpdatedState(action)
    Box(
        modifier
            .padding(top = 52.dp)
            .width(20.dp)
            .fillMaxHeight()
            .clearAndSetSemantics { }
            .pointerInput(Unit) {
                // Signed running total of the horizontal drag in pixels, reset at each drag start.
                var dragged = 0f
                detectHorizontalDragGestures(
                    onDragStart = { dragged = 0f },
                    onDragEnd = {
                        if (dragged > 0f) {
                            currentOnBack.value()
                        } else {
                            currentAction.value()
                        }
                    },
                ) { _, dragAmount ->
                    dragged += dragAmount
                    // Progress gets the running total, not the per-event delta.
                    currentProgress.value.setProgress(dragged)
                }
            }
    )
}
