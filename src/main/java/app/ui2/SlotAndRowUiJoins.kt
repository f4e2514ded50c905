package app.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Composable joins for slot cards, report rows …

// ---- the insert slots of the album (SlotBoxContent) ----

/** A tappable card holding [content], read out as [label]. */
@Composable
fun ChipWithCard(label: String, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics(mergeDescendants = true) { contentDescription = label }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * The face of an insert in its slot: number and title on the card colour; an unread insert shows
 * in the accent colour, a highlighted one gets an accent frame.
 */
@Composable
fun InsertCardFace(insert: InsertCard, span: Dp, isUnread: Boolean, highlighted: Boolean, selected: MutableState<Int?>) {
    val c = ThemeColors.currentTheme()
    val shape = RoundedCornerShape(span * 0.08f)
    val frame = if (highlighted || selected.value == insert.id) c.accent else c.textSecondary
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(c.chip, shape)
            .border(BorderStroke(if (highlighted) 2.dp else 1.dp, frame), shape)
            .padding(span * 0.06f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Theme.styledText("№${insert.number}", 11, if (isUnread) c.accent else c.textSecondary, true, maxLines = 1)
        Theme.styledText(insert.title, 12, c.text, true, maxLines = 3)
    }
}

/** The spoken label of an empty insert slot. */
fun SemanticsPropertyReceiver.describeSlot(slotIndex: Int) {
    contentDescription = LocalizedText.localize("Пустой слот №$slotIndex", "Empty slot #$slotIndex")
}

/** The dashed outline of an empty slot, with corners sized from the slot width [span]. */
fun DrawScope.drawEmptySlot(span: Dp) {
    val radius = span.toPx() * 0.08f
    val stroke = 1.5.dp.toPx()
    drawRoundRect(
        color = ThemeColors.currentTheme().textSecondary,
        topLeft = androidx.compose.ui.geometry.Offset(stroke / 2, stroke / 2),
        size = androidx.compose.ui.geometry.Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(radius, radius),
        style = Stroke(width = stroke, pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()))),
    )
}

// ---- the item tiles of a level row (ReportRowContent) ----

/**
 * The level gauge of an item tile: an outline in [tint] filled from the bottom by [fill]
 * (0..1); an inactive gauge is faded. [level] is read out.
 */
@Composable
fun GameComposables.Companion.showProgressFade(level: Int, fill: Double, tint: androidx.compose.ui.graphics.Color, modifier: Modifier, active: Boolean) {
    val alpha = if (active) 1f else 0.4f
    androidx.compose.foundation.Canvas(modifier.semantics { contentDescription = LocalizedText.localize("Уровень $level", "Level $level") }) {
        val stroke = 1.5.dp.toPx()
        val radius = CornerRadius(3.dp.toPx(), 3.dp.toPx())
        val filled = size.height * fill.toFloat().coerceIn(0f, 1f)
        if (filled > 0f) {
            drawRoundRect(
                color = tint.copy(alpha = 0.6f * alpha),
                topLeft = androidx.compose.ui.geometry.Offset(0f, size.height - filled),
                size = androidx.compose.ui.geometry.Size(size.width, filled),
                cornerRadius = radius,
            )
        }
        drawRoundRect(color = tint.copy(alpha = alpha), cornerRadius = radius, style = Stroke(width = stroke))
    }
}

/** The small code badge in the corner of a tile: [code] on [accent] in the shape [back], placed by [alignModifier]. */
@Composable
fun GameComposables.Companion.drawCodeBadge(code: String, accent: androidx.compose.ui.graphics.Color, back: androidx.compose.ui.graphics.Shape, alignModifier: Modifier) {
    Box(alignModifier, contentAlignment = Alignment.TopEnd) {
        Box(Modifier.background(accent, back).padding(horizontal = 4.dp, vertical = 1.dp)) {
            Theme.styledText(code, 9, androidx.compose.ui.graphics.Color.Black, true, maxLines = 1)
        }
    }
}

/** The lock drawn on a tile that is closed. */
fun BoxLayout.lockIcon(): androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.Lock

/** [Theme.icon] with its size in dp as a plain number. */
@Composable
fun Theme.icon(icon: androidx.compose.ui.graphics.vector.ImageVector, color: androidx.compose.ui.graphics.Color, size: Int, modifier: Modifier = Modifier, contentDescription: String? = null) =
    icon(icon, color, size.dp, modifier, contentDescription)

// ---- the buttons over the routes list (RoutesContent) ----

/** The level rewards waiting to be claimed, newest list as the player's answer gave it. */
fun GameViewModel.getRecentList(): List<PendingReward> = pendingRewards

/** The inserts button: how many of them the player owns, with the unread ones in the subtitle. */
@Composable
fun showInbox(viewModel: GameViewModel, onClick: () -> Unit) {
    val inserts = viewModel.getPlayer()?.inserts ?: return
    titledButton(
        LocalizedText.localize("ВКЛАДЫШИ", "INSERTS") + " ${inserts.owned}/${inserts.total}",
        Modifier,
        Icons.Filled.Email,
        color = if (inserts.unread > 0) ThemeColors.currentTheme().highlight else androidx.compose.ui.graphics.Color.Unspecified,
        subtitle = if (inserts.unread > 0) LocalizedText.localize("Новых: ", "New: ") + inserts.unread else null,
        onClick = onClick,
    )
}

// ---- the player's glyph sets (RouteListContent kind 0) ----

/** Kind 8: a tap on the set card opens [pack] through [state]. */
fun SetValueAction(pack: UserPack, kind: Int, state: MutableState<Any?>): () -> Unit = {
    Haptics.playAmbientPulse()
    state.value = pack
}

/** Kind 9: the card's remove button hands [pack] to [loader]. */
fun SetValueAction(loader: (Any?) -> Any?, kind: Int, pack: UserPack): () -> Unit = { loader(pack) }

/** Runs the suspend block it is given in [scope] (a card's server calls). */
fun ScopedAction(kind: Int, scope: kotlinx.coroutines.CoroutineScope): (Any?) -> Unit = { block ->
    @Suppress("UNCHECKED_CAST")
    val call = block as suspend () -> Any?
    scope.launch { call() }
}

/**
 * One glyph set of the player: name, author and version, glyph and phrase counts and its review
 * status; "use" selects it through [launch], the card itself opens it, "remove" goes to [onDismiss].
 */
@Composable
fun GlyphSetCard(store: GlyphSetStore, pack: UserPack, onOpen: () -> Any?, onDismiss: () -> Any?, launch: (Any?) -> Any?) {
    val c = ThemeColors.currentTheme()
    val on = store.isSelected(pack.sha256)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.chip, RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, if (on) c.accent else c.textSecondary), RoundedCornerShape(8.dp))
            .clickable { onOpen() }
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Theme.styledText(pack.name ?: pack.sha256.take(12), 13, c.text, true, maxLines = 1)
        listOfNotNull(pack.author, pack.version?.let { "v$it" }).takeIf { it.isNotEmpty() }?.let {
            Theme.styledText(it.joinToString(" · "), 10, c.textSecondary, maxLines = 1)
        }
        Theme.styledText(
            LocalizedText.localize("Глифов: ", "Glyphs: ") + (pack.glyphs ?: 0) + LocalizedText.localize(" · фраз: ", " · phrases: ") + (pack.phrases ?: 0),
            10, c.textSecondary,
        )
        pack.status?.let { Theme.styledText(it.uppercase(), 10, if (pack.allowed == false) c.warning else c.textSecondary, true) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (!on && pack.allowed != false && store.getCanSelect()) {
                Theme.styledText(
                    LocalizedText.localize("ВКЛЮЧИТЬ", "USE"), 11, c.accent, true,
                    modifier = Modifier.clickable { launch(suspend { store.selectSetByHash(pack.sha256) }) },
                )
            }
            Theme.styledText(
                LocalizedText.localize("УБРАТЬ", "REMOVE"), 11, c.danger, true,
                modifier = Modifier.clickable { onDismiss() },
            )
        }
    }
}

// ---- the photo turn box and the move buttons of a list row (RotatableBoxContent) ----

/** The icon of the button that turns the photo by 90°. */
val rotateButtonIcon: androidx.compose.ui.graphics.vector.ImageVector get() = Icons.Filled.RotateRight

/** Kind 23: turns the photo a quarter clockwise ([rotation] holds the degrees 0, 90, 180, 270). */
@Suppress("UNCHECKED_CAST")
fun StateActions(kind: Int, rotation: MutableState<*>): () -> Unit = {
    val state = rotation as MutableState<Any?>
    state.value = (((state.value as? Number)?.toInt() ?: 0) + 90) % 360
}

/**
 * Drags move the photo inside its square of [sizePx] px; the shift in [offset] stays within
 * half the side each way. [index] and [total] only key the handler to its page.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun RotatePointerInput(index: Int, total: Int, sizePx: Float, offset: MutableState<*>, rotation: MutableState<*>, completion: Any?): suspend androidx.compose.ui.input.pointer.PointerInputScope.() -> Unit = {
    val state = offset as MutableState<Any?>
    val half = sizePx / 2f
    detectDragGestures { change, drag ->
        change.consume()
        val now = state.value as? androidx.compose.ui.geometry.Offset ?: androidx.compose.ui.geometry.Offset.Zero
        state.value = androidx.compose.ui.geometry.Offset((now.x + drag.x).coerceIn(-half, half), (now.y + drag.y).coerceIn(-half, half))
    }
}

/** Draws [image] fitted into the square and turned by the degrees in [rotation] around the centre. */
@Suppress("UNUSED_PARAMETER")
fun RotateDraw(index: Int, total: Int, image: androidx.compose.ui.graphics.ImageBitmap, rotation: MutableState<*>): DrawScope.() -> Unit = {
    val degrees = (rotation.value as? Number)?.toFloat() ?: 0f
    val turned = (degrees.toInt() / 90) % 2 != 0
    val w = if (turned) image.height else image.width
    val h = if (turned) image.width else image.height
    val scale = minOf(size.width / w, size.height / h)
    val dw = (image.width * scale).toInt()
    val dh = (image.height * scale).toInt()
    rotate(degrees) {
        drawImage(
            image,
            dstOffset = androidx.compose.ui.unit.IntOffset(((size.width - dw) / 2).toInt(), ((size.height - dh) / 2).toInt()),
            dstSize = androidx.compose.ui.unit.IntSize(dw, dh),
        )
    }
}

/** A row of a list the player can reorder: the entry it shows. */
class ReorderModel(val item: Any?)

/** The list behind reorderable rows; moves an entry one place up or down. */
class ReorderController(private val items: MutableList<Any?>) {
    /** Moves [item] by [by] places; false when it is not there or would leave the list. */
    fun move(item: Any?, by: Int): Boolean {
        val from = items.indexOf(item)
        val to = from + by
        if (from < 0 || to !in items.indices) return false
        items.add(to, items.removeAt(from))
        return true
    }
}

/** Direction 0 moves the row's entry up, 1 down; the move runs in [scope], after a tap tick. */
fun ReorderAction(direction: Int, scope: kotlinx.coroutines.CoroutineScope, model: ReorderModel, controller: ReorderController): () -> Unit = {
    scope.launch {
        Haptics.playTap()
        controller.move(model.item, if (direction == 0) -1 else 1)
    }
}

/** A square button showing the symbol [text]; dimmed and inert while not [enabled]. */
@Composable
fun SymbolButton(text: String, color: androidx.compose.ui.graphics.Color, enabled: Boolean, modifier: Modifier, fontSize: Int, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .background(ThemeColors.currentTheme().chip, RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Theme.styledText(text, fontSize, if (enabled) color else color.copy(alpha = 0.35f), true, maxLines = 1)
    }
}

// ---- shared screen bodies (ScreenLambda) ----

/** Kind 6 stops the running send of the submission panel, kind 7 sends it. */
internal fun PinLambda(controller: PinController, kind: Int): () -> Unit = {
    Haptics.playTap()
    if (kind == 6) controller.cancelSend() else controller.submit()
}

/** The retry buttons of a loading screen: each tap bumps [attempt], which restarts the load. */
fun RetryLambda(attempt: androidx.compose.runtime.MutableIntState, kind: Int): () -> Unit = {
    attempt.intValue += 1
}

/** A level entry carries a mark when it has a tag. */
internal val LevelEntry.marked: Boolean get() = tag != null

/** Kind 10: the thin separators between the eight level cells. */
fun GridDrawLambda(kind: Int): DrawScope.() -> Unit = {
    val cell = size.width / 8f
    val color = ThemeColors.currentTheme().textSecondary.copy(alpha = 0.25f)
    for (i in 1 until 8) {
        drawLine(color, androidx.compose.ui.geometry.Offset(cell * i, 0f), androidx.compose.ui.geometry.Offset(cell * i, size.height), 1.dp.toPx())
    }
}

/** A ring that fills clockwise with [progress] (0..1), centred in [modifier]. */
@Composable
fun ProgressRing(progress: Float, color: androidx.compose.ui.graphics.Color, stroke: Dp, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        androidx.compose.foundation.Canvas(Modifier.size(48.dp)) {
            val w = stroke.toPx()
            val arcSize = androidx.compose.ui.geometry.Size(size.width - w, size.height - w)
            val topLeft = androidx.compose.ui.geometry.Offset(w / 2, w / 2)
            drawArc(color.copy(alpha = 0.25f), 0f, 360f, false, topLeft, arcSize, style = Stroke(w))
            drawArc(color, -90f, 360f * progress.coerceIn(0f, 1f), false, topLeft, arcSize, style = Stroke(w))
        }
    }
}

/** The reason a level cannot be taken, shown in place of its count. */
internal val LevelEntry.note: String? get() = unavailable

/** The group's name as the item lists title it. */
val ItemGroup.title: String get() = Strings.itemName(id)

/** [Theme]'s panel look for a modifier outside a `with(Theme)` block. */
fun Modifier.panel(): Modifier = with(Theme) { this@panel.panel() }

/** [semantics] with one of the numbered [SemanticsLambda] blocks. */
fun Modifier.semantics(mergeDescendants: Boolean = false, properties: SemanticsLambda): Modifier =
    semantics(mergeDescendants) { properties.invoke(this) }

// ---- settings rows in compiled form (ScreenContentLambda kinds 9, 10 …) ----

/** Whether this kind of sound plays. */
val SoundSettings.enabled: MutableState<Boolean> get() = enabledState

/** The volume of this kind of sound, 0..10. */
val SoundSettings.volume: androidx.compose.runtime.MutableIntState get() = volumeState

/** Kind 1: the volume slider moved; the volume follows it and a volume above 0 turns the sound on. */
@Suppress("UNUSED_PARAMETER")
fun SoundSettingsCallback(sound: SoundSettings, kind: Int): (Any?) -> Any? = { value ->
    val v = kotlin.math.round((value as Number).toFloat()).toInt().coerceIn(0, 10)
    sound.volumeState.intValue = v
    sound.enabledState.value = v > 0
    Unit
}

/** Writes each value it gets into [state] (a text field, a switch). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun StateUpdate(kind: Int, state: MutableState<*>): (Any?) -> Any? = { value ->
    (state as MutableState<Any?>).value = value
    Unit
}

/** The rows of the sound settings. */
object SettingsScreens {
    /**
     * The volume row: a slider over 0..10 showing [volume]; moving it calls [onChange], letting it
     * go [onFinished]. Inert while not [enabled].
     */
    @JvmStatic
    fun volumeRow(volume: Int, enabled: Boolean, modifier: Modifier, onChange: (Any?) -> Any?, onFinished: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Theme.styledText(LocalizedText.localize("ГРОМКОСТЬ", "VOLUME"), 11, ThemeColors.currentTheme().textSecondary, true, maxLines = 1)
            androidx.compose.material3.Slider(
                value = volume.toFloat(),
                onValueChange = { onChange(it) },
                modifier = Modifier.weight(1f),
                enabled = enabled,
                valueRange = 0f..10f,
                steps = 9,
                onValueChangeFinished = { onFinished() },
            )
            Theme.styledText(volume.toString(), 11, ThemeColors.currentTheme().text, true, maxLines = 1)
        }
    }

    /** [modifier] faded while [dim] is set. */
    @JvmStatic
    fun dimmed(modifier: Modifier, dim: Boolean): Modifier = if (dim) modifier.alpha(0.4f) else modifier
}

// ---- the tabs of the moderation queue (ScreenContentLambda kind 1) ----

/** A tab of the moderation queue, as the tab row names it. */
typealias ReportCategory = MediaKind

/** The moderation queue, as the tab row names it: its counts and the chosen tab. */
typealias ReportsState = ModerationStore

/** The tab's name in the /v1/mod paths and in the counts. */
val MediaKind.key: String get() = code

/** The tab that is shown. */
val ModerationStore.selected: MutableState<MediaKind> get() = tab

/** A tap on [tab]: it becomes the shown tab and its list loads (again when stale); a tap on the shown tab does nothing. */
fun SelectCategoryAction(store: ModerationStore, tab: MediaKind, scope: kotlinx.coroutines.CoroutineScope, selected: Boolean): () -> Any? = {
    if (!selected) {
        Haptics.playTap()
        store.tab.value = tab
        scope.launch { store.loadTabIfStale(tab, false) }
    }
    Unit
}

/** The label inside a tab: its title and the number waiting, in [color] (filled when [selected]). */
class CategoryTabLabel(
    private val selected: Boolean,
    private val count: Int,
    private val color: androidx.compose.ui.graphics.Color,
    private val tab: MediaKind,
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        Column(
            Modifier
                .fillMaxWidth()
                .background(if (selected) color else color.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                .padding(vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Theme.styledText(Messages.categoryTitle(tab.key), 10, if (selected) c.background else c.text, true, maxLines = 1)
            Theme.styledText(count.toString(), 12, if (selected) c.background else color, true, maxLines = 1)
        }
    }
}

// ---- feedback list and notice rows (ScreenContentLambda kinds 0, 6, 8) ----

/** One of the player's feedback messages, as the feedback list names it. */
typealias FeedbackEntry = FeedbackItem

/** A feedback message with its status and reply, in compiled form. */
fun GameScreens3.renderFeedbackItem(item: FeedbackItem, composer: androidx.compose.runtime.Composer, changed: Int) =
    GameScreens.FeedbackRow(item, composer, changed)

/** The notice shown over the feedback form, if any. */
typealias FeedbackState = MutableState<Notice?>

/** The colour of a notice row: by its kind's severity. */
val Notice.color: androidx.compose.ui.graphics.Color
    get() = when (severity) {
        Severity.DANGER -> ThemeColors.currentTheme().danger
        Severity.WARNING -> ThemeColors.currentTheme().warning
        Severity.INFO -> ThemeColors.currentTheme().accent
    }

/** The line a notice row shows: its title, or its body when it has no title. */
val Notice.text: String get() = title.ifEmpty { body }

/** The retry of a list that failed to load (kind 4): each tap bumps [attempt], which loads it again. */
@Suppress("UNUSED_PARAMETER")
fun StateAction(attempt: androidx.compose.runtime.MutableIntState, kind: Int): () -> Unit = { attempt.intValue += 1 }

/** [Theme.styledText] in compiled form with a size that may be left out (null: 12). */
fun Theme.styledText(text: String, size: Int?, color: androidx.compose.ui.graphics.Color, bold: Boolean, modifier: Modifier?, maxLines: Int, textAlign: androidx.compose.ui.text.style.TextAlign?, letterSpacing: Float, extraBold: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
    styledText(text, size ?: 12 as Number, color, bold, modifier, maxLines, textAlign, letterSpacing, extraBold, composer, changed, defaults)

/** An empty box with [modifier], in compiled form (a colour bar, a gap). */
fun Box(modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { Box(modifier) }

/** The text field row in compiled form for a value that may be missing (shown empty). */
fun DialogUi.textFieldRow(value: String?, onChange: (String) -> Any?, prompt: String, bits: androidx.compose.ui.graphics.Color, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: AutofillKind?, onAction: (() -> Unit)?, composer: androidx.compose.runtime.Composer, changed: Int, changed1: Int, defaults: Int) =
    textFieldRow(value ?: "", onChange, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction, composer, changed, changed1, defaults)

/** The font scale of the screen (large text switches some content to one column). */
fun androidx.compose.ui.unit.Density.q(): Float = fontScale

/** The close (kind 8) and cancel (kind 18) buttons of a report dialog: they close it through [onClose] with no result. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun CallbackInvoker(kind: Int, onClose: Function1<*, *>): () -> Unit = { (onClose as (Any?) -> Any?)(null) }

// ---- the items a hack gave (ScreenContentLambda kind 7) ----

/** One line of a loot: the item's code and how many came. */
data class LootEntry(val itemId: String, val count: Int)

/** An item as the loot row draws it, by its code. */
typealias InventoryItem = ItemInfo

/** A colour given as hex text or a faction key (see [parseColor]). */
fun Theme.parseColor(value: String?): androidx.compose.ui.graphics.Color = app.ui2.parseColor(value)

/** The item's badge of [size] dp in compiled form; the badge keeps the item's own colour, [tint] frames it. */
@Suppress("UNUSED_PARAMETER")
fun GameScreens3.itemIcon(item: ItemInfo, size: Float, tint: androidx.compose.ui.graphics.Color, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) = composeWith(composer) {
    Box((modifier ?: Modifier).border(1.dp, tint.copy(alpha = 0.5f), RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center) {
        ItemIcon(item, size.toInt())
    }
}

// ---- the player's stats screen (ScreenLambda kind 4) ----

/**
 * The player's stats as the stats screen shows them: the totals by key with the server's labels,
 * the counts of the items held by code, and the recent daily values (oldest first).
 */
data class GameStats(
    val totals: Map<String, Double?>,
    val labels: Map<*, *>?,
    val items: Map<String, Int>,
    val history: List<Double>?,
)

/** One bar of the stats chart: its label and value. */
data class StatBar(val label: String, val value: Double)

/** The bars of the stats chart. */
object StatRows {
    /** One bar per item kind held (by its name), then one per total, each with its value. */
    fun build(items: Map<String, Int>, totals: Map<String, Double?>): List<StatBar> =
        items.map { (code, n) -> StatBar(Strings.itemName(code), n.toDouble()) } +
            totals.map { (key, v) -> StatBar(key, v ?: 0.0) }
}

/** The recent values as a strip of bars scaled to the largest one. */
@Composable
fun HistoryStrip(history: List<Double>) {
    val color = ThemeColors.currentTheme().accent
    androidx.compose.foundation.Canvas(Modifier.fillMaxWidth().height(32.dp)) {
        if (history.isEmpty()) return@Canvas
        val max = history.max().takeIf { it > 0 } ?: 1.0
        val w = size.width / history.size
        history.forEachIndexed { i, v ->
            val h = (v / max).toFloat() * size.height
            drawRect(color, androidx.compose.ui.geometry.Offset(i * w + 1f, size.height - h), androidx.compose.ui.geometry.Size(w - 2f, h))
        }
    }
}

/** The stats as horizontal bars; a tap on the chart calls [onToggle]. */
@Composable
fun StatChart(rows: List<StatBar>, onToggle: () -> Unit) {
    val c = ThemeColors.currentTheme()
    val max = rows.maxOfOrNull { it.value }?.takeIf { it > 0 } ?: 1.0
    Column(Modifier.fillMaxWidth().clickable { onToggle() }, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (row in rows) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Theme.styledText(row.label, 10, c.textSecondary, maxLines = 1, modifier = Modifier.weight(0.4f))
                Box(Modifier.weight(0.6f)) {
                    Box(Modifier.fillMaxWidth((row.value / max).toFloat().coerceIn(0f, 1f)).height(8.dp).background(c.accent))
                }
            }
        }
    }
}

/** One stats line: the label and the value, whole numbers without a fraction. */
@Composable
fun StatRow(label: String, value: Double) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Theme.styledText(label, 12, ThemeColors.currentTheme().textSecondary, maxLines = 1)
        Theme.styledText(if (value % 1.0 == 0.0) value.toLong().toString() else String.format(java.util.Locale.ROOT, "%.1f", value), 12, ThemeColors.currentTheme().text, true, maxLines = 1)
    }
}

/** Kind 29: a tap switches the Boolean in [state] (the chart's expanded view). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun StateLambda(kind: Int, state: MutableState<*>): () -> Unit = {
    val s = state as MutableState<Any?>
    s.value = s.value != true
}

/** Kind 6: the retry of a screen that failed to load; the game's state is loaded again. */
@Suppress("UNUSED_PARAMETER")
fun ViewModelLambda(kind: Int, vm: GameViewModel): () -> Unit = {
    vm.viewModelScope.launch { vm.refresh(true) }
}

// ---- the filters row of the map settings (ScreenLambda kind 6) ----

/**
 * A settings row: [icon] and [title] in [color], the [subtitle] under it; an [active] row is
 * framed in its colour. Inert while not [enabled].
 */
@Composable
fun SettingRow(icon: androidx.compose.ui.graphics.vector.ImageVector, title: String, color: androidx.compose.ui.graphics.Color, enabled: Boolean, active: Boolean, subtitle: String, modifier: Modifier, onClick: () -> Unit) {
    val c = ThemeColors.currentTheme()
    Row(
        modifier
            .fillMaxWidth()
            .background(c.surface, RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, if (active) color else c.border), RoundedCornerShape(8.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Theme.icon(icon, if (active) color else c.textSecondary, 20.dp)
        Column(Modifier.weight(1f)) {
            Theme.styledText(title, 13, if (active) color else c.text, true, maxLines = 1)
            Theme.styledText(subtitle, 11, c.textSecondary, maxLines = 2)
        }
    }
}

/** Kind 27: a tap on the filters row opens them through [onOpen] (called with true). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun CallbackLambda(kind: Int, onOpen: Function1<*, *>): () -> Unit = { (onOpen as (Any?) -> Any?)(true) }
