package app.ui2

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.internal.Ref

// Joins for the report dialogs (ReportContent, ReportDialog), the backpack list
// (BoardContent), the onboarding step pager (LampSlotsContent), the portal action button
// (BackfireSendAction) and the stamp pages (StampPagesScreen).

// ---- ReportContent ----

/** A tap on a spot's list row in the list panel (kind 29, the only one): closes the open panel. */
class ModelClick(@Suppress("UNUSED_PARAMETER") kind: Int, private val model: GameViewModel) : () -> Unit {
    override fun invoke() = model.dismissPanel()
}

// ---- ReportDialog ----

/**
 * A box that shows "…" while [loading], else [content]; [top] and [bottom] are its vertical padding
 * in dp. The other arguments are the compiled call's unused defaults.
 */
@Suppress("UNUSED_PARAMETER")
fun LoadableBox(
    loading: Boolean, modifier: Any?, shape: Any?, color: Any?, top: Float, bottom: Float, p6: Any?, p7: Any?, p8: Any?,
    content: Function2<*, *, *>, composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    Column(Modifier.fillMaxWidth().padding(top = top.dp, bottom = bottom.dp)) {
        if (loading) {
            Theme.styledText("…", 14, ThemeColors.currentTheme().textSecondary)
        } else {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(currentComposer, 0)
        }
    }
}

/** A source as one line of text: its name or title when it has one, else the value itself. */
private fun sourceText(source: Any?): String = when (source) {
    is JSONObject -> source.optString("name").ifEmpty { source.optString("title") }.ifEmpty { source.toString() }
    else -> source.toString()
}

/**
 * The sources list of the player [playerId] once loaded: the [error] when the load failed, "none"
 * for an empty list, else one line per source; the status line under it.
 */
@Suppress("UNUSED_PARAMETER")
class SourcesContent(
    private val sources: List<*>?,
    private val error: String?,
    private val scope: CoroutineScope,
    private val model: GameViewModel,
    private val playerId: Int,
    private val onClose: Function1<*, *>,
    private val status: MutableState<*>,
    private val sourcesState: MutableState<*>,
    private val errorState: MutableState<*>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        val theme = ThemeColors.currentTheme()
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (error != null) {
                Theme.styledText(error, 12, theme.danger)
            } else if (sources.isNullOrEmpty()) {
                Theme.styledText(LocalizedText.localize("Пока пусто", "Nothing yet"), 12, theme.textSecondary)
            } else {
                for (source in sources) Theme.styledText(sourceText(source), 12, theme.text)
            }
            val line = status.value as? String
            if (line != null) Theme.styledText(line, 11, theme.textSecondary)
        }
    }
}

/**
 * The pick of a target container in the transfer picker: [items] (counts by code) go into the picked
 * container as far as its room allows, moved out of the selected container ([selection], an index
 * into the player's containers; null: from the backpack) in MOVE mode; [primaryAction] runs first,
 * then [secondaryAction], and the transfer is launched ([ClickHandler] kind 0 does it).
 */
@Suppress("UNCHECKED_CAST")
class TransferSelectHandler(
    private val items: Map<*, *>,
    private val model: GameViewModel,
    private val selection: SelectedSlot?,
    private val mode: TransferMode,
    private val primaryAction: Function0<*>,
    private val secondaryAction: Function0<*>,
) : (Any?) -> Unit {
    override fun invoke(box: Any?) {
        val source = selection?.let { model.itemList.getOrNull(it.index) }
        ClickHandler(
            items as Map<String, Int>, model, source, mode,
            { primaryAction.invoke(); Unit }, { secondaryAction.invoke(); Unit },
        ).invoke(box as ItemBox)
    }
}

/**
 * The transfer picker: [title], the moved item kinds ([keys]), then each container of the player
 * as a choice (the one at [selectedIndex], the source, is marked and not offered). A tap hands the
 * container to [onSelect].
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun TransferPicker(
    model: GameViewModel, title: String, keys: List<*>, count: Int, selectedIndex: Int?, onSelect: Function1<*, *>,
    composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    val theme = ThemeColors.currentTheme()
    val select = onSelect as (Any?) -> Any?
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.styledText(title, 14, theme.accent, true)
        if (keys.isNotEmpty()) Theme.styledText(keys.joinToString(", ") { Strings.itemName(it.toString()) }, 11, theme.textSecondary)
        model.itemList.forEachIndexed { i, box ->
            val source = selectedIndex == i
            Theme.chip(box.name.ifEmpty { Strings.itemName(box.kind) }, selected = source, enabled = !source, modifier = Modifier.fillMaxWidth()) { select(box) }
        }
    }
}

// ---- BoardContent ----

/** [Listener] with the pencil key setter typed as the board writes it. */
fun Listener(current: Int?, hasMarked: Boolean, key: String?, stateSetter: (String?) -> Unit, callback: (Any?) -> Unit): Listener =
    Listener(current, hasMarked, key, { k: Any? -> stateSetter(k as String?) }, callback)

// ---- LampSlotsContent: the onboarding step pager ----

/** The onboarding's permission steps, under the name the step pager takes them by. */
typealias StateHolder2 = PermissionRequester

/**
 * The step pager's horizontal drag: each move follows the finger ([StepDragHandler]), the release
 * turns the page or springs back ([PageSwipeCallback]); a cancel springs back.
 */
suspend fun PointerInputScope.handleSlotDrag(
    velocityTracker: VelocityTracker, widthPx: Float, lastIndex: Int, scope: CoroutineScope, current: MutableIntState,
    mode: EmissionMode, pendingIndex: Int, requester: PermissionRequester,
    scale: Animatable<Float, AnimationVector1D>, position: Animatable<Float, AnimationVector1D>, drag: Animatable<Float, AnimationVector1D>,
    view: View,
) {
    val totalDrag = Ref.FloatRef()
    detectHorizontalDragGestures(
        onDragStart = { totalDrag.element = 0f; velocityTracker.resetTracking() },
        onDragEnd = PageSwipeCallback(velocityTracker, widthPx, totalDrag, lastIndex, scope, current, mode, pendingIndex, requester, scale, position, drag, view),
        onDragCancel = { scope.launch(block = HvCoroutine(drag, null)) },
        onHorizontalDrag = StepDragHandler(totalDrag, velocityTracker, lastIndex, scope, current, mode, pendingIndex, requester, drag),
    )
}

/** One page of the step pager: step [index] ([MapScreens.shotOptions] draws it), [height] tall. */
@Composable
fun LampCard(index: Int, model: GameViewModel, mode: EmissionMode, label: String, seed: Long, requester: PermissionRequester, height: Dp) =
    MapScreens.shotOptions(index, model, mode, label, seed, requester, height.value, currentComposer, 0)

// ---- BackfireSendAction ----

/** What the portal card's action button hands on: LINK to [onLink] with the other spot, MAP to [onMap]. */
class PortalActionCallbacks(@JvmField val onLink: (Portal) -> Unit, @JvmField val onMap: () -> Unit)

// ---- StampPagesScreen ----

/** Which stamps the stamp pages show. */
enum class StampFilter { ALL, COLLECTED, MISSING }

/** The inventory limits the stamp hints are worded with. */
val GameViewModel.stamps: InventorySpace? get() = capsuleConfig()

/** The description of the container [box] (its kind) under the limits [space]. */
fun Strings.itemDescription(box: ItemBox, space: InventorySpace?): String = itemDescription(box.kind, space)

/** The icon of the empty stamp pages. */
fun l5.d_2.r(): ImageVector = Icons.Outlined.Star

/**
 * Page [page] of the stamp pages: its stamps in rows of [cols], each a [thumbSize] dp cell with its
 * name; the one equal to [spot] is drawn in the accent color.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StampPage(
    page: Int, pagerState: PagerState, pages: List<List<ItemBox>>, cols: Int, source: GameViewModel, spot: ItemBox?,
    pageKeys: List<String>, headerStyle: AnyIntKeyMap, labelStyle: AnyIntKeyMap, pageStyle: MutableState<*>,
    thumbSize: Float, portal: Portal?, showDetails: Boolean,
) {
    val theme = ThemeColors.currentTheme()
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for (row in pages.getOrElse(page) { emptyList() }.chunked(cols)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(22.dp)) {
                for (stamp in row) {
                    Column(Modifier.width(thumbSize.dp)) {
                        Theme.styledText(
                            stamp.name.ifEmpty { Strings.itemName(stamp.kind) }, 12,
                            if (spot != null && stamp.id == spot.id) theme.accent else theme.text, true, maxLines = 2,
                        )
                        if (showDetails) Theme.styledText("× ${stamp.count}", 10, theme.textSecondary)
                    }
                }
            }
        }
    }
}

/** The mark a container of the player carries: its place on the shelf when the player set one. */
val ItemBox.marker: Int? get() = pos

// ---- ParcelListItem: the backpack's lamp list ----

/** The lamp kinds of the backpack list: res1 to res8. */
private val lampCodes: List<String> = (1..8).map { "res$it" }

/**
 * A pick of lamp [code] in the backpack's lamp list: it becomes the picked key ([key]) whose details
 * show, and the slot [selection] is cleared, as on the other shelves. [kind] 0 picks the pencil key,
 * 1 the album key (the key state passed in); [picks] and [toggles] are the list's maps.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class SlotSelectionCallbacks(
    private val picks: SnapshotStateMap<Any?, Any?>,
    private val toggles: SnapshotStateMap<Any?, Any?>,
    private val selection: MutableState<Any?>,
    private val key: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(code: Any?) {
        key.value = code
        selection.value = null
    }
}

/**
 * Marks or unmarks lamp [code] in [toggles] with the count held of it ([counts]); a mark clears the
 * [error] line.
 */
@Suppress("UNUSED_PARAMETER")
class SlotToggleCallbacks(
    private val counts: Map<*, *>,
    private val enabled: Boolean,
    private val toggles: SnapshotStateMap<Any?, Any?>,
    private val picks: SnapshotStateMap<Any?, Any?>,
    private val selection: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(code: Any?) {
        if (toggles.containsKey(code)) {
            toggles.remove(code)
        } else {
            toggles[code] = counts[code] ?: 0
            error.value = null
        }
    }
}

/** Sets the marked count of lamp [code] to [count] in [toggles] (0 or less unmarks it). */
@Suppress("UNUSED_PARAMETER")
class SlotResultCallback(
    private val enabled: Boolean,
    private val toggles: SnapshotStateMap<Any?, Any?>,
    private val picks: SnapshotStateMap<Any?, Any?>,
    private val selection: MutableState<Any?>,
    private val key: MutableState<Any?>,
) : (Any?, Any?) -> Unit {
    override fun invoke(code: Any?, count: Any?) {
        val n = (count as? Number)?.toInt() ?: 0
        if (n > 0) toggles[code] = n else toggles.remove(code)
    }
}

/** Runs [onValue] with no value (kind 25, the only one). */
class CallbackActions(@Suppress("UNUSED_PARAMETER") kind: Int, private val onValue: Function1<*, *>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() { (onValue as (Any?) -> Any?)(null) }
}

/** The lamp lists of the backpack, under the compiled facade name their callers use. */
object ButtonKt {
    /**
     * The lamps the player holds, one row each: the name and count picks it ([select]); the mark
     * on its right toggles it in [toggles] ([toggle]). [compact] leaves out the counts.
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun SlotList(model: GameViewModel, compact: Boolean, toggles: SnapshotStateMap<Any?, Any?>, select: Function1<*, *>, toggle: Function1<*, *>, composer: Composer, changed: Int) =
        composeWith(composer) {
            lampRows(model, compact, toggles, select as (Any?) -> Any?) { code -> (toggle as (Any?) -> Any?)(code) }
        }

    /**
     * [SlotList] for a choice of lamps: the mark sets the whole held count or 0 through [onResult],
     * and DONE runs [action].
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun SlotListWithResult(model: GameViewModel, enabled: Boolean, toggles: SnapshotStateMap<Any?, Any?>, onResult: Function2<*, *, *>, select: Function1<*, *>, action: Function0<*>, composer: Composer, changed: Int) =
        composeWith(composer) {
            val result = onResult as (Any?, Any?) -> Any?
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                lampRows(model, false, toggles, select as (Any?) -> Any?) { code -> result(code, if (toggles.containsKey(code)) 0 else model.countFor(code)) }
                Theme.chip(LocalizedText.localize("ГОТОВО", "DONE"), enabled = enabled, modifier = Modifier.fillMaxWidth()) { action.invoke() }
            }
        }
}

/** The rows of the lamp lists (see [ButtonKt.SlotList]). */
@Composable
private fun lampRows(model: GameViewModel, compact: Boolean, toggles: SnapshotStateMap<Any?, Any?>, select: (Any?) -> Any?, toggle: (String) -> Unit) {
    val theme = ThemeColors.currentTheme()
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        for (code in lampCodes) {
            val count = model.countFor(code)
            if (count <= 0) continue
            val marked = toggles.containsKey(code)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.pressableBox(modifier = Modifier.weight(1f), onClickLabel = Strings.itemLabel(code), onClick = { select(code) }) {
                    Theme.styledText(if (compact) Strings.itemLabel(code) else Strings.itemLabel(code) + " ×" + count, 13, if (marked) theme.accent else theme.text, marked, Modifier.padding(vertical = 6.dp), 1)
                }
                Theme.chip(if (marked) "✓" else "○", selected = marked) { toggle(code) }
            }
        }
    }
}

// ---- LoadBitmapContinuation ----

/** A bitmap handed on untyped (a plate fetch's result) as an [androidx.compose.ui.graphics.ImageBitmap]. */
fun Any.asImageBitmap(): androidx.compose.ui.graphics.ImageBitmap = (this as android.graphics.Bitmap).asImageBitmap()

// ---- ParcelDialogContent: the level parcel dialog ----

/** A tap on the dialog's scrim (kind 20, the only one): taken, so it reaches nothing under the dialog. */
class AppActions(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() = Unit
}

/** [androidx.compose.foundation.clickable] for a click action held untyped. */
fun Modifier.clickable(interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?, indication: androidx.compose.foundation.Indication?, onClick: Function0<*>): Modifier =
    clickable(interactionSource, indication) { onClick.invoke() }

/** A modifier style applied after the modifier it styles. */
object ModifierExtensions {
    fun applyStyle(modifier: Modifier, style: Modifier): Modifier = modifier.then(style)
}

/** The styles of the full-screen dialogs. */
object DialogStyles {
    /** The content column: at most 520 dp wide, clear of the top edge. */
    val content: Modifier = Modifier.widthIn(max = 520.dp).padding(top = 24.dp)
}

/** The string outline of two numbers between three texts. */
fun B.d_2.k(a: String, b: Int, c: String, d: Int, e: String): String = a + b + c + d + e

/** An ARGB color held as a Long. */
private fun argb(color: Long): androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color(color.toULong())

/** The level progress segments, under the compiled facade name their callers use. */
object ColorKt {
    /** One segment of the level bar: [modifier]'s box in [color], filled to [fill] (0 to 1) from the bottom. */
    @Suppress("UNUSED_PARAMETER")
    fun ProgressSegment(level: Int, fill: Double, color: Long, modifier: Modifier, rounded: Boolean, pulse: Boolean, label: Any?, composer: Composer, changed: Int, defaults: Int) =
        composeWith(composer) {
            val c = argb(color)
            androidx.compose.foundation.layout.Box(modifier.border(1.dp, c, androidx.compose.foundation.shape.RoundedCornerShape(2.dp)), contentAlignment = androidx.compose.ui.Alignment.BottomCenter) {
                androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().fillMaxHeight(fill.toFloat().coerceIn(0f, 1f)).background(c))
            }
        }
}

/** A progress dot at the end of the parcel's progress line: a [color] circle sized by [progress] (0 to 1). */
@Suppress("UNUSED_PARAMETER")
fun ButtonKt.ProgressDot(progress: Float, flags: Int, color: Long, composer: Composer) = composeWith(composer) {
    val side = (8f + 8f * progress.coerceIn(0f, 1f)).dp
    androidx.compose.foundation.layout.Box(Modifier.size(side).background(argb(color), androidx.compose.foundation.shape.CircleShape))
}

/**
 * The bars of the parcel's rewards: one bar per reward, as high as its share of the largest, grown
 * by [grow] (0 to 1); bars up to [level] in the accent color.
 */
class BarChartContent(
    private val rewards: List<*>,
    private val grow: Animatable<Float, AnimationVector1D>,
    private val level: Int,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (androidx.compose.foundation.layout.BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.layout.BoxWithConstraintsScope, composer: Composer, changed: Int) = composeWith(composer) {
        val theme = ThemeColors.currentTheme()
        val values = rewards.map { r -> (r as? Number)?.toFloat() ?: ((r as? Pair<*, *>)?.second as? Number)?.toFloat() ?: 1f }
        val max = values.maxOrNull()?.takeIf { it > 0f } ?: 1f
        val shown = grow.value.coerceIn(0f, 1f)
        androidx.compose.foundation.Canvas(Modifier.fillMaxSize()) {
            if (values.isEmpty()) return@Canvas
            val step = size.width / values.size
            values.forEachIndexed { i, v ->
                val h = size.height * (v / max) * shown
                drawRect(
                    if (i < level) theme.accent else theme.textSecondary,
                    androidx.compose.ui.geometry.Offset(i * step + step * 0.15f, size.height - h),
                    androidx.compose.ui.geometry.Size(step * 0.7f, h),
                )
            }
        }
    }
}

/** One item of the parcel as its line: a code and count pair or entry as "name ×count", else the value. */
private fun parcelItemText(item: Any?): String = when (item) {
    is Pair<*, *> -> Strings.itemLabel(item.first.toString()) + " ×" + item.second
    is Map.Entry<*, *> -> Strings.itemLabel(item.key.toString()) + " ×" + item.value
    else -> item.toString()
}

/**
 * The parcel's items in the flow grid, one framed cell each; the cell at [selectedSlot] is drawn in
 * [color], lifted by [selectedState].
 */
class SlotGridContent(
    private val items: List<*>,
    private val selectedState: Animatable<Float, AnimationVector1D>,
    private val selectedSlot: MutableIntState,
    private val color: Long,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = composeWith(composer) {
        val theme = ThemeColors.currentTheme()
        items.forEachIndexed { i, item ->
            val selected = i == selectedSlot.intValue
            val c = if (selected) argb(color) else theme.textSecondary
            androidx.compose.foundation.layout.Box(
                Modifier.offset(y = if (selected) (-4f * selectedState.value).dp else 0.dp)
                    .border(1.dp, c, androidx.compose.foundation.shape.RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                Theme.styledText(parcelItemText(item), 11, if (selected) c else theme.text, selected, maxLines = 1)
            }
        }
    }
}

/**
 * COLLECT of the level parcel: unless the backpack is [full] or a claim is under way, claims
 * [parcel] ([ClaimRewardCoroutine]: `claim_reward` {id}); [loading] is the claim under way,
 * [message] its error, [required] the room it lacks, [lift] the reward's rise.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class ClaimAction(
    private val full: Boolean,
    private val items: List<*>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Any?>,
    private val message: MutableState<Any?>,
    private val selectedSlot: MutableIntState,
    private val store: GameViewModel,
    private val parcel: PendingReward,
    private val level: Int,
    private val lift: Animatable<Float, AnimationVector1D>,
    private val required: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (full || loading.value == true) return
        loading.value = true
        message.value = null
        scope.launch(
            block = ClaimRewardCoroutine(
                store, parcel, level, lift, loading as MutableState<Boolean>, message as MutableState<String?>,
                required as MutableState<Pair<Int, Int>?>, null,
            ),
        )
    }
}

/** The label of COLLECT: "…" while [loading] holds true, else COLLECT with the parcel's count. */
class ClaimButtonContent(
    private val parcel: PendingReward,
    private val color: Long,
    private val loading: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        val text = if (loading.value == true) "…" else LocalizedText.localize("ЗАБРАТЬ · ${parcel.itemCount()}", "COLLECT · ${parcel.itemCount()}")
        androidx.compose.foundation.layout.Box(
            Modifier.fillMaxWidth().background(argb(color), androidx.compose.foundation.shape.RoundedCornerShape(6.dp)).padding(vertical = 12.dp),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            Theme.styledText(text, 14, ThemeColors.currentTheme().background, true, maxLines = 1)
        }
    }
}

/** The parcel dialog's other buttons: kind 0 opens the backpack to make room, 1 puts the parcel off; both close the dialog. */
@Suppress("UNUSED_PARAMETER")
class ParcelActions(private val store: GameViewModel, private val parcel: PendingReward, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) store.screenState.value = "ranets"
        store.closeRewardDialog()
    }
}

/** The labels of the parcel dialog's other buttons. */
object ParcelButtonLabels {
    private fun label(ru: String, en: String): androidx.compose.runtime.internal.ComposableLambda =
        androidx.compose.runtime.internal.composableLambdaInstance(ru.hashCode(), true, { composer: Composer, changed: Int ->
            composeWith(composer) {
                androidx.compose.foundation.layout.Box(
                    Modifier.fillMaxWidth().border(1.dp, ThemeColors.currentTheme().textSecondary, androidx.compose.foundation.shape.RoundedCornerShape(6.dp)).padding(vertical = 10.dp),
                    contentAlignment = androidx.compose.ui.Alignment.Center,
                ) {
                    Theme.styledText(LocalizedText.localize(ru, en), 12, ThemeColors.currentTheme().textSecondary, true, maxLines = 1)
                }
            }
        })

    /** FREE UP ROOM: to the backpack. */
    val spaceLabel = label("ОСВОБОДИТЬ МЕСТО", "FREE UP ROOM")

    /** LATER: the parcel waits. */
    val dismissLabel = label("ПОЗЖЕ", "LATER")
}

// ---- SendLocationCoroutine ----

/** Seeds [point] (the device's location) as the pin screen's fallback point and loads the nearby spots and limits around it. */
internal fun PinController.n(point: LatLon) {
    fallbackPoint.value = point
    applyFallbackPoint()
}
