/*
 * Builds a stack of bottom-sheet dialogs and the form controls shown inside them, in Jetpack
 * Compose. SheetContainer adds a DialogEntry to DialogRegistry's entries while its sheet is
 * visible. ProfileSwitcher draws every entry in list order and sends predictive back gestures to
 * the last one. StepPanel draws the scrim and the sliding panel and turns drags and leftover
 * nested scrolls into a downward offset. It sends every way of closing through launchOnce, which
 * fades out once and then calls onClose, and content reaches that path through ActionLocal. The
 * remaining functions are text fields, a switch, a segment selector, a press-and-hold card and an
 * indexed item picker with denial feedback.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// Whether the sheet rendering below is the top-most one.
val ColorLocal = staticCompositionLocalOf { false }

// Dismisses the current sheet, then runs the given callback.
val ActionLocal = staticCompositionLocalOf<((() -> Unit)?) -> Unit> { {} }
/**
 * Matches any run of carriage returns and line feeds. TextFieldRow removes these runs from
 * single-line input, so pasting "a\r\nb" yields "ab".
 */
val lineBreakPattern = Regex("[\\r\\n]+")
/**
 * Defaults to a no-op, so SectionHeader's close button does nothing unless a provider supplies a
 * real callback.
 */
val contentLocal = staticCompositionLocalOf<() -> Unit> { {} }
/**
 * Each of these four locals defaults to null, so a consumer can tell that no provider exists.
 * ObserveToggle, for instance, returns at once in that case.
 */
val PanelStateLocal = staticCompositionLocalOf<MutableState<Boolean>?> { null }
val SheetStateLocal = staticCompositionLocalOf<MutableState<Boolean>?> { null }
val OverlayStateLocal = staticCompositionLocalOf<MutableState<Boolean>?> { null }
val ToggleStateLocal = staticCompositionLocalOf<MutableState<Boolean>?> { null }

/**
 * Holds the provided flag at true while this call is composed with value true. Keying the effect
 * on target and value means a change from true to false first runs the old onDispose, which writes
 * false, and the new run then does nothing. A value that is false never touches the flag.
 */
@Composable
fun ObserveToggle(value: Boolean) {
    val target = ToggleStateLocal.current ?: return
    DisposableEffect(target, value) {
        if (value) target.value = true
        onDispose { if (value) target.value = false }
    }
}

/**
 * Decides after a drag or fling whether the sheet closes or springs back. It closes when the
 * offset is past 80dp or the velocity is above 400dp converted to pixels. At density 2, an offset
 * of 100px against a 160px limit with a velocity of 500 against 800 springs back to 0.
 */
fun launchScrollIfNeeded(
    offset: Animatable<Float, AnimationVector1D>,
    density: Density,
    scope: CoroutineScope,
    flag: MutableState<Boolean>,
    alpha: Animatable<Float, AnimationVector1D>,
    onClose: State<() -> Unit>,
    target: Float,
) {
    // Does nothing when a close is already running or when the sheet sits at its resting position.
    if (flag.value || offset.value <= 0f) return
    if (!(offset.value > with(density) { 80.dp.toPx() }) && !(target > with(density) { 400.dp.toPx() })) {
        scope.launch { offset.animateTo(0f) }
        return
    }
    // Passes null for onFinished, so a drag-driven close only runs onClose.
    launchOnce(scope, flag, alpha, offset, onClose, null)
}

// Hides the keyboard and clears focus once the user scrolls or taps outside a field.
@Composable
fun Modifier.withNestedScroll(): Modifier {
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    val touched = remember { BooleanArray(1) }
    val connection = remember(focusManager, keyboard) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Acts only while a finger is down. Scrolling that continues as a fling after the
                // finger lifts leaves the keyboard and focus alone.
                if (touched[0] && available.y != 0f) {
                    keyboard?.hide()
                    focusManager.clearFocus()
                }
                // Consumes nothing, so the scroll still reaches parents and children unchanged.
                return Offset.Zero
            }
        }
    }
    return pointerInput(Unit) {
        awaitEachGesture {
            // requireUnconsumed = false lets this observer see presses that a child has already
            // consumed, such as presses on list rows.
            awaitFirstDown(requireUnconsumed = false)
            touched[0] = true
            waitForUpOrCancellation()
            touched[0] = false
        }
    }.nestedScroll(connection).pointerInput(keyboard, focusManager) {
        // Any tap detected on the modified area also hides the keyboard and drops focus, even when
        // no scroll follows.
        detectTapGestures {
            keyboard?.hide()
            focusManager.clearFocus()
        }
    }
}

/**
 * Returns a font size and a line count of 1 or 2. The size estimate uses the whole text length for
 * one line, or the longer half at the best space for two. The scale factor is floored at 0.5.
 */
fun layoutTextSize(text: String, maxWidth: Float, padding: Float): Pair<Float, Int> {
    val scale = max(0.5f, padding)
    val size = estimateTextWidth(text.length, maxWidth, scale)
    // Stays on one line when the full text already fits at 11 or when there is no space to break
    // at.
    if (size >= 11f || !text.contains(' ')) {
        val minSize = min(11f, estimateTextWidth(text.length, maxWidth, scale))
        // min with 11 caps the estimate, and anything below 11 is raised back to 11.
        return Pair(if (!(minSize < 11f)) minSize else 11f, 1)
    }
    var splitAt = text.length
    // Each space is scored by the longer of its two halves, and the smallest score wins, which
    // picks the most even split. In "ab cdef", the space at index 2 scores max(2, 4) = 4, so the
    // width is estimated for four characters.
    text.forEachIndexed { index, char ->
        if (char == ' ') splitAt = min(splitAt, max(index, text.length - index - 1))
    }
    val minSize = min(11f, estimateTextWidth(splitAt, maxWidth, scale))
    return Pair(if (!(minSize < 11f)) minSize else 11f, 2)
}

/**
 * Divides the usable width, less 2, by the character count times 0.62 and then by the scale. The
 * count is floored at 1 so empty text cannot divide by zero. For width 100, 7 characters and scale
 * 1, the result is 98 / 4.34 ≈ 22.6.
 */
fun estimateTextWidth(count: Int, width: Float, scale: Float): Float =
    (width - 2f) / (max(1, count).toFloat() * 0.62f) / scale

/**
 * Uses the same estimate as estimateTextWidth, capped by start and floored at 11. For width 100,
 * start 14 and scale 1, ten characters give min(14, 15.8) = 14, while twenty give 7.9, which is
 * raised to 11.
 */
fun shrinkFontSize(text: String, width: Float, start: Float, scale: Float): Float {
    val size = min(start, (width - 2f) / (max(1, text.length).toFloat() * 0.62f) / max(0.5f, scale))
    return if (size < 11f) 11f else size
}

/**
 * The JvmName annotation makes the function compile under the JVM name contentLocalCall, while
 * Kotlin callers keep using getContentLocal.
 */
@JvmName("contentLocalCall")
fun getContentLocal() = contentLocal

/**
 * Empty composable. Calling it emits no UI.
 */
@Composable
fun skipGroup() {
}

/**
 * Returns a LazyListState and clears the view's focus once the first visible item has scrolled
 * more than initial dp. At density 2, an initial of 24 means more than 48px. The offset is
 * measured within the current first item, so it drops back to 0 at each item boundary.
 */
@Composable
fun rememberScrollState(initial: Float): LazyListState {
    val state = rememberLazyListState()
    val view = LocalView.current
    var px = with(LocalDensity.current) { initial.dp.toPx() }
    // A floor of 1px keeps an initial of 0 from clearing focus while the offset is still 0.
    if (px < 1f) px = 1f
    // Keyed on the state and the pixel threshold, so collection restarts with the new threshold
    // when density changes.
    LaunchedEffect(state, px) {
        snapshotFlow { state.firstVisibleItemScrollOffset }.collect { if (it > px) view.clearFocus() }
    }
    return state
}

/**
 * Clears the view's focus on any vertical fling faster than 56dp per second, converted to pixels.
 * It returns Velocity.Zero, so the fling itself is not consumed.
 */
@Composable
fun Modifier.withNestedFling(): Modifier {
    val view = LocalView.current
    val threshold = with(LocalDensity.current) { 56.dp.toPx() }
    val connection = remember(threshold, view) {
        object : NestedScrollConnection {
            override suspend fun onPreFling(available: Velocity): Velocity {
                if (abs(available.y) > threshold) view.clearFocus()
                return Velocity.Zero
            }
        }
    }
    return nestedScroll(connection)
}

@Composable
fun MessageDialog(
    visible: Boolean,
    onClose: () -> Unit,
    title: String,
    subtitle: String? = null,
    timeout: Color = ThemeColors.currentTheme().accent,
    state: MutableState<String>? = null,
    fieldPrompt: String = "",
    items: List<Notice>,
) {
    // DialogFrame closes the sheet on back, scrim tap or drag and then calls onClose.
    DialogFrame(visible, onClose) {
        TextInputDialog(title, subtitle, timeout, state, fieldPrompt, items)
    }
}

/**
 * The items list only decides whether the danger color replaces the given accent color. The text
 * field appears only when a state is passed, and editing it clears any shown error.
 */
@Composable
fun TextInputDialog(
    title: String,
    subtitle: String?,
    timeout: Color,
    state: MutableState<String>?,
    fieldPrompt: String,
    items: List<Notice>,
) {
    val action = ActionLocal.current
    val error = remember { mutableStateOf<String?>(null) }
    // A single DANGER notice switches both the border and the title to the theme's danger color.
    val borderColor = if (items.any { it.severity == Severity.DANGER }) ThemeColors.currentTheme().danger else timeout
    ButtonBar(borderColor) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Theme.styledText(title, 15, borderColor, true)
            if (subtitle != null) Theme.styledText(subtitle, 12, ThemeColors.currentTheme().text, false)
            if (state != null) {
                TextFieldRow(state.value, { state.value = it; error.value = null }, fieldPrompt, timeout)
            }
            error.value?.let { Theme.styledText(it, 12, ThemeColors.currentTheme().danger, false) }
            // Passing null to ActionLocal runs the sheet's close animation and onClose with no
            // extra callback afterwards.
            TextAction(Strings.closeLabel(), timeout, onClick = { action(null) })
        }
    }
}

@Composable
fun ChoiceDialog(visible: Boolean, onClose: () -> Unit, subtitle: String?, items: List<Pair<String, () -> Unit>>) {
    DialogFrame(visible, onClose) {
        ItemList(subtitle, items)
    }
}

/**
 * Each row passes its callback to the dismiss action from ActionLocal. Inside StepPanel, the
 * callback therefore runs only after the fade-out has finished and onClose has been called.
 */
@Composable
fun ItemList(title: String?, items: List<Pair<String, () -> Unit>>) {
    val action = ActionLocal.current
    ButtonBar {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (title != null) Theme.styledText(title, 15, ThemeColors.currentTheme().accent, true)
            items.forEach { (label, onClick) ->
                Theme.styledText(label, 12, ThemeColors.currentTheme().text, false, Modifier.clickable { action(onClick) })
            }
        }
    }
}

// Registers the sheet in the dialog stack while it is visible.
@Composable
fun SheetContainer(
    visible: Boolean,
    onBack: () -> Unit,
    content: ((Float) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    body: @Composable () -> Unit,
) {
    // Draws an id from the counter that OptionsDialog also advances. remember keeps the entry
    // object for the whole lifetime of this call, so its place in the stack is stable.
    val entry = remember { DialogEntry(++DialogRegistry.nextId) }
    // Copies the newest lambdas into the entry after each successful composition. ProfileSwitcher
    // and the back handler then call current code without the entry being replaced.
    SideEffect {
        entry.body = body
        entry.onBack = onBack
        entry.onProgress = content
        entry.onClose = onClose
    }
    // The effect restarts only when visible changes, and the previous onDispose runs first.
    // Showing a sheet again therefore appends it at the end, where it becomes top-most. The
    // membership check prevents a duplicate entry, and leaving composition always removes the
    // entry.
    DisposableEffect(visible) {
        val entries = DialogRegistry.state().entries
        if (visible && entry !in entries) entries.add(entry)
        if (!visible) entries.remove(entry)
        onDispose { entries.remove(entry) }
    }
}

@Composable
fun DialogFrame(visible: Boolean, onClose: () -> Unit, content: @Composable () -> Unit) {
    // The step counter is never reset here. StepPanel compares it only against the value it saw on
    // entering composition.
    val step = remember { mutableIntStateOf(0) }
    // A back press bumps the step, and StepPanel reacts by running its close animation.
    val onBack = remember { { step.intValue++ } }
    SheetContainer(visible, onBack) {
        StepPanel(step.intValue, onClose, content)
    }
}

// Bottom sheet with a fading scrim; it closes on scrim tap, on a downward drag and when the step changes.
@Composable
fun StepPanel(step: Int, onClose: () -> Unit, content: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    skipGroup()
    val alpha = remember { Animatable(0f) }
    val offset = remember { Animatable(0f) }
    val closing = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    val onCloseState = rememberUpdatedState(onClose)
    // Captured when the panel enters composition. A counter that rose during earlier openings
    // therefore does not close a freshly shown sheet.
    val initialStep = remember { step }
    LaunchedEffect(step) {
        // The effect also runs on first composition, and the inequality check keeps that first run
        // from closing the sheet.
        if (step != initialStep) launchOnce(scope, closing, alpha, offset, onCloseState, null)
    }
    val connection = remember {
        object : NestedScrollConnection {
            /**
             * Leftover downward scroll that the content could not use, for example when a list is
             * already at its top, moves the sheet down and is reported as consumed. Upward
             * leftovers pass through.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0f && !closing.value) {
                    scope.launch { offset.snapTo(offset.value + available.y) }
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            /**
             * While the sheet is displaced, the whole fling velocity is consumed, so the content
             * does not fling, and the close-or-return decision is made instead.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                if (offset.value > 0f) {
                    launchScrollIfNeeded(offset, density, scope, closing, alpha, onCloseState, available.y)
                    return available
                }
                return Velocity.Zero
            }
        }
    }
    // Fades in once on entering composition. The same alpha also drives the slide in the panel's
    // translation.
    LaunchedEffect(Unit) { alpha.animateTo(1f) }
    val interaction = remember { MutableInteractionSource() }
    Box(Modifier.fillMaxSize()) {
        val scrim = Modifier.fillMaxSize().alpha(alpha.value).background(ThemeColors.currentTheme().scrim, RectangleShape)
        var scrimClick: Modifier = Modifier
        // The scrim stops being clickable once a close has started, which also removes its
        // accessibility action for that time.
        if (!closing.value) {
            val label = Strings.dismissLabel()
            // The null indication removes the press ripple from the scrim.
            scrimClick = scrimClick.clickable(interaction, null, onClickLabel = label) {
                launchOnce(scope, closing, alpha, offset, onCloseState, null)
            }
        }
        Box(scrim.then(scrimClick))
        val panel = Modifier.align(Alignment.BottomCenter).limitWidth(SheetMaxWidth)
            .statusBarsPadding().imePadding().navigationBarsPadding()
        // The offset is clamped at 0, so dragging up cannot lift the panel above its resting
        // place.
        val dragState = rememberDraggableState { delta ->
            if (!closing.value) scope.launch { offset.snapTo(max(0f, offset.value + delta)) }
        }
        Box(
            panel
                .graphicsLayer { translationY = offset.value + (1f - alpha.value) * size.height }
                .nestedScroll(connection)
                .draggable(dragState, Orientation.Vertical, onDragStopped = { velocity ->
                    launchScrollIfNeeded(offset, density, scope, closing, alpha, onCloseState, velocity)
                })
        ) {
            // Exposed to the content through ActionLocal. The optional onDone runs after onClose.
            val dismiss: ((() -> Unit)?) -> Unit = { onDone ->
                launchOnce(scope, closing, alpha, offset, onCloseState, onDone)
            }
            CompositionLocalProvider(ActionLocal provides dismiss) {
                content()
            }
        }
    }
}

/**
 * The done flag lets only the first call act, and it is never reset here. A fresh StepPanel brings
 * a new flag. The order is: fade alpha to 0, call the current onClose, call onFinished, then reset
 * the offset. If the scope is cancelled during the fade, the later steps do not run.
 */
fun launchOnce(
    scope: CoroutineScope,
    done: MutableState<Boolean>,
    alpha: Animatable<Float, AnimationVector1D>,
    offset: Animatable<Float, AnimationVector1D>,
    onClose: State<() -> Unit>,
    onFinished: (() -> Unit)?,
) {
    if (done.value) return
    // Set before launching, so drags and nested scrolls that arrive during the fade are ignored at
    // once.
    done.value = true
    scope.launch {
        alpha.animateTo(0f)
        onClose.value()
        onFinished?.invoke()
        offset.snapTo(0f)
    }
}

@Composable
fun SegmentSelector(title: String, items: List<Pair<Any?, String>>, selected: Any?, onPick: (Any?) -> Unit) {
    val shape = remember { cornerShape(5.dp) }
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Theme.styledText(title, 12, ThemeColors.currentTheme().accent, true)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for ((value, label) in items) {
                val isSelected = value == selected
                // Each segment's background color eases between the accent and surface colors over
                // 150ms.
                val color by animateColorAsState(
                    if (isSelected) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().surface,
                    tween(150),
                    label = "segment",
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = label,
                    onClick = { if (!isSelected) onPick(value) },
                ) {
                    Box(
                        Modifier.fillMaxWidth().background(color, shape).padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The selected label uses the button color and the emphasis flag.
                        Theme.styledText(label, 12, if (isSelected) ThemeColors.currentTheme().button else ThemeColors.currentTheme().text, isSelected)
                    }
                }
            }
        }
    }
}

@Composable
fun OptionsDialog(
    visible: Boolean,
    onClose: () -> Unit,
    items: List<Any?> = listOf(DefaultAction),
    enabled: Boolean = false,
    fallback: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Becomes true when ResultsList's content callback receives exactly true. stateB is then
    // enabled OR flag, reassigned on every composition.
    val flag = remember { mutableStateOf(false) }
    val stateB = remember { mutableStateOf(enabled) }
    stateB.value = enabled || flag.value
    val counter = remember { mutableIntStateOf(0) }
    val nav = remember { SheetNavigator() }
    val lingering = remember { mutableStateOf(false) }
    val idHolder = remember { longArrayOf(0L) }
    // Each time visible becomes true, the call takes the next id from the shared counter and
    // stores it in idHolder. While hidden, it keeps reporting the last id. With nextId at 5, an
    // opening gets 6, the close keeps 6, and the next opening gets 7. key(sessionId) therefore
    // gives each opening fresh inner state but keeps it during the closing phase.
    val sessionId = remember(visible) {
        if (visible) {
            val id = DialogRegistry.nextId + 1L
            DialogRegistry.nextId = id
            idHolder[0] = id
            id
        } else {
            idHolder[0]
        }
    }
    val visibleState = rememberUpdatedState(visible)
    // lingering keeps the sheet registered after visible turns false, until onCancel clears it.
    val shown = visible || lingering.value
    SheetContainer(
        shown,
        { if (visible && !nav.back()) { counter.intValue++; onClose() } },
        { progress -> if (stateB.value) nav.drag(progress) },
        { nav.reset() },
    ) {
        key(sessionId) {
            ResultsList(
                items,
                stateB.value,
                fallback,
                counter.intValue,
                nav,
                onClose = { if (visibleState.value) onClose() },
                onCancel = { lingering.value = false },
                content = { flag.value = it == true },
                body = content,
            )
        }
    }
}

/**
 * The parameter named visible receives OptionsDialog's stateB, and enabled receives its fallback.
 */
@Composable
fun ResultsList(
    items: List<Any?>,
    visible: Boolean,
    enabled: Boolean,
    count: Int,
    config: SheetNavigator,
    onClose: () -> Unit,
    onCancel: () -> Unit,
    content: (Any?) -> Unit,
    body: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    skipGroup()
    val onCloseState = rememberUpdatedState(onClose)
    val visibleState = rememberUpdatedState(visible)
    // Used below to restart the tap detector when active changes.
    val activeState = rememberUpdatedState(visible || enabled)
    BoxWithConstraints(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxWidth().pointerInput(activeState.value) {
                // A tap calls onClose only when the visible argument is false.
                detectTapGestures(onTap = { if (!visibleState.value) onCloseState.value() })
            }
        ) {
            body()
            if (!activeState.value) {
                // Launched from the composition body, so onCancel is scheduled again on every
                // recomposition while neither flag is set.
                scope.launch { onCancel() }
            }
            density.hashCode()
        }
    }
}

/**
 * Remembers the last non-null value, so the content can still draw during the closing phase after
 * value turns null.
 */
@Composable
fun <T : Any> HoldDialog(value: T?, onClose: () -> Unit, items: List<Any?>, content: @Composable (T) -> Unit) {
    val state = remember { mutableStateOf(value) }
    if (value != null) state.value = value
    // The sheet is visible exactly while value is non-null.
    OptionsDialog(value != null, onClose, listOf(DefaultAction), false) {
        state.value?.let { content(it) }
    }
}

@Composable
fun SwitchRow(
    title: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    bits: Color = ThemeColors.currentTheme().accent,
    count: Int = 12,
) {
    // The thumb position moves from 0 to 1 with a spring.
    val thumb by animateFloatAsState(if (checked) 1f else 0f, spring(0.8f, 1500f), label = "switch")
    val shape = remember { cornerShape(5.dp) }
    val interaction = remember { MutableInteractionSource() }
    Row(
        Modifier.fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clickable(interaction, null, role = Role.Switch) { onChange(!checked) }
            .semantics { toggleableState = ToggleableState(checked) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Theme.styledText(title, count, bits, true, Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        Box(
            Modifier.size(48.dp, 24.dp)
                .background(if (checked) bits.copy(alpha = 0.3f) else ThemeColors.currentTheme().surface, shape)
                .border(1.dp, if (checked) bits else ThemeColors.currentTheme().stroke, shape)
        ) {
            Box(
                Modifier.offset((thumb * 24 + 4).dp, 4.dp)
                    .size(16.dp)
                    .background(if (checked) bits else ThemeColors.currentTheme().stroke, RectangleShape)
            )
        }
    }
}

@Composable
fun TextFieldRow(
    value: String,
    onChange: (String) -> Unit,
    prompt: String,
    bits: Color = ThemeColors.currentTheme().accent,
    modifier: Modifier = Modifier,
    more: Int = 14,
    flag: Boolean = false,
    flag2: Boolean = true,
    flag3: Boolean = true,
    flag4: Boolean = false,
    count: KeyboardType = KeyboardType.Text,
    type: AutofillKind? = null,
    onAction: (() -> Unit)? = null,
) {
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    val style = appTextStyle(more, true).copy(color = ThemeColors.currentTheme().text)
    val cursor = SolidColor(bits)
    // Multi-line fields (flag2 false) use the default IME action. Single-line fields use Next when
    // flag4 is set, otherwise Done.
    val imeAction = if (!flag2) ImeAction.Default else if (flag4) ImeAction.Next else ImeAction.Done
    val options = KeyboardOptions(
        capitalization = if (flag) KeyboardCapitalization.Characters else KeyboardCapitalization.None,
        keyboardType = count,
        imeAction = imeAction,
    )
    val actions = KeyboardActions(
        onDone = {
            keyboard?.hide()
            focusManager.clearFocus()
            onAction?.invoke()
        },
        onNext = { focusManager.moveFocus(FocusDirection.Down) },
    )
    var autofillModifier: Modifier = Modifier
    if (type != null) {
        val onFill: (String) -> Unit = { onChange(it) }
        // Used as an expression, so this when must cover every AutofillKind to compile.
        val autofillType = when (type) {
            AutofillKind.EMAIL -> AutofillType.EmailAddress
            AutofillKind.SMS_CODE -> AutofillType.SmsOtpCode
        }
        val autofill = LocalAutofill.current
        val fillState = rememberUpdatedState(onFill)
        // One node per type. Its fill callback reads fillState, so the latest onChange runs
        // without recreating the node.
        val node = remember(type) { AutofillNode(listOf(autofillType), onFill = { fillState.value(it) }) }
        LocalAutofillTree.current += node
        // The node's bounds are kept in window coordinates, and autofill is requested while the
        // field is focused and cancelled when focus leaves.
        autofillModifier = Modifier.onGloballyPositioned { node.boundingBox = it.boundsInWindow() }
            .then(Modifier.onFocusChanged {
                if (it.isFocused) autofill?.requestAutofillForNode(node) else autofill?.cancelAutofillForNode(node)
            })
    }
    val fieldModifier = modifier.then(autofillModifier).fillMaxWidth()
        .background(ThemeColors.currentTheme().surface, RectangleShape)
        .border(1.dp, bits.copy(alpha = 0.5f), RectangleShape)
    BasicTextField(
        value = value,
        onValueChange = { onChange(if (flag2) it.replace(lineBreakPattern, "") else it) },
        modifier = fieldModifier,
        enabled = flag3,
        textStyle = style,
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = flag2,
        cursorBrush = cursor,
        decorationBox = { innerTextField ->
            Box(Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
                if (value.isEmpty()) {
                    // The prompt shows only while the value is empty. It is limited to one line in
                    // single-line mode and is otherwise unlimited.
                    Theme.styledText(prompt, more, ThemeColors.currentTheme().textSecondary, false, Modifier, if (flag2) 1 else Int.MAX_VALUE)
                }
                innerTextField()
            }
        },
    )
}

@Composable
fun ActionDialog(
    title: String,
    subtitle: String? = null,
    bits: Color,
    visible: Boolean = true,
    count: Int = 600,
    weight: Dp = 50.dp,
    flag: Boolean = true,
    number: Int? = null,
    enabled: Boolean = true,
    tag: String? = null,
    level: Int = 13,
    modifier: Modifier,
    extraTag: String? = null,
    dense: Boolean = false,
    available: Boolean = true,
    accented: Boolean = false,
    muted: Boolean = false,
    onClose: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onExtra: (() -> Unit)? = null,
    onHold: () -> Unit,
) {
    // Arguments go to CardRow by position, and several neighbors share types (Boolean, String?,
    // callbacks). Their order must match CardRow's parameter list exactly.
    ScreenTheme(ScreenMode.PLAY) {
        CardRow(
            title, subtitle, bits, visible, count, weight, flag, number, enabled, tag, level, modifier,
            extraTag, dense, available, accented, muted, onClose, onConfirm, onCancel, onExtra, onHold,
        )
    }
}

// Press-and-hold card: holding fills the card for the hold duration, then fires onHold.
@Composable
fun CardRow(
    title: String,
    subtitle: String?,
    bits: Color,
    visible: Boolean,
    count: Int,
    weight: Dp,
    flag: Boolean,
    number: Int?,
    enabled: Boolean,
    tag: String?,
    level: Int,
    modifier: Modifier,
    extraTag: String?,
    dense: Boolean,
    available: Boolean,
    accented: Boolean,
    muted: Boolean,
    onClose: (() -> Unit)?,
    onConfirm: (() -> Unit)?,
    onCancel: (() -> Unit)?,
    onExtra: (() -> Unit)?,
    onHold: () -> Unit,
) {
    val pressProgress = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val holdState = rememberUpdatedState(onHold)
    val closeState = rememberUpdatedState(onClose)
    val confirmState = rememberUpdatedState(onConfirm)
    val cancelState = rememberUpdatedState(onCancel)
    val enabledState = rememberUpdatedState(enabled)
    val extraState = rememberUpdatedState(onExtra)
    // A card counts as locked only when muted, not interactive (flag false) and available.
    val locked = muted && !flag && available
    val dimAlpha = 0.38f
    val contentColor = if (locked) {
        ThemeColors.currentTheme().text.copy(alpha = dimAlpha)
    } else {
        if (visible) ThemeColors.currentTheme().button else bits
    }
    val background = if (locked) ThemeColors.currentTheme().surface else if (visible) bits else Color.Transparent
    Box(
        modifier.defaultMinSize(minHeight = weight)
            .alpha(if (flag || !available || locked) 1f else dimAlpha)
            .background(background, RectangleShape)
            .then(if (!locked) Modifier.border(1.5.dp, bits, RectangleShape) else Modifier)
            .drawBehind {
                // The hold bar grows from the left edge as width times pressProgress. Halfway
                // through a hold on a 200px card, it covers 100px.
                drawRect(
                    bits.copy(alpha = if (visible) 0.5f else 0.25f),
                    size = size.copy(width = size.width * pressProgress.value),
                )
            }
            .pointerInput(flag) {
                // The pointerInput is keyed on flag, so the detector restarts when flag changes
                // and installs nothing while flag is false.
                if (!flag) return@pointerInput
                detectTapGestures(
                    onPress = {
                        val hold = scope.launch {
                            // Fills the bar over count milliseconds, 600 by default. onHold fires
                            // only if enabled is still true when the fill completes.
                            pressProgress.animateTo(1f, tween(count))
                            if (enabledState.value) holdState.value()
                        }
                        try {
                            tryAwaitRelease()
                        } finally {
                            // A release before the fill completes cancels the coroutine, so onHold
                            // does not fire. The bar always snaps back to 0 after release.
                            hold.cancel()
                        }
                        pressProgress.snapTo(0f)
                    },
                    onTap = { closeState.value?.invoke() },
                    onDoubleTap = { confirmState.value?.invoke() },
                    onLongPress = { (extraState.value ?: cancelState.value)?.invoke() },
                )
            }
            .semantics(mergeDescendants = false) {
                // Joins the non-null parts with spaces, for example "Title Sub 3" when tag and
                // extraTag are null.
                contentDescription = listOfNotNull(title, subtitle, extraTag, tag, number?.toString())
                    .joinToString(" ")
                // The node is marked disabled when flag is false, but its click action is still
                // registered.
                if (!flag) disabled()
                onClick {
                    closeState.value?.invoke()
                    true
                }
            }
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        BoxWithConstraints(contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Dense cards allow one title line, others allow two.
                Theme.styledText(title, level, contentColor, accented, Modifier, if (dense) 1 else 2, TextAlign.Center)
                if (subtitle != null) {
                    Theme.styledText(subtitle, level, contentColor, false, Modifier, 1, TextAlign.Center)
                }
            }
        }
    }
}

fun readFlag(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun ItemChooser(
    title: String,
    items: ArrayList<ItemState>,
    selected: Int,
    onSelect: (Int) -> Unit,
    onA: ((Int) -> String?)? = null,
    onB: ((Int) -> Unit)? = null,
    onC: ((Int) -> Unit)? = null,
    enabled: Boolean = true,
    onD: ((String) -> Unit)? = null,
) {
    ScreenTheme(ScreenMode.PLAY) {
        ItemPicker(title, items, selected, onSelect, onA, onB, onC, enabled, onD)
    }
}

@Composable
fun ItemPicker(
    title: String,
    items: ArrayList<ItemState>,
    selected: Int,
    onSelect: (Int) -> Unit,
    onA: ((Int) -> String?)?,
    onB: ((Int) -> Unit)?,
    onC: ((Int) -> Unit)?,
    enabled: Boolean,
    onD: ((String) -> Unit)?,
) {
    val onCState = rememberUpdatedState(onC)
    val onDState = rememberUpdatedState(onD)
    val message = remember { mutableStateOf<String?>(null) }
    val shake = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val selectedState = rememberUpdatedState(selected)
    // Moves the selection to the first usable item when the current one cannot be used.
    LaunchedEffect(Unit) {
        if (!isActionable(items, selected)) {
            items.firstOrNull { isActionable(items, it.index) }?.let { onSelect(it.index) }
        }
    }
    // The needle is drawn at slot * selected. It lines up with a slot only when each item's index
    // equals its position in the list.
    val needle by animateFloatAsState(selected.toFloat(), spring(0.55f, 800f), label = "needle")
    val density = LocalDensity.current
    var rowHeight = 42.dp
    // The row is at least the 42dp default, or 32sp plus 12dp if that is taller. At font scale 1,
    // that gives 44dp.
    val textRow = with(density) { 32.sp.toDp() } + 12.dp
    if (rowHeight < textRow) rowHeight = textRow
    val cornerShape = RoundedCornerShape(4.dp)
    Column(
        Modifier.fillMaxWidth()
            .graphicsLayer { translationX = shake.value }
            .background(
                Brush.verticalGradient(listOf(ThemeColors.currentTheme().gradientTop, ThemeColors.currentTheme().gradientBottom)),
                cornerShape,
            )
            .border(1.dp, ThemeColors.currentTheme().border, cornerShape)
            .padding(6.dp)
            .semantics(mergeDescendants = false) {
                // The accessibility click re-submits the current selection. An actionable item
                // only clears the message, while an unusable one is reported with the shake.
                stateDescription = describeItem(title, items, selected)
                onClick {
                    handleSelection(scope, onSelect, items, onDState, title, message, shake, selectedState, selected, false)
                    true
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BoxWithConstraints(
            Modifier.fillMaxWidth().height(rowHeight).pointerInput(items) {
                detectTapGestures(
                    onTap = { position ->
                        val item = items.getOrNull((position.x / size.width * items.size).toInt())
                            ?: return@detectTapGestures
                        handleSelection(scope, onSelect, items, onDState, title, message, shake, selectedState, item.index, false)
                    },
                    onDoubleTap = { position ->
                        val item = items.getOrNull((position.x / size.width * items.size).toInt())
                            ?: return@detectTapGestures
                        onCState.value?.invoke(item.index)
                    },
                    onLongPress = { position ->
                        val item = items.getOrNull((position.x / size.width * items.size).toInt())
                            ?: return@detectTapGestures
                        onB?.invoke(item.index)
                    },
                )
            }
        ) {
            // Falls back to the full width when the list is empty, which avoids dividing by zero.
            val slot = if (items.isEmpty()) maxWidth else maxWidth / items.size
            items.forEachIndexed { position, item ->
                Box(
                    Modifier.offset(x = slot * position).width(slot).fillMaxHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    val color = if (isActionable(items, item.index)) ThemeColors.currentTheme().text else ThemeColors.currentTheme().textSecondary
                    Theme.styledText(item.index.toString(), 15, color, false)
                }
            }
            Box(
                Modifier.align(Alignment.BottomStart)
                    .offset(x = slot * needle)
                    .width(slot)
                    .height(2.dp)
                    .background(ThemeColors.currentTheme().accent)
            )
        }
        if (enabled) {
            Spacer(Modifier.height(4.dp))
            // Shows the denial message if there is one, otherwise onA's hint. A single space is
            // the final fallback so the line keeps its height.
            var shown = message.value
            if (shown == null) {
                val hint = onA?.invoke(selected)
                shown = hint ?: " "
            }
            val color = if (message.value == null) ThemeColors.currentTheme().textSecondary else ThemeColors.currentTheme().textActive
            Theme.styledText(shown, 12, color, message.value != null, Modifier.fillMaxWidth(), 2, TextAlign.Center)
        }
    }
}

/**
 * Matches on the item's index field, not its list position, and returns the first match when
 * indices repeat.
 */
fun findItem(items: List<ItemState>, index: Int): ItemState? =
    items.firstOrNull { it.index == index }

/**
 * An item is usable only if it exists, is not locked, has a count above 0 and has no unavailable
 * text.
 */
fun isActionable(items: List<ItemState>, index: Int): Boolean =
    findItem(items, index).let { it != null && !it.locked && it.count > 0 && it.unavailable == null }

/**
 * An unusable index is reported through report when set, otherwise through message, followed by a
 * 12px shake and the denied sound. When allowed is true, the report is skipped. A usable index
 * clears the message and selects with a click sound, but only when it differs from the current
 * selection. The callers here pass false.
 */
fun handleSelection(
    scope: CoroutineScope,
    onSelect: (Int) -> Unit,
    items: ArrayList<ItemState>,
    report: State<((String) -> Unit)?>,
    title: String,
    message: MutableState<String?>,
    shake: Animatable<Float, AnimationVector1D>,
    selected: State<Int>,
    index: Int,
    allowed: Boolean,
) {
    if (!isActionable(items, index)) {
        if (!allowed) {
            val callback = report.value
            if (callback != null) {
                callback(describeItem(title, items, index))
            } else {
                message.value = describeItem(title, items, index)
            }
            scope.launch {
                shake.snapTo(12f)
                shake.animateTo(0f, spring(0.3f, 600f))
            }
            playDenied()
        }
    } else {
        message.value = null
        if (index != selected.value) {
            onSelect(index)
            playClick()
        }
    }
}

/**
 * The first match wins: locked, then a count of 0 or less, then the unavailable text. A missing or
 * usable item yields an empty string.
 */
fun describeItem(title: String, items: ArrayList<ItemState>, index: Int): String {
    val item = findItem(items, index)
    if (item != null) {
        if (item.locked) return Strings.lockedItem(index, title)
        // Shown for a count of 0 or less, as the item prefix, index, a dash and the localized
        // none-in-backpack phrase.
        if (item.count <= 0) return Strings.itemPrefix(title) + index + " — " + LocalizedText.localize("нет в ранце", "none in backpack")
        item.unavailable?.let { return it }
    }
    return ""
}

// Renders every registered sheet; only the last one is marked as top-most.
@Composable
fun ProfileSwitcher() {
    val entries = DialogRegistry.state().entries
    // Registers the handler only while some sheet is registered, so system back falls through
    // otherwise.
    PredictiveBackHandler(entries.isNotEmpty()) { progress ->
        val top = DialogRegistry.state().entries.lastOrNull()
        try {
            // Forwards each progress value and calls onBack when the gesture completes. A
            // cancelled gesture calls onClose instead.
            progress.collect { top?.onProgress?.invoke(it.progress) }
            top?.onBack?.invoke()
        } catch (e: CancellationException) {
            top?.onClose?.invoke()
        }
    }
    val top = entries.lastOrNull()
    // Drawn in list order, so later sheets lie above earlier ones. key(entry.id) keeps each
    // sheet's state when others are removed.
    for (entry in entries) {
        key(entry.id) {
            CompositionLocalProvider(ColorLocal provides (entry === top)) {
                entry.body()
            }
        }
    }
}

@Composable
fun ButtonBar(color: Color = ThemeColors.currentTheme().accent, content: @Composable () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    // The 10dp padding is a margin outside the background, and the 14dp padding is inside the
    // border. The empty clickable with no indication consumes taps anywhere on the panel.
    Box(
        Modifier.fillMaxWidth().padding(10.dp)
            .background(ThemeColors.currentTheme().panel, RectangleShape)
            .border(1.dp, color, RectangleShape)
            .padding(14.dp)
            .clickable(interaction, null) {}
    ) {
        content()
    }
}

@Composable
fun SectionHeader(title: String, bits: Color = ThemeColors.currentTheme().accent, visible: Boolean = true) {
    val close = contentLocal.current
    val back = LocalBackAction.current
    // Vertical padding grows to 12dp only when there is neither a close button nor a back button.
    val vertical = if (!visible && back == null) 12.dp else 6.dp
    Row(
        Modifier.fillMaxWidth().padding(
            start = if (back != null) 8.dp else 16.dp,
            top = vertical,
            end = 16.dp,
            bottom = vertical,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A back action from LocalBackAction replaces the close button and narrows the start
        // padding to 8dp.
        if (back != null) {
            BackButton({ back() })
        }
        Theme.styledText(title, 15, bits, true, Modifier.weight(1f), 1)
        if (visible && back == null) {
            // Calls the function provided through contentLocal.
            TextAction(Strings.closeLabel(), bits, onClick = { close() })
        }
    }
}
