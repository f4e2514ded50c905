@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** A read-only view of a value kept elsewhere; current() reads it now. */
class CurrentValue<T>(private val read: () -> T) {
    fun current(): T = read()
}

/** The map's view, held for the screen that hosts it (MapController.lazyRenderer). */
class WebViewState(val view: android.view.View)

/** A link as the compiled call writes it: [mask] bit 5 leaves test at its default. */
fun Link(id: Int, faction: String, dist_m: Int, p1: PortalPoint2, p2: PortalPoint2, test: Boolean, mask: Int): Link =
    Link(id, faction, dist_m, p1, p2, if (mask and 32 != 0) false else test, null)

/** A field as the compiled call writes it: [mask] bits 4..6 leave test, ids and owner at their defaults. */
fun Field2(id: Int, faction: String, mu: Long, pts: List<List<Number>>, test: Boolean, ids: List<String>?, mask: Int): Field =
    Field(id, faction, mu, pts, if (mask and 16 != 0) false else test, if (mask and 32 != 0) null else ids, null)

/** The energy a fire of [level] costs when the player plays the "us" kind: the cube's volume. */
fun getFireCubeCost(level: Int, viewModel: GameViewModel): Double =
    GameScreens.cubeVolume(level, viewModel)?.toDouble() ?: GameViewModel.levelEnergyCosts[level.coerceIn(1, 8) - 1]

/** The map picker's candidates: one per target near the press. */
object SequenceFactoryExtractor {
    /** A target the picker may open: its id and where it sits on screen. */
    class ViewContext(val id: Int, val position: androidx.compose.ui.geometry.Offset)
}

/** A handler of a back gesture that follows its progress and ends completed or cancelled. */
open class CancelableHandler(
    var onProgress: ((Any?) -> Unit)? = null,
    var onComplete: (() -> Unit)? = null,
    var onCancel: (() -> Unit)? = null,
)

/** The registered gesture handlers, oldest first; the newest one gets the gesture. */
object HandlerRegistry {
    val handlers = ArrayList<CancelableHandler>()
}

/** Sends the player's flag (true or false) to the server. */
suspend fun ApiClient.sendFlag(value: Boolean): org.json.JSONObject =
    request("/v1/me/flag", org.json.JSONObject().put("value", value))

/** Collects through this runner: [block] runs on the runner's frame (see [TaskRunnerCalls]). */
suspend fun TaskRunner.collect(block: (Any?) -> Any?): Any? =
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { cont -> TaskRunnerCalls.run(this, block, cont) }

/** The y half of a packed offset (x in the high 32 bits, y in the low 32 bits). */
internal val Long.y: Float get() = java.lang.Float.intBitsToFloat((this and 0xFFFFFFFFL).toInt())

/** Per gesture: the first flag is up while a finger is down, and [sink] gets a copy after each change. */
fun DelayedResetAction(flags: BooleanArray, sink: androidx.compose.runtime.MutableState<BooleanArray>): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit = {
    awaitFirstDown(requireUnconsumed = false)
    flags[0] = true
    sink.value = flags.copyOf()
    waitForUpOrCancellation()
    flags[0] = false
    sink.value = flags.copyOf()
}

/** Per gesture: the first flag is up from the press until the finger lifts (the caller's array itself). */
class FlagsHandler(private val flags: BooleanArray) {
    suspend fun run(receiver: androidx.compose.ui.input.pointer.AwaitPointerEventScope) {
        with(receiver) {
            awaitFirstDown(requireUnconsumed = false)
            flags[0] = true
            waitForUpOrCancellation()
            flags[0] = false
        }
    }
}

/** [SyncTask2] over states of any value type. */
@Suppress("UNCHECKED_CAST")
fun SyncTask2(state: androidx.compose.runtime.MutableState<*>, elapsed: androidx.compose.runtime.MutableLongState, second: androidx.compose.runtime.MutableState<*>, third: androidx.compose.runtime.MutableIntState): SyncTask2 =
    SyncTask2(state as androidx.compose.runtime.MutableState<Any?>, elapsed, second as androidx.compose.runtime.MutableState<Any?>, third)

/** A hold's strength: under a second it scales with the time held, up to 1.5 s it is a full press, longer a partial one. */
fun classifyHold(seconds: Double): Pair<Double, HoldKind> = when {
    seconds < 1.0 -> Pair(seconds, HoldKind.SCALED)
    seconds <= 1.5 -> Pair(1.0, HoldKind.FULL)
    else -> Pair(0.6, HoldKind.PARTIAL)
}

/** An item count's item code. */
val ItemCount.id: String get() = code

/** The colour an item is drawn in (by its rarity). */
fun ItemInfo.displayColor(): androidx.compose.ui.graphics.Color = color

/** The slots of the capsule screens. */
object CapsuleSlots {
    /** One item slot: the item's badge of [size] dp on a [fill] disc; [progress] (0..1) rings it while it loads. */
    @androidx.compose.runtime.Composable
    fun ItemSlot(core: ItemInfo, size: Int, fill: androidx.compose.ui.graphics.Color, progress: Float?) {
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier.size(size.dp)
                .background(fill.copy(alpha = 0.2f), androidx.compose.foundation.shape.CircleShape),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            ItemIcon(core, size)
            if (progress != null) {
                androidx.compose.material3.CircularProgressIndicator(
                    progress = { progress },
                    modifier = androidx.compose.ui.Modifier.size(size.dp),
                    color = fill,
                )
            }
        }
    }
}

/** The compiled call form with the unused launch completion. */
fun SessionCollector(@Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?): SessionCollector = SessionCollector()

/** Runs a gesture handler for every gesture of a pointer input. */
object SwipeableContainer {
    suspend fun forEachGesture(scope: androidx.compose.ui.input.pointer.PointerInputScope, handler: SessionCollector) =
        scope.awaitEachGesture { with(handler) { invoke() } }
}

/**
 * Unlinks the player's Telegram (the counterpart of [requestTelegramCode]): /v1/telegram/unlink {}.
 * True when the server took it, false when the request failed.
 */
suspend fun GameScreens3.unlinkGame(vm: GameViewModel): Boolean = try {
    vm.retryOnScreenCall({ ApiClient.post("/v1/telegram/unlink", org.json.JSONObject()) })
    true
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    false
}

// LoadAll and TrackLoadCoroutine get the same states from LoadTask (lockA, alpha, lockC) under
// different names: the spot's incident dialog, its messages and its icon decoration.
typealias HomeTab = IncidentModal?
typealias Message = Any?
typealias IDs = IconDecoration

/** The colour of a chip's fill: the palette's button colour. */
val Theme.ColorPalette.chipColor: androidx.compose.ui.graphics.Color get() = button

/** [Theme.styledText] in its compiled call form where the modifier and alignment arrive untyped (null when defaulted). */
fun Theme.styledText(text: String, size: Number, color: androidx.compose.ui.graphics.Color, bold: Boolean, modifier: Any?, maxLines: Int, textAlign: Any?, letterSpacing: Float, extraBold: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
    styledText(text, size, color, bold, modifier as androidx.compose.ui.Modifier?, maxLines, textAlign as androidx.compose.ui.text.style.TextAlign?, letterSpacing, extraBold, composer, changed, defaults)

/** [Theme.chip] in its compiled call form where the leading icon arrives untyped (null when defaulted). */
fun Theme.chip(text: String, color: androidx.compose.ui.graphics.Color, selected: Boolean, enabled: Boolean, modifier: androidx.compose.ui.Modifier?, minHeight: Float, fontSize: Int, leadingIcon: Any?, onClick: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
    chip(text, color, selected, enabled, modifier, minHeight, fontSize, leadingIcon as androidx.compose.ui.graphics.vector.ImageVector?, onClick, composer, changed, defaults)

/** A moderation list entry's title: the mission's title or the pile's. */
val ListEntry.title: String
    get() = when (this) {
        is Mission -> m.title ?: "#${m.id}"
        is Ground -> Strings.parcelTitle(pile)
        else -> id
    }

/** The short label on an entry's badge: M for a mission, P for a pile. */
val ListEntry.badgeLabel: String
    get() = when (this) {
        is Mission -> LocalizedText.localize("М", "M")
        is Ground -> LocalizedText.localize("П", "P")
        else -> ""
    }

/** The count on an entry's badge: a mission's steps, a pile's items. */
val ListEntry.badgeCount: Int
    get() = when (this) {
        is Mission -> m.steps.size
        is Ground -> pile.items.values.sum()
        else -> 0
    }

/** The colour of an entry's badge count. */
val ListEntry.badgeStyle: androidx.compose.ui.graphics.Color
    get() = when (this) {
        is Mission -> ThemeColors.currentTheme().accent
        is Ground -> ThemeColors.currentTheme().warning
        else -> ThemeColors.currentTheme().textSecondary
    }

/** A badge: [label] over its count, the count in its colour ([counter] is count and colour). */
@androidx.compose.runtime.Composable
fun JsonUtils.Badge(label: String, modifier: androidx.compose.ui.Modifier, counter: Pair<Int, androidx.compose.ui.graphics.Color>) {
    androidx.compose.foundation.layout.Column(
        modifier,
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
    ) {
        Theme.styledText(label, 14, ThemeColors.currentTheme().text, true, maxLines = 1)
        Theme.styledText(counter.first.toString(), 10, counter.second, maxLines = 1)
    }
}

/** The counter's value, as the map reads the server state stage. */
val LinkCheckCounter.intValue: Int get() = getCount()

/** A pin selection over any list of points (the Java constructor takes an ArrayList). */
fun PinSelectionState(center: LatLon, radiusM: Double, pin: LatLon, points: List<LatLon>, animate: Boolean): PinSelectionState =
    PinSelectionState(center, radiusM, pin, ArrayList<Any?>(points), animate)

// A stamp marker is placed at the centroid of its field triangle: the link's two ends and the
// last field's third corner (MarkerLayoutLambda).
typealias MomentChain = LinkMoment

/** One corner of the triangle as the glyph projection takes it: latitude ([from]) and longitude ([to]). */
class MomentCorner(val from: Double, val to: Double)

/** A field of a link: its third corner. */
class MomentLink(val moment: MomentCorner)

val LinkMoment.head: MomentCorner get() = MomentCorner(from.lat, from.lon)
val LinkMoment.tail: MomentCorner get() = MomentCorner(to.lat, to.lon)
val LinkMoment.links: List<MomentLink> get() = fields.map { MomentLink(MomentCorner(it.third.lat, it.third.lon)) }

/** The graphics layer of a placed stamp label: scaled by [value]; [kind] only tells the call sites apart. */
class GraphicsLayerLambda(private val value: Float, private val kind: Int) : (androidx.compose.ui.graphics.GraphicsLayerScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.graphics.GraphicsLayerScope) {
        scope.scaleX = value
        scope.scaleY = value
    }
}

/** The colours of the stamp screens. */
object StampColors {
    /** The ring around the stamp's cut-out square. */
    val ring: androidx.compose.ui.graphics.Color get() = ThemeColors.currentTheme().accent
}

// ---- MapSourceSync: a moderator's edit of a new spot ----

/** The moderation queue that takes the edits of new spots. */
typealias ModSubRepository = ModerationStore

/** A new spot's title and description under the names the edit screen reads. */
val ModSub.title: String? get() = name
val ModSub.description: String? get() = descr

/**
 * Sends the changed parts of a new spot (null = unchanged): /v1/mod/subs {action: "edit", id, name?,
 * descr?, lat?, lon?}. Saving ends either way; a refusal's text goes to [error], success runs [onDone].
 */
fun SubmitModEdits(
    repository: ModSubRepository,
    sub: ModSub,
    title: String?,
    description: String?,
    location: Pair<Any?, Any?>?,
    onDone: () -> Unit,
    saving: androidx.compose.runtime.MutableState<Boolean>,
    error: androidx.compose.runtime.MutableState<Any?>,
): suspend () -> Unit = {
    val body = org.json.JSONObject().put("action", "edit").put("id", sub.id)
    if (title != null) body.put("name", title)
    if (description != null) body.put("descr", description)
    if (location != null) body.put("lat", location.first).put("lon", location.second)
    val result = repository.performAction(MediaKind.SUBS.code, body, "", false, null)
    saving.value = false
    if (result is Refusal) error.value = result.text else onDone()
}

// ---- MenuContent: the level slider of the strike/battery pickers ----

/** The backpack entry of [level] among the slider's items, or null when there is none. */
@Suppress("UNCHECKED_CAST")
fun findEntry(items: ArrayList<*>, level: Int): ItemState? = findItem(items as List<ItemState>, level)

/** The prefixes of the slider's spoken value. */
object LevelLabels {
    /** "ТУ 3", "У 3", "Б 3": the item code, then the level. */
    fun prefixFor(code: String): String = Strings.itemPrefix(code)
}

/**
 * The slider's accessibility value change: the new value rounded to a level 1..8 is picked like a
 * tap ([handleSelection]); a level that cannot be used is refused with its reason.
 */
class LevelAdjuster(
    private val state: androidx.compose.runtime.MutableState<*>,
    private val items: ArrayList<*>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val onChange: Function1<*, *>,
    private val report: androidx.compose.runtime.MutableState<*>,
    private val code: String,
    private val message: androidx.compose.runtime.MutableState<*>,
    private val shake: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) : (Float) -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Float): Boolean {
        val level = kotlin.math.round(value).toInt().coerceIn(1, 8)
        handleSelection(
            scope, onChange as (Int) -> Unit, items as ArrayList<ItemState>,
            report as androidx.compose.runtime.State<((String) -> Unit)?>, code,
            message as androidx.compose.runtime.MutableState<String?>, shake,
            state as androidx.compose.runtime.State<Int>, level, false,
        )
        return true
    }
}

/**
 * A tap on slider position [index]: it becomes the selected level, the hint is cleared, the change
 * counter moves on, the view ticks and [onChange] gets the old and the new level.
 */
@Suppress("UNCHECKED_CAST")
fun selectLevel(
    level: Int,
    scope: kotlinx.coroutines.CoroutineScope,
    state: androidx.compose.runtime.MutableState<*>,
    selected: androidx.compose.runtime.MutableState<*>,
    view: android.view.View,
    onChange: Function2<*, *, *>,
    focus: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    counter: androidx.compose.runtime.MutableIntState,
    pending: androidx.compose.runtime.MutableState<*>,
    index: Int,
) {
    if (index == level) return
    (state as androidx.compose.runtime.MutableState<Any?>).value = index
    (pending as androidx.compose.runtime.MutableState<Any?>).value = null
    counter.intValue += 1
    view.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK)
    (onChange as (Any?, Any?) -> Any?)(level, index)
    scope.launch {
        focus.snapTo(1f)
        focus.animateTo(0f)
    }
}

/** The tap handling of a disabled pointer area: every tap goes to [onTap] with its position. */
object StateGuards23 {
    suspend fun run(scope: androidx.compose.ui.input.pointer.PointerInputScope, onTap: (Any?) -> Any?) =
        scope.detectTapGestures(onTap = { onTap(it) })
}

/**
 * The card job of the report block ([ItemBatchUpdateJob]) with the states LaunchSetupAction hands
 * to both of its jobs: the same load as the StateCollector's [CardBuilder.Companion.fetchCard].
 */
@Suppress("UNCHECKED_CAST")
suspend fun GameScreens4.Companion.fetchCard(
    viewModel: GameViewModel,
    title: androidx.compose.runtime.MutableState<*>,
    body: androidx.compose.runtime.MutableState<*>,
    loading: androidx.compose.runtime.MutableState<*>,
    error: androidx.compose.runtime.MutableState<*>,
    imageUrl: androidx.compose.runtime.MutableState<*>,
) = CardBuilder.fetchCard(
    viewModel,
    title as androidx.compose.runtime.MutableState<String?>,
    body as androidx.compose.runtime.MutableState<String?>,
    loading as androidx.compose.runtime.MutableState<Boolean>,
    error as androidx.compose.runtime.MutableState<String?>,
    imageUrl as androidx.compose.runtime.MutableState<String?>,
)

// ---- LinksLoader: the links of one spot ----

/** What the server says about a spot's links besides the list: how many there are and the most it may hold. */
data class PortalMeta(val total: Int, val max: Int?)

/**
 * The links of spot [portalId]: /v1/portal/links {id} -> {links: [{p1: {id, lat, lon}, p2: {...},
 * faction}], total, max}. The list is null when the reply has none.
 */
suspend fun fetchPortalLinks(vm: GameViewModel, portalId: Int): Pair<List<PortalLink>?, PortalMeta?> {
    val reply = vm.retryOnScreenCall({ ApiClient.request("/v1/portal/links", org.json.JSONObject().put("id", portalId)) })
    val links = reply.optJSONArray("links")?.let { a ->
        (0 until a.length()).mapNotNull { i -> a.optJSONObject(i) }.map { o ->
            val p1 = o.getJSONObject("p1")
            val p2 = o.getJSONObject("p2")
            PortalLink(
                LatLon(p1.getDouble("lat"), p1.getDouble("lon")),
                LatLon(p2.getDouble("lat"), p2.getDouble("lon")),
                p1.optInt("id"),
                p2.optInt("id"),
                o.optString("faction", "neu"),
            )
        }
    }
    val meta = if (reply.has("total")) PortalMeta(reply.optInt("total"), if (reply.has("max")) reply.optInt("max") else null) else null
    return Pair(links, meta)
}

// ---- ItemListContent2: the rows of an item list ----

/** A list key of an item row: its code and its place ("xmp3#2"). */
val ItemRef.key: String get() = "$code#${index ?: -1}"

/**
 * One row of an item list: the item's badge, name and count; a tap hands the item to [content].
 * The first row gets [topPadding] above it and the last [bottomPadding] below (dp); the row at
 * [chosenStart] is drawn in the accent colour.
 */
class ItemListCell(
    private val items: ArrayList<ItemRef>,
    private val topPadding: Float,
    private val bottomPadding: Float,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val content: (ItemRef) -> Unit,
    private val listScope: LocationScope,
    private val chosenStart: Int?,
    private val count: Int?,
    private val gen: Long,
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val item = items[index]
        val c = ThemeColors.currentTheme()
        androidx.compose.foundation.layout.Row(
            androidx.compose.ui.Modifier
                .padding(top = (if (index == 0) topPadding else 0f).dp, bottom = (if (index == items.lastIndex) bottomPadding else 0f).dp)
                .clickable { content(item) },
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            ItemIcon(ItemInfo(item.code), 32)
            Theme.styledText(Strings.itemName(item.code) + " ×" + item.availableCount, 13, if (chosenStart == index) c.accent else c.text)
        }
    }
}


/** Per gesture: the press time goes to the first value and the release time to the second; [sink] gets a copy after each. */
fun ExpiryWatcher(values: LongArray, sink: androidx.compose.runtime.MutableState<LongArray>): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false)
    values[0] = down.uptimeMillis
    sink.value = values.copyOf()
    val up = waitForUpOrCancellation()
    if (values.size > 1) values[1] = up?.uptimeMillis ?: down.uptimeMillis
    sink.value = values.copyOf()
}
