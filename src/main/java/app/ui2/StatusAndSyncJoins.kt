@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTransformGestures as detectTransforms
import androidx.compose.ui.semantics.setProgress

// Joins for NetworkCheckRoutine … SegmentPairFunction: members and call forms that
// the callers use under other names or shapes.

/** The tracker waits (no updates requested) while it is not active. */
val LocationTracker2.paused: Boolean get() = !active

/** Starts the updates again; does nothing while already active. */
fun LocationTracker2.resume() = start()

/** The player state of a status check. */
class StatusReply(val state: Profile)

/** Asks the server for the session state (`/v1/auth/session`) and takes the player from it. */
suspend fun ApiClient.requestStatus(): StatusReply =
    StatusReply(IntegrityHelper.parseAuthResult(fetchSession()).me)

/** An Offset read through its packed form: the same point. */
val Offset.a_3: Offset get() = this

/** The offset itself, for callers that wrap an already built IntOffset. */
fun IntOffset(offset: IntOffset): IntOffset = offset

/**
 * The companion as a collector: String values are screen names (kind 0, [TrackerStateAction.track]),
 * Boolean values the in-battle flag ([TrackerStateAction.flag]).
 */
suspend fun <T> Flow<T>.collect(collector: TrackerStateAction.Companion) =
    collect { value -> (if (value is String) collector.track else collector.flag).emit(value) }

/** The spot chooser shown over the map, if one is open. */
fun GameViewModel.getOwnerState(): TargetChooser? = ownerState

/** Back from a full screen to the map. */
fun navigateBack(model: GameViewModel) {
    model.screenState.value = "map"
}

/** One marker rising over a map point: started at [time] (frame nanos, 0 = not yet), after [delay] s. */
class PookieWindow(val id: Int, val latLon: LatLon, val time: Long, val delay: Double, val flag: Boolean)

/** Places [placeable] at (x, y) with a graphics layer, in the scope's own placement call. */
fun Placeable.PlacementScope.placeWithLayer(placeable: Placeable, x: Int, y: Int, layerBlock: GraphicsLayerScope.() -> Unit) =
    placeable.placeWithLayer(x, y, 0f, layerBlock)

/** Timestamps (seconds) helpers. */
object CollectionUtils {
    /** Keeps the times inside the 4 h rolling window before [nowS]. */
    fun dropExpired(times: List<Double>, nowS: Double): List<Double> = times.filter { it > nowS - 14400.0 }

    /** The last element, or null for an empty list. */
    fun <T> last(list: List<T>?): T? = list?.lastOrNull()
}

/** The glyph-set store under the name of its set actions. */
typealias SetRepository = GlyphSetStore

/** A set named in a set action. */
typealias SetRequest = UserPack

/** A set is picked by its file hash. */
val UserPack.hash: String get() = sha256

/** Reloads the set list from the server. */
suspend fun GlyphSetStore.loadSets() = refresh()

/** A partial or full sync, [full] being the force flag. */
suspend fun GameViewModel.runSync(full: Boolean) = this.runSync(force = full)

/** Saves the settings of [body] (`/v1/me/settings`); null when it worked, else the text to show. */
suspend fun saveSettings(viewModel: GameViewModel, body: org.json.JSONObject): String? =
    accountCall(viewModel, "settings") { GameScreens2.saveSettings(viewModel, body) }

/** Sends a single-entry setting map like the discard call. */
suspend fun GameViewModel.discardItems(items: Map<*, *>): Any? = discardItems(this, items)

/** One refresh tick; [force] as in [GameViewModel.refresh]. */
suspend fun GameViewModel.refreshJob(force: Boolean) = refresh(force)

/** Loads a spot's card; [autoOnly] is the force flag of [GameScreens2.loadSpot] turned off. */
suspend fun loadSpot(viewModel: GameViewModel, pending: Any?, portal: Portal, extra: Any?, first: Any?, second: Any?, third: Any?, autoOnly: Boolean): Any? =
    GameScreens2.loadSpot(viewModel, pending, portal, extra, first, second, third, !autoOnly)

/** The column count of a plate grid. */
val Grid.columns: Int get() = cols

/** A run has ended once its 10 s wait expanded the state. */
fun FadeState.isExpired(): Boolean = expanded.value == true

/** Sets the animation value at once (per-frame progress). */
suspend fun androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>.e(value: Float) = snapTo(value)

/** The next seeded value in [0, 1). */
fun kotlin.random.Random.c(): Double = nextDouble()

/** Waits for the next frame and hands its time (nanos) to [onFrame]. */
suspend fun ComposeUpdater.awaitFrame(onFrame: (Any?) -> Any?): Any? =
    androidx.compose.runtime.withFrameNanos { onFrame(it) }

/** A post whose progress goes to [onProgress] (fractions 0..1), when given. */
suspend fun ApiClient.postJson(path: String, body: org.json.JSONObject, onProgress: ((Any?) -> Any?)?): org.json.JSONObject =
    post(path, body, onProgress?.let { handler -> { fraction: Float -> handler(fraction); Unit } })

/** drawRoundRect under its compiled name. */
fun androidx.compose.ui.graphics.drawscope.DrawScope.M(
    color: androidx.compose.ui.graphics.Color,
    topLeft: Offset,
    size: androidx.compose.ui.geometry.Size,
    cornerRadius: androidx.compose.ui.geometry.CornerRadius,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle = androidx.compose.ui.graphics.drawscope.Fill,
) = drawRoundRect(color, topLeft, size, cornerRadius, style)

/** The white of outlines drawn over the dark map UI. */
val androidx.compose.ui.graphics.Color.Companion.b: androidx.compose.ui.graphics.Color get() = androidx.compose.ui.graphics.Color.White

/** The bundled font's typeface for [weight] (cached). */
fun TypefaceCache.typeface(weight: Int): android.graphics.Typeface = typefaceForWeight(weight)

/** The cached style JSON, or null before a style is loaded. */
fun MapStyle.currentStyle(): org.json.JSONObject? = cachedJson()

/** What went wrong loading the native marks layer, for the debug info. */
object MarkDiagnostics {
    @Volatile
    @JvmField
    var lastError: String? = null
}

/** A minimap image from the server: the bitmap, its metres per pixel and its centre. */
class LoadedPhoto(
    @JvmField val bitmap: android.graphics.Bitmap,
    @JvmField val scale: Double,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
)

// Palette slots under the names the screens use.
val Theme.ColorPalette.red: androidx.compose.ui.graphics.Color get() = danger
val Theme.ColorPalette.surfaceVariant: androidx.compose.ui.graphics.Color get() = card
val Theme.ColorPalette.chip: androidx.compose.ui.graphics.Color get() = accent
val Theme.ColorPalette.chipText: androidx.compose.ui.graphics.Color get() = background
val Theme.ColorPalette.normal: androidx.compose.ui.graphics.Color get() = text
val Theme.ColorPalette.content: androidx.compose.ui.graphics.Color get() = text

/** The weight modifier of a row child, in its compiled call form. */
fun androidx.compose.foundation.layout.RowScope.a(weight: Float, fill: Boolean): androidx.compose.ui.Modifier =
    with(this) { androidx.compose.ui.Modifier.weight(weight, fill) }

/** A Dp's value in dp. */
val androidx.compose.ui.unit.Dp.M: Float get() = value

/** The phone's language, as the device-info helpers read it. */
object DeviceInfo2 {
    fun isEnglish(): Boolean = AppLocale.isEnglish()
}

/** [titledButton] with the icon colour as a Color. */
fun titledButton(title: String, modifier: androidx.compose.ui.Modifier, icon: androidx.compose.ui.graphics.vector.ImageVector, color: androidx.compose.ui.graphics.Color, enabled: Boolean, label: String?, width: androidx.compose.ui.unit.Dp?, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
    titledButton(title, modifier, icon, color.value.toLong(), enabled, label, width, onClick, composer, changed, defaults)

/** [matchesPattern] for a level path read from JSON (node numbers as Any?). */
fun matchesPattern(pattern: List<List<Int>>, path: List<Any?>, nodes: List<Offset>, bypass: Set<Pair<Int, Int>>): Boolean =
    matchesPattern(pattern, path.map { (it as Number).toInt() }, nodes, bypass)

/** [matchesWithDetours] for a level path read from JSON (node numbers as Any?). */
fun matchesWithDetours(pattern: List<List<Int>>, path: List<Any?>, nodes: List<Offset>, bypass: Set<Pair<Int, Int>>): Boolean =
    matchesWithDetours(pattern, path.map { (it as Number).toInt() }, nodes, bypass)

/** A level glyph from a literal node list: the most specific form, so literal tables pick it. */
fun CommandGlyph(id: String, name: String?, path: List<Int>, bypass: Set<Pair<Int, Int>>): CommandGlyph =
    CommandGlyph(id, name, path as List<Any?>, bypass)

/** The counter shown for a progress kind (see [GameScreens.rememberCounter]). */
@androidx.compose.runtime.Composable
fun rememberCounter(kind: String, count: Int): androidx.compose.runtime.MutableIntState = GameScreens.rememberCounter(kind, count)

/** Shows the box content after a short delay (see [GameScreens.showAfterDelay]). */
@androidx.compose.runtime.Composable
fun showAfterDelay(scope: androidx.compose.foundation.layout.BoxScope, visible: Boolean) = GameScreens.showAfterDelay(scope, visible)

/** "count / limit" as the progress rows show it. */
fun GameStrings.formatCountOf(count: Int, limit: Int?): String = Strings.formatCountOf(count, limit)

/** A child's alignment in its box, as a modifier. */
fun androidx.compose.foundation.layout.BoxScope.align(alignment: androidx.compose.ui.Alignment): androidx.compose.ui.Modifier =
    with(this) { androidx.compose.ui.Modifier.align(alignment) }

/** Scrolls [state] to [value] px (animated). */
suspend fun androidx.compose.foundation.ScrollState.Companion.f(state: androidx.compose.foundation.ScrollState, value: Int) = state.animateScrollTo(value)

/** Scrolls [state] to item [index] (animated). */
suspend fun androidx.compose.foundation.lazy.LazyListState.Companion.f(state: androidx.compose.foundation.lazy.LazyListState, index: Int) = state.animateScrollToItem(index)

/** Three parts joined, as the semantics texts build them. */
fun UrlBuilder.concat(a: String?, b: String?, c: String?): String = x(a, b, c)

/**
 * An action that takes a value (a Java Function1 of the target Float): the range's set-progress
 * action, which the compiled call names like the click.
 */
fun androidx.compose.ui.semantics.SemanticsPropertyReceiver.onClick(label: String? = null, action: Function1<*, *>) =
    setProgress(label) { value -> (action as (Any?) -> Any?)(value) as? Boolean ?: true }

/** A portal's resonator counts of one owner, by rank ("1".."8" to count), as the server's res_by sends them. */
typealias ResByRank = Map<String, Int>

/** [Theme.chip] with an optional modifier and the action as a function object. */
@androidx.compose.runtime.Composable
fun Theme.chip(
    text: String, color: androidx.compose.ui.graphics.Color, selected: Boolean, enabled: Boolean, modifier: androidx.compose.ui.Modifier?,
    minHeight: androidx.compose.ui.unit.Dp, fontSize: Int, leadingIcon: androidx.compose.ui.graphics.vector.ImageVector?, onClick: () -> Any?,
) = chip(text, color, selected, enabled, modifier ?: androidx.compose.ui.Modifier, minHeight, if (fontSize == 0) 12 else fontSize, leadingIcon) { onClick() }

/** A sign-in method of the account (the entries of [GameViewModel.getPlayerItems]). */
typealias AccountEntry = Account

/** The portal card; the second argument of the compiled call (a cache hint) is not used by the fetch. */
suspend fun ApiClient.fetchPortal(portalId: Int, @Suppress("UNUSED_PARAMETER") hint: Any?): org.json.JSONObject = fetchPortal(portalId)

/** The title of a drop on the map with its amount. */
fun Messages.onMapLabel(amount: Int): String =
    LocalizedText.localize("НА КАРТУ · $amount ШТ.", "ON THE MAP · $amount")

/** The back button's label. */
fun Messages.backLabel(): String = LocalizedText.localize("НАЗАД", "BACK")

/** Reports photo [photoId]: [kind] is the reason key, [text] the reporter's words (as [SaveRecordJob]). */
suspend fun ApiClient.saveRecord(photoId: Int, kind: String, text: String): org.json.JSONObject =
    request("/v1/photo/report", org.json.JSONObject().put("id", photoId).put("kind", kind).put("text", text))

/** The first [length] characters (a short fingerprint of a hash). */
fun String.shorten(length: Int): String = if (this.length <= length) this else take(length)

/** A count with thousands separated, as the value chips show it. */
fun Messages.formatValue(value: Int): String = formatLongWithSpaces(value.toLong())

/** A hold button of a choice dialog: a tap runs [onPress], a completed hold [onClick]. */
@androidx.compose.runtime.Composable
fun DialogUi.ActionDialog(
    title: String,
    subtitle: String?,
    accentColor: androidx.compose.ui.graphics.Color,
    height: androidx.compose.ui.unit.Dp,
    modifier: androidx.compose.ui.Modifier,
    onPress: () -> Unit,
    onClick: () -> Unit,
) = ActionDialog(title = title, subtitle = subtitle, bits = accentColor, weight = height, modifier = modifier, onClose = onPress, onHold = onClick)

/** Loads the cards of [ids] not known yet, a batch of 12 as the list sync loads them. */
fun MissingIdFetcher.fetchMissingIds(game: GameViewModel, ids: List<Number>) = fetchMissingIds(game, ids, 12)

/** The frame-time setters of a long state (kind 8 stores the wall clock) under their frame-loop name. */
typealias FrameCallback = TimeSyncCallback

/** A listener for the performance samples, like [PerfStats.frameListener]. */
typealias PerfListener = (Any?) -> Any?

/** The scale animation of a progress reveal as a launchable object. */
class AnimateScaleCoroutine(private val value: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    suspend fun run() = animateScaleCoroutine(value)
}

/** [FloatAnimator2] with the target first, as the progress animation builds it. */
fun FloatAnimator2(target: Int, animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) =
    FloatAnimator2(animatable, target)

/** Runs the spring to the target. */
suspend fun FloatAnimator2.run() = animate()

/** Runs [block] for every gesture in this pointer input. */
suspend fun androidx.compose.ui.input.pointer.PointerInputScope.collectWith(block: suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit) =
    awaitEachGesture(block)

/** The two-finger zoom/pan gesture on the scale, pan and offset states, as a gesture block. */
@Suppress("UNCHECKED_CAST")
internal fun StreakScaler(
    scaleState: androidx.compose.runtime.MutableState<*>,
    cellState: androidx.compose.runtime.MutableState<*>,
    offsetState: androidx.compose.runtime.MutableState<*>,
): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit = {
    runStreakScaler(
        scaleState as androidx.compose.runtime.MutableState<Float>,
        cellState as androidx.compose.runtime.MutableState<Offset>,
        offsetState as androidx.compose.runtime.MutableState<Float>,
    )
}

/** A key's id is its portal's id. */
val KeyInfo.id: Int get() = portal_id

/** The recursion preview read from its limit status (see [IntegrityHelper.parseLimitStatus]). */
fun RecursionPreview.Companion.parseLimitStatus(status: org.json.JSONObject): RecursionPreview = IntegrityHelper.parseLimitStatus(status)

/** Server calls of the screens as blocks for [GameViewModel.retryOnScreenCall]: kind 1 is the recursion preview. */
fun ScreenCallBlock(kind: Int, @Suppress("UNUSED_PARAMETER") completion: Any?): suspend () -> Any? = when (kind) {
    1 -> { { RecursionPreviewCoroutine().run() } }
    else -> throw IllegalArgumentException("screen call $kind")
}

/** Stores [photo] with the draft (see [SubmitQueue.attachPhoto]) and gives the updated draft. */
suspend fun SubmitQueue.prepareDraft(d: DraftItem, photo: ByteArray): DraftItem = attachPhoto(d, photo)

/** The item container a slot or krona action works on (the launchers pass an [ItemBox]). */
typealias ItemSpec = ItemBox

// The onboarding steps under the names the step drag handler uses.
typealias StepPosition = EmissionMode
typealias StepProgress = PermissionRequester
typealias StepStatus = StepPhase

/** The permission step still to ask for (DONE when none). */
fun PermissionRequester.status(): StepPhase = nextPermissionStage()

/** Pinch, pan and rotate gestures handed to the viewport mapper (centroid, pan, zoom, rotation). */
suspend fun androidx.compose.ui.input.pointer.PointerInputScope.detectTransformGestures(mapper: ViewportMapper) =
    detectTransforms { centroid, pan, zoom, rotation -> mapper.invoke(centroid, pan, zoom, rotation) }

/** A spot's photo address under the name the marker content reads. */
val Portal.photoUrl: String? get() = photo_url

/** A round picture from [url] filling [size]; without a picture the faction of [placeholderSeed] colours the placeholder. */
@androidx.compose.runtime.Composable
fun AvatarImage(url: String?, size: androidx.compose.ui.Modifier, placeholderSeed: Pair<Int, String?>) {
    androidx.compose.foundation.layout.BoxWithConstraints(size) {
        Theme.avatar(url, placeholderSeed.second, if (maxWidth < maxHeight) maxWidth else maxHeight)
    }
}

/** Shows [content] in a box only while [visible]. */
@androidx.compose.runtime.Composable
fun VisibilityBox(
    visible: Boolean,
    contentAlignment: androidx.compose.ui.Alignment = androidx.compose.ui.Alignment.TopStart,
    content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.BoxScope.() -> Unit,
) {
    if (visible) androidx.compose.foundation.layout.Box(contentAlignment = contentAlignment, content = content)
}

/** The load state's text in [tint] (see [LoadState.statusText]); [bold] for a marker drawn with its border. */
@androidx.compose.runtime.Composable
fun StatusLabel(state: LoadState, bold: Boolean, tint: androidx.compose.ui.graphics.Color, @Suppress("UNUSED_PARAMETER") portal: Portal) {
    Theme.styledText(state.statusText(), 10, tint, bold, maxLines = 1)
}

/** The recursion summary the result screen shows (its inventory and stats sections). */
typealias SummaryState = RecursionPreview

/** The container move mode's selection; DONE clears it (dispatch kind 14). */
typealias MoveController = Listener

/** A click that runs [callback] when there is one. */
class OpenCallbackLambda(@Suppress("unused") private val kind: Int, private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}

/** The current theme's fill colour, read from the palette object. */
val ThemeColors.fill: androidx.compose.ui.graphics.Color get() = currentTheme().fill

/** Sets the layer's compositing strategy by its number (0 auto, 1 offscreen, 2 modulate alpha). */
fun GraphicsLayerScope.g(strategy: Int) {
    compositingStrategy = when (strategy) {
        1 -> androidx.compose.ui.graphics.CompositingStrategy.Offscreen
        2 -> androidx.compose.ui.graphics.CompositingStrategy.ModulateAlpha
        else -> androidx.compose.ui.graphics.CompositingStrategy.Auto
    }
}

/** The haptic patterns under the names the press watcher uses. */
typealias HapticPresets = Haptics
typealias HapticImportance = LabelKind

/** The hold animation as a launchable block, for callers that hold its states untyped. */
@Suppress("UNCHECKED_CAST")
fun AnimateShowCoroutine(
    animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    durationMillis: Int,
    finished: kotlin.jvm.internal.Ref.BooleanRef,
    flagState: androidx.compose.runtime.MutableState<Any>,
    onConfirmed: androidx.compose.runtime.MutableState<Any>,
    onRejected: androidx.compose.runtime.MutableState<(() -> Unit)?>,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    AnimateShowCoroutine(
        animatable, durationMillis, finished,
        flagState as androidx.compose.runtime.MutableState<Boolean>,
        onConfirmed as androidx.compose.runtime.MutableState<() -> Unit>,
        onRejected,
    )
}

/** Launches the progress fall-back animation. */
fun kotlinx.coroutines.CoroutineScope.launch(block: ProgressAnimateJob): kotlinx.coroutines.Job =
    launch { block() }

/** The rectangle at [offset] (packed) with [size]. */
fun l5.d_2.e(offset: Long, size: androidx.compose.ui.geometry.Size): androidx.compose.ui.geometry.Rect =
    androidx.compose.ui.geometry.Rect(Offset(offset), size)
