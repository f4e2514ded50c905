package app.ui2

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick as semanticsOnClick
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.Continuation
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth

// Joins for the files S*..V* of app/ui2: members their callers use under names or forms that the
// declaring classes do not have.

// ---- GameViewModel: the getter forms SelectItemJob calls ----
fun GameViewModel.getUiState2(): GlyphSession? = uiState2
fun GameViewModel.getStateValue(): Pile? = stateValue
fun GameViewModel.getPremium(): Boolean = premium

// ---- SemanticsApplier: what screen readers say for a turn ----
/** The turn's place in the cycle and the time left, e.g. "turn 3 of 8, ends in 2 h 10 min". */
fun Messages.turnAnnouncement(state: TurnState): String =
    LocalizedText.localize("оборот ${state.place} из ${state.places}", "turn ${state.place} of ${state.places}") +
        ", " + LocalizedText.localize("до конца ", "ends in ") + Strings.formatCountdown(state.remainingTime())

/** The full turn line: cycle, turn, time left and the readings taken of the turn. */
fun Messages.turnDescription(state: TurnState): String =
    turnSubtitle(state) + " · " + LocalizedText.localize(
        "замеров ${state.currentCheckpoint()} из ${state.checkpoints}",
        "readings ${state.currentCheckpoint()} of ${state.checkpoints}",
    )

// ---- SendBytesJob: the compiled constructor form with its continuation slot ----
@Suppress("UNUSED_PARAMETER")
fun BytesSender(bytes: ByteArray, name: String, continuation: Continuation<*>?): BytesSender = BytesSender(bytes, name)

// ---- TimedFetchCoroutine: a spot photo sent in one go (ticket, PUT, /v1/portal/photo) ----
suspend fun ApiClient.uploadPhoto(portalId: Int, bytes: ByteArray, filename: String, capturedAtSec: Long): Any? =
    uploadMultipart("portal_photo", bytes, {}, JSONObject().put("portal_id", portalId).put("name", filename)) { id ->
        request(
            "/v1/portal/photo",
            JSONObject()
                .put("portal_id", portalId)
                .put("upload_id", id)
                .put("bytes", bytes.size)
                .put("captured_at", capturedAtSec),
        )
    }

// ---- SendJsonRequest: ApiClient.post in the named form with the call's label and retry flag ----
suspend fun ApiClient.post(endpoint: String, body: JSONObject, completionMessage: String, retry: Boolean): JSONObject =
    call(endpoint, retry) { request(endpoint, body) }.also { android.util.Log.i("api", completionMessage) } as JSONObject

// ---- SessionPollJob: one sync round that the poll waits for; a failed round is dropped ----
suspend fun GameViewModel.launchSync(force: Boolean) {
    runCatching { runSync(force) }
}

// ---- palette slots read under other names ----
val Theme.ColorPalette.neutral: Color get() = textSecondary
val Theme.ColorPalette.info: Color get() = accent
val Theme.ColorPalette.glow: Color get() = accentBright

// ---- SettingsListContent: one settings section as a tappable row at least [height] dp tall ----
@Composable
fun drawItemRow(viewModel: GameViewModel, item: SettingsItem, height: Int, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier
            .heightIn(min = height.dp)
            .border(1.dp, ThemeColors.currentTheme().border.copy(alpha = 0.6f), RectangleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Theme.styledText(item.action.invoke() as String, 12, ThemeColors.currentTheme().text, true, maxLines = 1)
    }
}

/** The settings row titles: an underscore key reads as words, e.g. "map_debug" as "map debug". */
object LabelFormatter {
    fun formatLabel(title: String): String = title.replace('_', ' ').trim()
}

// ---- TapeScreens: the map's links and fields, and their ends and vertices ----
fun GameViewModel.links(): List<Link> = getLinks()
fun GameViewModel.fields(): List<Field> = getVisibleRoutes()
val Link.from: PortalPoint2 get() = p1
/** The spot at this end of a link (the "id" of the link end in /v1/sync). */
val PortalPoint2.id: Int get() = linkId
val Field.points: List<List<Number>> get() = pts

// ---- report texts and the player report (/v1/player/report {id, kind, text}) ----
/** The label of a report reason code, as the report dialog lists it; an unknown code as is. */
fun Strings.reportReasonLabel(code: String): String = ReportLambda(0).invoke(code) as String

fun Messages.reportReceivedMessage(id: Int): String = UiText.reportReceivedMessage(id)

/** Reports player [playerId]: [kind] is nick, avatar or cheat, [text] the reporter's words. */
suspend fun ApiClient.sendReport(playerId: Int, kind: String, text: String): JSONObject =
    request("/v1/player/report", JSONObject().put("id", playerId).put("kind", kind).put("text", text))

// ---- the click action in the compiled form: a function object whose result is the handled flag ----
fun SemanticsPropertyReceiver.onClick(label: String? = null, action: Function0<*>) =
    semanticsOnClick(label) { (action.invoke() as? Boolean) ?: true }

/** The glyph pack block of /v1/sync: the manifest GlyphManager syncs its packs from. */
typealias GlyphPackSync = GlyphManifest
internal typealias SwitchComparator = SortComparator3

/** What a submission send gave; [SubmitRefused] carries the server's refusal text. */
abstract class SubmitResult

/** [ApiClient.post] with the progress callback as the app's function object (SubmitPortalCoroutine). */
suspend fun ApiClient.post(path: String, json: JSONObject, onProgress: ValueMapper2?): JSONObject =
    post(path, json, onProgress?.let { m -> { p: Float -> m.invoke(p); Unit } })

/** [AppLog.log] for a detail that may be missing (an exception without a message). */
fun AppLog.log(prefix: String, detail: String?, vm: GameViewModel) = log(prefix, detail ?: "", vm)

/** [GameViewModel.acceptConsent] in the static form: null once accepted, else the message to show. */
suspend fun acceptConsent(vm: GameViewModel): String? = vm.acceptConsent()

// ---- ViewportUpdater: the stored map view under the names it reads ----
fun GameViewModel.getMap(): MapViewport? = map
val GameViewModel.mapState2: androidx.compose.runtime.MutableState<MapViewport?> get() = mapViewportState

// ---- ViewPulseController: the timed map pulses (link grow/drop/hum, field pour/recolor, damage) ----
/** The kinds of pulse: [AnimationPreset]; link kinds ([keyed]) carry two points, field kinds three. */
typealias EventKind = AnimationPreset
val AnimationPreset.keyed: Boolean get() = needsRepeat
/** How long the pulse runs, in seconds. */
val AnimationPreset.duration: Double get() = factor

/** When a pulse starts (uptime seconds). */
class PulseOrigin(val time: Double)

/** One pulse on the map: its kind, the link or field id, side, points, start and end (uptime s). */
class Pulse2(
    val kind: AnimationPreset,
    val id: Int,
    val side: String,
    val args: List<Any?>,
    val start: Double,
    val until: Double,
) {
    val origin: PulseOrigin get() = PulseOrigin(start)
    val duration: Double get() = kind.factor
}

// ---- UriGlyphLoader: the glyph set store's last message, read as values ----
val GlyphSetStore.message: String? get() = getMessage()
val GlyphSetStore.messageIsError: Boolean get() = getMessageIsError()

// ---- UsageBar ----
/** The line under the hack button while the spot cools down or is overheated. */
fun Messages.waitSubtitle(w: HackWait): String = Messages.hackCooldownLabel(w)
fun Portal.getHackCooldownSeconds(): Double = hackCooldownSeconds

// ---- SignalStatusScreen: the GPS accuracy rules and the device's GPS ----
/** The server's action rules (/v1/sync limits), read here for the GPS accuracy thresholds. */
typealias CallSignRules = Limits
/** Accuracy (m) under which actions come back. */
val Limits.radius: Double? get() = gpsActionsResumeAccM
/** Accuracy (m) over which actions stop. */
val Limits.clickRadius: Double? get() = gpsActionsMaxAccM

/** Device facts read once, on first use. */
object LazyFlags {
    /** True on a device without a GPS receiver (location from Wi-Fi only). */
    val noGpsDevice: androidx.compose.runtime.MutableState<Any?> by lazy {
        androidx.compose.runtime.mutableStateOf<Any?>(
            !AppContext.context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_GPS)
        )
    }
}

/** The spoken "label. description" of a status row, announced when it changes (kind 0). */
fun DescriptionSemantics(label: String, description: String, kind: Int): SemanticsPropertyReceiver.() -> Unit {
    val setter = SemanticsLabelSetter(label, description, kind)
    return { setter.invoke(this) }
}

// ---- TurnIndicatorCanvas: a glyph cell's spec under the names the drawing reads ----
val PathSpec.status: ItemStatus get() = base
/** The glyph's nodes in drawing order. */
val PathSpec.nodes: List<String> get() = path
/** The dotted edges are worked out from the nodes (true) or given in [edges]. */
val PathSpec.autoEdges: Boolean get() = recursive
val PathSpec.edges: Set<String> get() = excluded

// ---- StreamSession: one open of the event stream (/v1/stream) ----
/**
 * Reads the event stream with [token] until it ends and gives the reason; [onCall] gets the
 * stream's call once it ends, so the session can tell its own connection from a newer one.
 */
suspend fun listenStream(token: String, g: GameViewModel, onCall: (okhttp3.Call) -> Unit): StreamEndReason {
    val call = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
    return try {
        kotlinx.coroutines.coroutineScope { EventStreamCollector(token, call, g).collect(this) as StreamEndReason }
    } finally {
        (call.element as? okhttp3.Call)?.let(onCall)
    }
}

/** Sends draft [d] now with the game's callbacks (SignOutCoroutine); the queue's [SubmitQueue.send]. */
suspend fun SubmitQueue.submit(game: GameViewModel, d: DraftItem) = send(game, d)

// ---- SubmissionsContent: the tile row under Account ----
/** The title of the rewards tile with the count of level rewards waiting. */
fun Strings.rewardsLabel(count: Int): String = LocalizedText.localize("НАГРАДЫ · $count", "REWARDS · $count")

/** [GameScreens.titledButton] with the tint as a Color rather than packed in a Long. */
fun GameScreens.Companion.titledButton(
    title: String?, modifier: Modifier, icon: androidx.compose.ui.graphics.vector.ImageVector, color: Color, enabled: Boolean,
    label: String?, width: androidx.compose.ui.unit.Dp?, onClick: () -> Unit,
    composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = titledButton(title, modifier, icon, color.value.toLong(), enabled, label, width, onClick, composer, changed, defaults)

// ---- SubmissionCard: a notice card ----
/** The notice's second line. */
val Notice.subtitle: String get() = body
/** When the notice was made (epoch seconds); null when the server sent none. */
val Notice.createdAt: Double? get() = ts
/** The color of the tappable "›" lines. */
val Theme.ColorPalette.link: Color get() = accent

/** An icon tinted with [color], [size] square. */
@Composable
fun TintedIcon(icon: androidx.compose.ui.graphics.vector.ImageVector, color: Color, size: androidx.compose.ui.unit.Dp) =
    Theme.icon(icon, color, size)

// ---- SubmissionComposables: the full-screen photo viewers ----
/** [Theme.styledText] in the positional form whose modifier may be null (no modifier). */
@Composable
fun Theme.styledText(
    text: String, size: Number, color: Color, bold: Boolean, modifier: Modifier?, maxLines: Int,
    textAlign: androidx.compose.ui.text.style.TextAlign?, letterSpacing: Float, extraBold: Boolean,
) = styledText(text, size, color, bold, modifier ?: Modifier, maxLines, textAlign, letterSpacing, extraBold)

/** [Theme.pressableBox] with the action and the content as compiled function objects. */
@Composable
fun Theme.pressableBox(
    enabled: Boolean, modifier: Modifier, onClickLabel: String?, haptic: Boolean,
    onClick: Function0<*>, content: Function2<androidx.compose.runtime.Composer, Int, *>,
) = pressableBox(enabled, modifier, onClickLabel, haptic, { onClick.invoke() }) {
    content(androidx.compose.runtime.currentComposer, 0)
}

/** The close mark of the photo viewers: a white cross ([ComposeKeys] holds it as composable content). */
object ViewerCloseMark {
    @JvmField
    val content: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White, modifier = Modifier.fillMaxSize())
    }
}

/** A photo on screen that pinches to zoom (1x to 5x) and pans while zoomed; [content] draws it. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun bitmapPhoto(bitmap: android.graphics.Bitmap, modifier: Modifier, highlightPhotoId: Int?, content: Function2<Composer, Int, *>) {
    var scale by remember(bitmap) { mutableFloatStateOf(1f) }
    var offset by remember(bitmap) { mutableStateOf(Offset.Zero) }
    Box(
        modifier
            .clipToBounds()
            .pointerInput(bitmap) {
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(1f, 5f)
                    // Back at 1x the photo snaps back to the centre.
                    offset = if (scale == 1f) Offset.Zero else offset + pan
                }
            }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                translationX = offset.x
                translationY = offset.y
            },
    ) {
        content(currentComposer, 0)
    }
}

/** A submission photo from [url], fitted to the screen; [description] is what screen readers say. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun titledSection(url: String?, modifier: Modifier, description: String, highlightPhotoId: Int?) {
    Box(modifier.semantics { contentDescription = description }) {
        GameScreens2.image(url, Modifier.fillMaxSize())
    }
}

// ---- SpotListContent, SpotCheckRow ----
/** The cassette's label, e.g. "◀◀ REW" for tape_rew. */
fun Strings.tapeLabel(tape: String): String = Strings.itemLabel(tape)

/** The step's place in its mission, from 0. */
val MissionStep.index: Int get() = idx

/** What a mission step asks for: a hack of the spot or a word to give; others by their code. */
fun Messages.actionLabel(action: String?): String = when (action) {
    null, "hack" -> LocalizedText.localize("ХАК", "HACK")
    "word" -> LocalizedText.localize("СЛОВО", "WORD")
    else -> action.uppercase()
}

/** [Theme.chip] in the positional form: the minimum height in dp as a Float, font size 0 for the default. */
@Composable
fun Theme.chip(
    text: String, color: Color, selected: Boolean, enabled: Boolean, modifier: Modifier, minHeight: Float,
    fontSize: Int, leadingIcon: androidx.compose.ui.graphics.vector.ImageVector?, onClick: () -> Any?,
) = chip(text, color, selected, enabled, modifier, minHeight.dp, if (fontSize == 0) 12 else fontSize, leadingIcon) { onClick() }

// ---- SpotRowContent ----
/** [height] with the dp value as a plain Float, as compiled code passes Dp. */
fun Modifier.height(height: Float): Modifier = this.then(Modifier.height(height.dp))

/** An item of a reward as a [size] dp square in its colour with its short label. */
@Composable
fun renderReward(info: ItemInfo, size: Int) {
    Box(
        Modifier
            .size(size.dp)
            .border(1.dp, info.color, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Theme.styledText(Strings.itemLabel(info.code), 9, info.color, true, maxLines = 1)
    }
}

/** A numbered action row: the count, its title and the action's label, enabled when [selected]. */
@Composable
fun drawActionButton(count: Int, title: String, label: String, selected: Boolean) =
    GameScreens.drawActionButton(count, title, label, selected)

// ---- StateSetterFunction ----
/** The layout coordinates a size/position callback gets. */
typealias ConstraintScope = androidx.compose.ui.layout.LayoutCoordinates

/** The window position of the local point packed in [offset] (an Offset's two floats), packed the same way. */
fun androidx.compose.ui.layout.LayoutCoordinates.applyCalculation(offset: Long): Long {
    val p = localToWindow(Offset(Float.fromBits((offset shr 32).toInt()), Float.fromBits(offset.toInt())))
    return (p.x.toRawBits().toLong() shl 32) or (p.y.toRawBits().toLong() and 0xffffffffL)
}

/** A width and height packed into one Long, width in the high 32 bits. */
fun packSize(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

/** The size packed by [packSize]. */
fun SizeMeasure(packed: Long): androidx.compose.ui.unit.IntSize = androidx.compose.ui.unit.IntSize((packed shr 32).toInt(), packed.toInt())

/** The settings sections under the name the display settings use. */
typealias SettingsTab = SettingsItem

/** The open sections of the settings screen. */
object DisplaySettingsSection {
    fun removeFromState(state: androidx.compose.runtime.MutableState<*>, item: SettingsItem) = GameScreensKt.removeFromState(state, item)
}

/** A photo entry with no picture to show. */
fun PortalPhoto.isEmpty(): Boolean = url.isNullOrEmpty() && thumb_url.isNullOrEmpty()

// ---- UiLambda ----
val FeedItem.itemId: String get() = id
/** How many effects UiLambda kind 17 has started. */
var activeEffectCount: Int = 0

/** Runs the check in the pointer scope it waits on (SettleWatcher). */
suspend fun StaleLocationCheck.run(scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope): Boolean = invoke(scope)

// ---- TrackSelectionLoader: the link target under the finger ----
/** Why [level] can't be linked from the current anchor (its last link check), or null. */
fun LevelUtils.describeLinkBlock(game: GameViewModel, level: LinkCandidate): String? = LinkPlanner.describeLinkStatus(game, level)

/** True when the anchor spot is already linked with [targetId]; false without an anchor. */
@Suppress("UNUSED_PARAMETER")
internal fun LevelUtils.isTargetUnavailable(mode: LinkMode, statusState: androidx.compose.runtime.MutableState<Any?>, game: GameViewModel, spot: Spot, targetId: Int): Boolean {
    val anchor = game.linkAnchorState.value?.first ?: return false
    return LinkPlanner.isLinked(game, anchor, targetId)
}

/** The touch feedback of the track: a tap on a level, the long press that starts the drag. */
object AnimationHelper {
    fun tap() = Haptics.playTap()
    fun longPress() = Haptics.performLongPress()
}

/**
 * Follows the pointer [down] until it is lifted or gone, or moves more than [slop] px from where it
 * went down; a move past the slop sets [moved].
 */
@Suppress("UNUSED_PARAMETER")
fun TouchSlopWatcher(
    moved: kotlin.jvm.internal.Ref.BooleanRef,
    down: androidx.compose.ui.input.pointer.PointerInputChange,
    slop: Float,
    continuation: Continuation<*>?,
): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit = {
    while (true) {
        val event = awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Main)
        val change = event.changes.firstOrNull { it.id == down.id }
        if (change == null || !change.pressed) break
        if ((change.position - down.position).getDistance() > slop) {
            moved.element = true
            break
        }
    }
}

// ---- ValueMapper2: the upload limits under their camel-case names ----
val UploadInfo.distM: Double? get() = dist_m
val UploadInfo.waitS: Double? get() = wait_s
val UploadInfo.perDay: Int? get() = per_day
val UploadInfo.perPortal: Int? get() = per_portal
val UploadInfo.minLevel: Int? get() = min_level
val UploadInfo.rangeM: Double? get() = range_m

/** The spoken name of a level, e.g. "level 5". */
fun Messages.levelWord(level: Int): String = LocalizedText.localize("уровень $level", "level $level")

// ---- UiRenderer ----
/**
 * BoxWithConstraints in its compiled call form: [content] takes the scope, composer and flags; bit 2
 * of [defaults] leaves propagateMinConstraints at its default (false).
 */
@Suppress("UNUSED_PARAMETER")
fun BoxWithConstraintsCall(
    modifier: Modifier, contentAlignment: Alignment,
    content: Function3<androidx.compose.foundation.layout.BoxWithConstraintsScope, Composer, Int, *>,
    composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    androidx.compose.foundation.layout.BoxWithConstraints(modifier, contentAlignment) {
        content.invoke(this, currentComposer, 0)
    }
}

/** [semantics] with the properties block as a compiled function object. */
fun Modifier.semantics(mergeDescendants: Boolean, properties: Function1<*, *>): Modifier =
    semantics(mergeDescendants) {
        @Suppress("UNCHECKED_CAST")
        (properties as (SemanticsPropertyReceiver) -> Any?).invoke(this)
    }

/** The fire level picked, as MapCallbacks2 reads it from [GameViewModel.cellFlags]. */
fun androidx.compose.runtime.MutableIntState.selectedLevel(): Int = intValue

// ---- SwitchFunction ----
/** The paper colour of the notepad drawings. */
val ThemeColors.paper: Color get() = surfaceLight
fun Strings.itemTitle(code: String): String = itemTitle(ItemInfo(code))
/** An item's description where no inventory space applies. */
fun Strings.itemDescription(code: String): String = itemDescription(code, null)
/** The dispose result of effects that keep nothing to undo; [DisposableHandle] with its kind. */
typealias DisposeAction = DisposableHandle

// ---- SpotFireJob ----
/** How much of the map the app holds (EMPTY before the first sync), under the name the fire job uses. */
typealias EchoState = CacheStatus

/**
 * Shows a map effect of [kind] at [lat], [lon]: a ring or wave of [radiusMeters], or a damage flash
 * with [damageLabel] starting at [startAngleDeg]; it runs for the kind's duration (EffectSpawner).
 */
fun GameViewModel.launchEffect(
    lat: Double, lon: Double, radiusMeters: Double, colorOverride: Color,
    kind: EffectKind = EffectKind.RING, damageLabel: String = "", startAngleDeg: Float = 0f,
) {
    viewModelScope.launch(
        block = EffectSpawner(0.0, this, lat, lon, radiusMeters, colorOverride.value.toLong(), kind, damageLabel, startAngleDeg),
    )
}

/** The map effects running now, which the damage flash budget counts. */
val GameViewModel.lockHolder: List<Pulse> get() = pulses

/** At most this many damage flashes run on the map at once. */
val GameViewModel.maxFlashes: Int get() = 12

/** A status line in [color], shown as a notice. */
fun GameViewModel.showStatus(text: String, color: Color) = recordPlace(text, color, 2200L)

/** The answer of an action that hit nothing: its result when done, else the refusal's text (the generic one when it has none). */
fun GameViewModel.handleActionResult(r: ActionResponse) {
    if (r.ok) showResult(r.detail, false)
    else recordPlace(errorMessage(r) ?: Messages.errorMessage(), ThemeColors.currentTheme().danger, 2200L)
}

/** [AudioEngine.tryPlayIfReady] with the volume named. */
fun AudioEngine.tryPlayIfReady(id: String, volume: Float): Boolean = tryPlayIfReady(id, g = volume)

/**
 * Plays the synthesized sound [s] (the ToneSynth clip of that name: deploy, rejected, link,
 * recharge, pickup, error, levelUp), then runs [onComplete]; an unknown name plays nothing.
 */
fun SoundManager.playSound(s: String, onComplete: () -> Unit) {
    val clip: (() -> FloatArray)? = when (s) {
        "deploy" -> ToneSynth::deploy
        "rejected" -> ToneSynth::rejected
        "link" -> ToneSynth::link
        "recharge" -> ToneSynth::recharge
        "pickup" -> ToneSynth::pickup
        "error" -> ToneSynth::error
        "levelUp" -> ToneSynth::levelUp
        else -> null
    }
    if (clip != null) playSound(s) { clip() }
    onComplete()
}

/** The current player, through the session check (TurnLimitJob). */
suspend fun ApiClient.fetchMe(): AuthResponse = ApiRepository.fetchMe()

// ---- ValueSetter ----
/** A UI event for the telemetry, by name (sent only with analytics on). */
fun logEvent(name: String) = Telemetry.track(name, emptyMap(), true)

/** The glyph dictionary (glyph set) picked in the settings. */
object Dictionary {
    fun select(id: String) = GlyphManager.selectGlyphSet(id)
}

/** Runs [step] with the next frame's time (nanoseconds), suspending until that frame. */
suspend fun ComposeUpdater.runStep(step: (Any?) -> Any?) {
    androidx.compose.runtime.withFrameNanos { step(it) }
}

// ---- SemanticsAction, SemanticsCallbacks: small drawings ----
/** The step with its key given as text; a key that is not a number keeps the old one. */
fun MissionDraftStep.copy(key: String): MissionDraftStep = copy(key = key.toLongOrNull() ?: this.key)

/** The accent colour of a side code ("enl", "res", …). */
val String.accentColor: Color get() = Theme.accentColor(this)

/** A cassette in [color]: the body, its label window and the two reels. */
fun androidx.compose.ui.graphics.drawscope.DrawScope.drawCassette(color: Color) {
    val w = size.width
    val h = size.height
    drawRoundRect(color.copy(alpha = 0.18f), cornerRadius = androidx.compose.ui.geometry.CornerRadius(size.minDimension * 0.08f))
    drawRoundRect(
        color, cornerRadius = androidx.compose.ui.geometry.CornerRadius(size.minDimension * 0.08f),
        style = androidx.compose.ui.graphics.drawscope.Stroke(width = size.minDimension * 0.04f),
    )
    val r = h * 0.16f
    drawCircle(color, radius = r, center = Offset(w * 0.32f, h * 0.5f), style = androidx.compose.ui.graphics.drawscope.Stroke(width = r * 0.35f))
    drawCircle(color, radius = r, center = Offset(w * 0.68f, h * 0.5f), style = androidx.compose.ui.graphics.drawscope.Stroke(width = r * 0.35f))
}

/** A ring in [color] just inside the bounds, [strokeWidth] px wide. */
fun drawHalo(scope: androidx.compose.ui.graphics.drawscope.DrawScope, color: Color, strokeWidth: Float) {
    scope.drawCircle(
        color,
        radius = (scope.size.minDimension - strokeWidth) / 2f,
        style = androidx.compose.ui.graphics.drawscope.Stroke(width = strokeWidth),
    )
}

// ---- SelectionUpdater ----
/** Whether the group's codes are a prefix and a level ("res5"). */
val ItemGroup.matchesPrefixes: Boolean get() = levelled
/** The group's code, the same as its id. */
val ItemGroup.code: String get() = id

/** An item picked for its details: [id] is its code, [targetBoxId] the container it sits in, if any. */
fun ItemRef(id: String, targetBoxId: Int?, availableCount: Number): ItemRef = ItemRef(code = id, index = targetBoxId, availableCount = availableCount.toInt())

/**
 * An entry of the level chooser as the slider (SelectionUpdater mode 0) types its list; the list it
 * gets is the chooser's own, whose entries are [ItemState]s.
 */
typealias DialogConfig = Any

/** [DialogUi.isActionable] for the chooser's list as the slider types it. */
@Suppress("UNCHECKED_CAST")
fun DialogUi.isActionable(items: List<Pair<DialogConfig, Int>>, index: Int): Boolean =
    isActionable(items as List<ItemState>, index)

/** [DialogUi.handleSelection] in the slider's form; [animate] is the allowed flag. */
@Suppress("UNCHECKED_CAST")
fun DialogUi.handleSelection(
    scope: kotlinx.coroutines.CoroutineScope, onSelect: (Any?) -> Unit, items: List<Pair<DialogConfig, Int>>,
    report: androidx.compose.runtime.MutableState<Any?>, title: String, message: androidx.compose.runtime.MutableState<Any?>,
    shake: androidx.compose.animation.core.Animatable<*, *>, selected: androidx.compose.runtime.State<Int>, index: Int, animate: Boolean,
) = handleSelection(
    scope, { onSelect(it) }, ArrayList(items as List<ItemState>), report as androidx.compose.runtime.State<((String) -> Unit)?>,
    title, message as androidx.compose.runtime.MutableState<String?>,
    shake as androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>, selected, index, animate,
)

/** [GameScreens.getCappedCount] with the holdings as the screen's selection map (code to count). */
@Suppress("UNCHECKED_CAST")
fun GameScreens.Companion.getCappedCount(holdings: SelectionMap, id: String, available: Int): Int =
    getCappedCount(holdings as Map<String, Int>, id, available)

// ---- StampActionLambda ----
/** The side the stamp's spot belongs to, as [Messages.directionLabel] reads it ("enl", "res", else free). */
val KeyInfo.direction: String get() = faction ?: "neu"

/** How many fields, e.g. "2 fields". */
fun Messages.fieldsCountLabel(count: Int): String =
    if (AppLocale.isEnglish()) "$count ${if (count == 1) "field" else "fields"}"
    else "$count ${Strings.pluralForm(count, "поле", "поля", "полей")}"

/** [GameScreens.selectCounts] for picked codes: each takes the count [holdings] has of it. */
@Suppress("UNCHECKED_CAST")
fun GameScreens.Companion.selectCounts(selected: Set<Any?>, holdings: SelectionMap, mapper: (String) -> Any?): Map<String, Int>? =
    selectCounts(selected.filterIsInstance<String>().associateWith { (holdings[it] as? Int) ?: 0 }, holdings as Map<String, Int>, mapper)

// ---- StaggeredRequestTask ----
/** Checks the endpoint list at [base] for [kind]; true when it answered well. */
internal suspend fun EndpointRegistry.fetchEndpoints(base: String, kind: EndpointKind): Boolean = fetchEndpointsOnce(base, kind)

/** Waits for the attempt before number [index] to give up (its slot in [requests] completes). */
@Suppress("UNUSED_PARAMETER")
fun StepRunner(requests: Array<kotlinx.coroutines.Deferred<Any?>>, index: Int, continuation: Continuation<*>?): suspend kotlinx.coroutines.CoroutineScope.() -> Any? = {
    requests[index - 1].await()
}

/** Follows a swipe that drags a panel away: progress (0..1) while dragging, then finish or cancel. */
interface ListChangeListener {
    fun setProgress(value: Float)
    fun finish()
    fun cancel()
}

/**
 * Closes the shared glyph set offer: it is no longer waiting for an answer, and unless [keepFile]
 * its file leaves the share inbox (ValueMatchCheck: the set is already the selected one).
 */
fun CardBuilder.Companion.finishFileAction(vm: GameViewModel, keepFile: Boolean) {
    val offer = vm.delayState.value
    vm.delayState.value = null
    vm.hasPermission = false
    if (!keepFile) offer?.file?.delete()
}

// ---- StatsCache: the key-card cache's state under the names it resets ----
var KeyCardsCache.loaded: Boolean
    get() = loadedFlag
    set(value) { loadedFlag = value }
var KeyCardsCache.gameId: Int?
    get() = playerId
    set(value) { playerId = value }
var KeyCardsCache.cacheFile: java.io.File?
    get() = cacheFileRef
    set(value) { cacheFileRef = value }

/** The faded blue of the toggle frames. */
val Theme.ColorPalette.waterFade: Color get() = highlight

// ---- StaleEntryCleaner: the spot card cache written to disk ----
/** The per-player cache of spot cards, under the name the snapshot writer uses. */
typealias PlayerStatsCache = StatsCache

/** The spot a cached card is about. */
val CachedStats.info: Portal? get() = portal

/**
 * Writes [entries] (spot id to cached card) to [file] as a JSON array of {id, at, card}, at most
 * [limit] of them in the given order; a card without its answer is left out. No file, no write.
 */
class CacheSnapshotWriter(
    private val entries: List<Pair<Int, CachedStats>>,
    private val file: java.io.File?,
    private val limit: Int,
) : () -> Unit {
    override fun invoke() {
        val target = file ?: return
        val out = org.json.JSONArray()
        for ((id, stats) in entries) {
            if (out.length() >= limit) break
            val raw = stats.raw ?: continue
            out.put(JSONObject().put("id", id).put("at", stats.at).put("card", raw))
        }
        SubmitQueue.writeAtomically(target, out.toString().toByteArray())
    }
}

/** [JsonRequestSender] as the suspend block it is run as, in the compiled form with its continuation slot. */
@Suppress("UNUSED_PARAMETER")
fun JsonRequestSender(request: SubItem, payload: JSONObject, continuation: Continuation<*>?): suspend () -> Any? {
    val sender = JsonRequestSender(request, payload)
    return { sender.invoke() }
}

/** The link checks of stamps, under the name ValidateCodeCoroutine uses. */
internal typealias StampLinkCheck = StampLinkChecker

/** [ReleaseTokenJob] as a launched block, in the compiled form with its continuation slot. */
@Suppress("UNUSED_PARAMETER")
internal fun ReleaseTokenJob(id: Int, continuation: Continuation<*>?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { ReleaseTokenJob(id).run() }

// ---- TimedCheckAction: a 400 ms hold ----
/** Fills [runner] to 1 over the 400 ms the hold has to last. */
fun PulseAnimation(runner: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    runner.animateTo(1f, androidx.compose.animation.core.tween(400, easing = androidx.compose.animation.core.LinearEasing))
}

/**
 * Waits until the pointer [down] is lifted or gone, or moves more than [slop] px from where it went
 * down; then gives true (the hold was broken).
 */
fun ActiveSessionWatcher(
    down: androidx.compose.ui.input.pointer.PointerInputChange,
    slop: Float,
): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Boolean = {
    var broken = false
    while (!broken) {
        val event = awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Initial)
        val change = event.changes.firstOrNull { it.id == down.id }
        broken = change == null || !change.pressed || (change.position - down.position).getDistance() > slop
    }
    true
}

/** The moderation queue whose cards are swiped (st.kt): a swipe waits while it is busy. */
typealias SwipeViewModel = ModerationStore

/** [Theme.styledText] drawn mirrored left to right when [mirror] is set. */
@Composable
fun Theme.styledText(text: String, size: Number, color: Color, bold: Boolean = false, maxLines: Int = Int.MAX_VALUE, mirror: Boolean) =
    styledText(text, size, color, bold, if (mirror) Modifier.graphicsLayer { scaleX = -1f } else Modifier, maxLines)

// ---- SnapshotTask's callbacks for a snapshot that may have no save path ----
/** The callback for a snapshot whose save path may be null: it is cached under "" then. */
fun SnapshotCallback(key: String?, continuation: kotlinx.coroutines.CancellableContinuation<android.graphics.Bitmap?>): SnapshotCallback =
    SnapshotCallback(key ?: "", continuation)

/** The error handler for a snapshot waiter: an error resumes it with null. */
@Suppress("UNCHECKED_CAST")
fun MapSnapshotErrorHandler(continuation: kotlinx.coroutines.CancellableContinuation<android.graphics.Bitmap?>): MapSnapshotErrorHandler =
    MapSnapshotErrorHandler(continuation as kotlinx.coroutines.CancellableContinuation<Any?>)

// ---- SortComparator's keys ----
/** Particle fields sort by their route's key (SortComparator mode 2), for a stable draw order. */
val RouteData.data: String get() = key

/** The order the command glyphs are listed in (SortComparator mode 6): the mode names. */
object GlyphOrder {
    val request_mode2: List<String> get() = modeNames
}

/** Link-field entries sort by where their run starts (SortComparator mode 26). */
val SidedSpacing.position: Int get() = start

// ---- TextNode's base ----
/** An entry of a drawn list; [TextNode] carries only a text. */
abstract class DrawEntry

// ---- StateSetterFunction kinds 6 and 8 ----
/** The dispose result of StateSetterFunction kind 6: leaving the composition clears [state]. */
class DisposeEffects(val kind: Int, private val state: MutableState<Any?>) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        state.value = null
    }
}

/** Keeps the typed feedback text (StateSetterFunction kind 8). */
fun MutableState<Any?>.saveFeedback(text: String) {
    value = text
}

// ---- SemanticsLambda kinds 9 and 10, SemanticsCallbacks kind 19 ----
/** The map's flag that SemanticsLambda kind 9 sets. */
object MapState {
    val flag: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
}

/** The window bounds of the laid-out element that SemanticsLambda kind 10 measures. */
object BoundsState {
    val bounds: MutableState<android.graphics.RectF?> = androidx.compose.runtime.mutableStateOf(null)
}

/** How far the bottom sheet is pushed down, in pixels (SemanticsCallbacks kind 19). */
object SheetOffset {
    val state: androidx.compose.runtime.MutableFloatState = androidx.compose.runtime.mutableFloatStateOf(0f)
}

fun androidx.compose.runtime.MutableFloatState.h(): Float = floatValue

// ---- UsageBar ----
object UsageBarDefaults {
    /** The hack icon's size in the usage bar. */
    val iconSize: androidx.compose.ui.unit.Dp = 40.dp
}

// ---- TurnIndicatorCanvas: a glyph cell's dotted edges and its node path ----
object PathEdges {
    /**
     * The edges of the glyph through [nodes] (node indexes as text) that pass over another node of
     * [history] (the node positions), as "a-b" keys; see [strokeEdges].
     */
    fun strokeEdges(nodes: List<String>, history: List<Any?>): Set<String> =
        app.ui2.strokeEdges(nodes.mapNotNull { it.toIntOrNull() }, history.filterIsInstance<Offset>())
            .mapTo(HashSet()) { "${it.first}-${it.second}" }
}

/**
 * The path through [nodeCount] (node indexes as text) over the node positions [history], laid out
 * in a square of side [usableSide]; the [dottedEdges] are drawn as dots along the edge.
 */
@Suppress("UNUSED_PARAMETER")
fun GameScreens3.buildSmoothPath(
    history: List<Any?>,
    nodeCount: List<String>,
    usableSide: Float,
    dottedEdges: Set<String>,
    strokeWidth: Float,
    freeRotation: Boolean,
): androidx.compose.ui.graphics.Path {
    val points = history.filterIsInstance<Offset>()
    val indexes = nodeCount.mapNotNull { it.toIntOrNull() }.filter { it in points.indices }
    val radius = ringRadius(points, usableSide, freeRotation)
    val path = androidx.compose.ui.graphics.Path()
    indexes.forEachIndexed { i, n ->
        val p = vertexPosition(usableSide, radius, points[n])
        if (i == 0) {
            path.moveTo(p.x, p.y)
            return@forEachIndexed
        }
        val prev = indexes[i - 1]
        val key = "${minOf(prev, n)}-${maxOf(prev, n)}"
        if (key in dottedEdges) {
            val from = vertexPosition(usableSide, radius, points[prev])
            val steps = 6
            for (s in 1..steps) {
                val t = s.toFloat() / steps
                val x = from.x + (p.x - from.x) * t
                val y = from.y + (p.y - from.y) * t
                path.addOval(androidx.compose.ui.geometry.Rect(Offset(x, y), strokeWidth))
            }
            path.moveTo(p.x, p.y)
        } else {
            path.lineTo(p.x, p.y)
        }
    }
    return path
}

// ---- SelectionUpdater ----
/**
 * SelectionUpdater mode 1: shows ([show]) or hides player [player] (/v1/player/hide). The switch's
 * new value goes to [shownState] and the count of changes up by one once the server took it; a
 * refusal's text goes to [errorState]; [busy] is cleared at the end.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun GameViewModel.showUser(
    player: PlayerRef,
    show: Boolean,
    busy: MutableState<Boolean>,
    shownState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    text: MutableState<Any?>,
    changes: androidx.compose.runtime.MutableIntState,
) {
    try {
        val error = GameScreens3.hidePlayer(this, player.id, !show)
        errorState.value = error
        if (error == null) {
            shownState.value = show
            changes.intValue = changes.intValue + 1
        }
    } finally {
        busy.value = false
    }
}

// ---- UiRenderer's strike level chooser ----
/**
 * The hint under the strike level chooser for level [level] (kind 2): how many of that level's
 * strikes ([precise]: precise strikes) the backpack holds and the energy a strike costs.
 */
class ActionLambda6(private val viewModel: GameViewModel, private val precise: Boolean, private val kind: Int) : (Int) -> String? {
    override fun invoke(level: Int): String? {
        val count = viewModel.countFor(FireLevels.formatLevel(level, if (precise) "us" else "xmp"))
        val cost = GameViewModel.levelEnergyCosts.getOrNull(level - 1)?.toInt() ?: return null
        return LocalizedText.localize("в ранце: $count · удар стоит $cost XM", "in backpack: $count · a strike costs $cost XM")
    }
}

/**
 * The compiled call form of [ItemChooser] with the level entries of a chooser: each entry's level
 * is its index; the [defaults] bits 5…8 leave onB, onC, enabled and onD at their defaults.
 */
@Suppress("UNCHECKED_CAST")
fun DialogUi.ItemChooser(
    title: String, entries: List<*>, selected: Int, onSelect: Function1<*, *>, onA: Function1<*, *>?, onB: Function1<*, *>?,
    onC: Function1<*, *>?, enabled: Boolean, onD: Function1<*, *>?, composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    val items = ArrayList<ItemState>()
    for (e in entries) {
        if (e is LevelEntry) items.add(ItemState(e.level, e.count, e.locked, e.unavailable)) else if (e is ItemState) items.add(e)
    }
    app.ui2.ItemChooser(
        title, items, selected, onSelect as (Int) -> Unit, onA as ((Int) -> String?)?,
        if ((defaults and 32) != 0) null else onB as ((Int) -> Unit)?,
        if ((defaults and 64) != 0) null else onC as ((Int) -> Unit)?,
        enabled || (defaults and 128) != 0,
        if ((defaults and 256) != 0) null else onD as ((String) -> Unit)?,
    )
}

// ---- UiLambda kind 22 ----
/** Sets the layer's alpha (the float form of the renamed setter). */
fun androidx.compose.ui.graphics.GraphicsLayerScope.g(alpha: Float) {
    this.alpha = alpha
}

// ---- SpotListContent ----
/** A row of the spot picker: [onPick] takes [spot], then [onChoose] closes the picker with it. */
@Suppress("UNUSED_PARAMETER")
fun SwitchAction(onChoose: (SpotInfo) -> Unit, onPick: (SpotInfo) -> Unit, spot: SpotInfo, kind: Int): () -> Unit = {
    onPick(spot)
    onChoose(spot)
}

/** The picker's CLOSE button (kind 26): closes it with no spot chosen. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun BoundAction(kind: Int, onChoose: (SpotInfo) -> Unit): () -> Unit = {
    (onChoose as (Any?) -> Unit).invoke(null)
}

/** The text input dialog with its colour as packed bits; the spots around give it no notices. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun DialogUi.TextInputDialog(title: String, subtitle: String?, color: Long, state: MutableState<String>?, fieldPrompt: String, spots: List<SpotInfo>) =
    app.ui2.TextInputDialog(title, subtitle, Color(color.toULong()), state, fieldPrompt, emptyList())

// ---- SwitchFunction kinds 20 and 23 ----
/** The frame colours of the card frames. */
object FrameStyles {
    val basic: Color get() = ThemeColors.currentTheme().border
}

/** A frame of [width] px in [color] just inside the bounds of [scope]. */
fun drawFrame(scope: androidx.compose.ui.graphics.drawscope.DrawScope, color: Color, width: Float) {
    scope.drawRect(
        color,
        androidx.compose.ui.geometry.Offset(width / 2, width / 2),
        androidx.compose.ui.geometry.Size(scope.size.width - width, scope.size.height - width),
        style = androidx.compose.ui.graphics.drawscope.Stroke(width),
    )
}

/** The medal tier a next-level requirement names by its id ("gold" is 3). */
val MedalRequirement.tier: Int get() = Messages.tierRank(id)

// ---- SignInContentLambda's blocks (modes 0, 1, 3…15) ----
/** The renamed TextDecoration.LineThrough (mode 0 strikes a feed line through). */
val androidx.compose.ui.text.style.TextDecoration.Companion.c: androidx.compose.ui.text.style.TextDecoration
    get() = androidx.compose.ui.text.style.TextDecoration.LineThrough

/** Mode 1: a list under its title. */
fun Components.showItemList(title: String, items: List<*>, composer: Composer, changed: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
        Theme.styledText(title, 12, ThemeColors.currentTheme().textSecondary, true)
        GameScreens.showItemList(items, ThemeColors.currentTheme().text.value.toLong(), true, 1f)
    }
}

/** A switch of the app's settings kept under [key] in the prefs; mode 3 colours its label by it. */
class ConfigRepository(private val key: String) {
    fun isEnabled(): Boolean = AppContext.getPrefs().getBoolean(key, false)
}

/** The look of a panel: its fill and its edge. */
class PanelStyle(val fill: Color, val edge: Color)

object Styles {
    /** The full-screen panel of mode 4: the surface with the border colour around it. */
    val panel: PanelStyle get() = PanelStyle(ThemeColors.currentTheme().surface, ThemeColors.currentTheme().border)
}

/** [modifier] drawn as [style]: filled and edged. */
fun Sections.styled(modifier: Modifier, style: PanelStyle): Modifier =
    modifier.background(style.fill, RectangleShape).border(1.dp, style.edge, RectangleShape)

/** Panels of the sign-in and account blocks (modes 5, 11, 14). */
object Panels {
    /** Mode 5: the send button's face, its title over [subtitle]; dimmed when not [enabled]. */
    @Suppress("UNUSED_PARAMETER")
    fun submitButton(title: String, subtitle: String, color: Color, enabled: Boolean, top: Float, bottom: Float, composer: Composer, changed: Int) = composeWith(composer) {
        androidx.compose.foundation.layout.Column(
            Modifier.fillMaxWidth().padding(top = top.dp, bottom = bottom.dp).graphicsLayer { alpha = if (enabled) 1f else 0.5f },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Theme.styledText(title, 14, color, true)
            Theme.styledText(subtitle, 11, ThemeColors.currentTheme().textSecondary)
        }
    }

    /** Mode 11: a colour choice's name in that colour (packed bits). */
    fun colorLabel(name: String, color: Long, composer: Composer, changed: Int) = composeWith(composer) {
        Theme.styledText(name, 12, Color(color.toULong()), true)
    }

    /** Mode 14: the player's level and energy at text size [size]. */
    fun gameStatus(game: GameState, size: Float, composer: Composer, changed: Int) = composeWith(composer) {
        val player = game.player
        val line = if (player == null) "—" else LocalizedText.localize(
            "${player.name} · уровень ${player.level} · Эхо ${player.xm}/${player.xmMax}",
            "${player.name} · level ${player.level} · Echo ${player.xm}/${player.xmMax}",
        )
        Theme.styledText(line, size, ThemeColors.currentTheme().text, true)
    }
}

/** A colour the player can choose, by its name. */
class ColorOption(val name: String, val color: Color)

/** The packed bits of a colour (the renamed Color.value). */
val Color.a: Long get() = value.toLong()

/** The item codes of a group: the prefixes its items start with. */
val ItemGroup.items: List<String> get() = prefixes

object Formatters {
    /** Mode 6: the summary of a list entry with the items it holds, e.g. "res: res1, res2". */
    fun describe(entry: ListEntry, items: List<*>): String =
        if (items.isEmpty()) entry.id else entry.id + ": " + items.joinToString(", ")
}

/** A catalog entry: its name, its description and its picture. */
class CatalogItem(val id: String, val title: String, val description: String, val imageUrl: String?)

/** The catalog shown with an item sheet; [items] in their order. */
class CatalogState(val items: List<CatalogItem>)

/** Mode 7's dismiss (kind 15): clears the item the sheet shows, which closes it. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ItemStateAction(kind: Int, state: MutableState<*>): () -> Unit = {
    (state as MutableState<Any?>).value = null
}

object Catalog {
    /** Mode 7: the sheet of catalog item [item], with its place in [catalog]; CLOSE calls [onDismiss]. */
    fun itemSheet(catalog: CatalogState, item: CatalogItem, onDismiss: () -> Unit, composer: Composer, changed: Int) = composeWith(composer) {
        androidx.compose.foundation.layout.Column(
            Modifier.fillMaxWidth().background(ThemeColors.currentTheme().surface).padding(16.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        ) {
            val place = catalog.items.indexOf(item)
            Theme.styledText(item.title, 14, ThemeColors.currentTheme().accent, true)
            if (place >= 0) Theme.styledText("${place + 1} / ${catalog.items.size}", 11, ThemeColors.currentTheme().textSecondary)
            item.imageUrl?.let { Theme.ImageLoader(it, Modifier.size(96.dp)) }
            Theme.styledText(item.description, 12, ThemeColors.currentTheme().text)
            Theme.chip(Strings.actionLabel(), ThemeColors.currentTheme().textSecondary, modifier = Modifier.fillMaxWidth(), onClick = onDismiss)
        }
    }
}

/** Mode 9's label draw (kind 2): a dotted leader along the label's baseline, up to the value. */
@Suppress("UNUSED_PARAMETER")
fun DrawAction(kind: Int): (Any?) -> Unit = { scope ->
    with(scope as androidx.compose.ui.graphics.drawscope.DrawScope) {
        val y = size.height - 2.dp.toPx()
        drawLine(
            ThemeColors.currentTheme().border,
            androidx.compose.ui.geometry.Offset(0f, y),
            androidx.compose.ui.geometry.Offset(size.width, y),
            1.dp.toPx(),
            pathEffect = androidx.compose.ui.graphics.PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 3.dp.toPx())),
        )
    }
}

/** A settings row: its label and the value it shows. */
class SettingRow(val label: String, val value: String)

object ValueViews {
    /** Mode 9: a row's value at text size [size]; the [defaults] bit 2 gives the secondary colour. */
    @Suppress("UNUSED_PARAMETER")
    fun showValue(value: String, size: Int, color: Color?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        Theme.styledText(value, size, color ?: ThemeColors.currentTheme().textSecondary, false, maxLines = 1)
    }
}

/** A detail card: its title and its lines. */
class DetailModel(val title: String, val lines: List<String>)

/** The extra fields of a detail card, by name. */
class DetailExtras(val fields: Map<String, Any?>)

object DetailViews {
    /** Mode 12: the card [detail] with its [extras] below as "name: value"; [compact] drops the lines. */
    fun details(detail: DetailModel, extras: Map<*, *>?, compact: Boolean, composer: Composer, changed: Int) = composeWith(composer) {
        androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
            Theme.styledText(detail.title, 13, ThemeColors.currentTheme().accent, true)
            if (!compact) for (line in detail.lines) Theme.styledText(line, 12, ThemeColors.currentTheme().text)
            extras?.forEach { (k, v) -> Theme.styledText("$k: $v", 11, ThemeColors.currentTheme().textSecondary) }
        }
    }
}

object SharedContent {
    /** Mode 13: the face of the button that opens the list: "SHOW ALL ›". */
    val actionContent: (Composer, Int) -> Any? = { composer, _ ->
        composeWith(composer) {
            Theme.styledText(LocalizedText.localize("ПОКАЗАТЬ ВСЁ ›", "SHOW ALL ›"), 12, ThemeColors.currentTheme().accent, true)
        }
    }
}

/** Mode 15's badge tap (kind 20): opens what [state] switches on. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun CountStateAction(kind: Int, state: MutableState<*>): () -> Unit = {
    (state as MutableState<Any?>).value = true
}

/** Mode 15: the count [count] in a small accent badge; a tap calls [onClick]. */
fun Badges.countBadge(count: Int, onClick: () -> Unit, composer: Composer, changed: Int) = composeWith(composer) {
    Box(
        Modifier
            .size(22.dp)
            .background(ThemeColors.currentTheme().accent, androidx.compose.foundation.shape.CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Theme.styledText(if (count > 99) "99+" else "$count", 10, ThemeColors.currentTheme().background, true, maxLines = 1)
    }
}

// ---- ViewportUpdater: the sync's level of detail and the location request in flight ----
/** The "lod" object of a /v1/sync reply. */
internal fun parseMapLod(o: JSONObject): MapLod {
    fun optDouble(k: String): Double? = if (o.has(k) && !o.isNull(k)) o.optDouble(k).takeIf { it.isFinite() } else null
    val steps = o.optJSONArray("steps")?.let { a -> (0 until a.length()).map { a.optDouble(it) } } ?: emptyList()
    return MapLod(
        o.optString("tier", ""), o.optBoolean("partial"), o.optInt("portals_hidden"),
        optDouble("zoom_all"), optDouble("zoom_active"), steps,
        if (o.isNull("hash")) null else o.optString("hash").takeIf { it.isNotEmpty() },
        optDouble("field_min_km2"), o.optBoolean("portals_cut"), o.optBoolean("links_cut"), o.optBoolean("fields_cut"),
    )
}

/** The points location requests were made for; a request forgets its point once it is gone. */
private val locationRequestTargets = java.util.WeakHashMap<LocationRequest2, Any?>()

/** Marks [request] as made for [target] (the point ViewportUpdater compares against). */
fun LocationRequest2.forTarget(target: Any?): LocationRequest2 = apply { synchronized(locationRequestTargets) { locationRequestTargets[this] = target } }

/** The point this request was made for; null when none was named. */
val LocationRequest2.target: Any? get() = synchronized(locationRequestTargets) { locationRequestTargets[this] }

/** Still waited for: sent less than a minute ago (as DrawDispatch counts staleness). */
val LocationRequest2.active: Boolean
    get() = timestamp != null && System.currentTimeMillis() - timestamp < 60_000L

// ---- BasicText in its compiled call form (SignInContentLambda mode 0, BoxLabelContent) ----
/**
 * The compiled call form of BasicText: [overflow] by number (1 clip, 2 ellipsis, 3 visible); the
 * [defaults] bits 1…7 leave modifier, style, onTextLayout, overflow, softWrap, maxLines and minLines
 * at their defaults.
 */
@Suppress("UNUSED_PARAMETER")
@JvmName("basicTextCall")
fun BasicText(
    text: String, modifier: Modifier?, style: androidx.compose.ui.text.TextStyle?, onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)?,
    overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    androidx.compose.foundation.text.BasicText(
        text,
        if ((defaults and 2) != 0) Modifier else modifier ?: Modifier,
        if ((defaults and 4) != 0) androidx.compose.ui.text.TextStyle.Default else style ?: androidx.compose.ui.text.TextStyle.Default,
        if ((defaults and 8) != 0) null else onTextLayout,
        if ((defaults and 16) != 0) androidx.compose.ui.text.style.TextOverflow.Clip else when (overflow) {
            2 -> androidx.compose.ui.text.style.TextOverflow.Ellipsis
            3 -> androidx.compose.ui.text.style.TextOverflow.Visible
            else -> androidx.compose.ui.text.style.TextOverflow.Clip
        },
        (defaults and 32) != 0 || softWrap,
        if ((defaults and 64) != 0) Int.MAX_VALUE else maxLines,
        if ((defaults and 128) != 0) 1 else minLines,
    )
}

// ---- TrackSelectionLoader: the drag origin, the held card, the link source as a Portal ----
object DragGeometry {
    /**
     * Where the track's content starts relative to the finger's layer: the offset [originState]
     * holds (an Offset or its packed bits, see [LevelUtils.offsetOf]) scaled by [scale].
     */
    fun originOffset(originState: MutableState<*>, scale: Float): Offset = LevelUtils.offsetOf(originState) * scale
}

/**
 * After the finger held still on level [id] for 350 ms while the drag runs ([dragging]), the card
 * of that level is held at [position].
 */
@Suppress("UNUSED_PARAMETER")
fun DelayedValueUpdate(
    id: Int,
    position: Offset,
    selection: MutableState<Int?>,
    dragging: MutableState<Boolean>,
    anchor: MutableState<AnchorState?>,
    continuation: Continuation<*>?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    kotlinx.coroutines.delay(350L)
    if (selection.value == id && dragging.value) {
        Haptics.playTap()
        anchor.value = HoldCard(id, androidx.compose.ui.geometry.Rect(position, position))
    }
}

/** True when the link source [portal] is already linked with [targetId] (the drag's block check). */
fun LevelUtils.isTargetUnavailable(mode: LinkMode, statusState: MutableState<Any?>, game: GameViewModel, portal: Portal, targetId: Int): Boolean =
    LinkPlanner.isTargetUnavailable(mode, statusState, game, portal, targetId)

/** True when [targetId] is still one of the link candidates [items] offered from [portal]. */
fun LevelUtils.isSelectableTarget(items: List<*>, mode: LinkMode, statusState: MutableState<Any?>, game: GameViewModel, portal: Portal, targetId: Int): Boolean =
    LinkPlanner.isSelectableTarget(items, mode, statusState, game, portal, targetId)

/**
 * Holds the card of the stay anchor in [anchorState] again: the job in [anchorJobState] is
 * replaced by one that drops the card after the hold time unless it was replaced meanwhile.
 */
@Suppress("UNUSED_PARAMETER")
fun LevelUtils.restartAnchorJob(jobHolder: PathState, scope: kotlinx.coroutines.CoroutineScope, anchorState: MutableState<AnchorState?>, anchorJobState: MutableState<Any?>) {
    (anchorJobState.value as? kotlinx.coroutines.Job)?.cancel()
    val held = anchorState.value ?: return
    anchorJobState.value = scope.launch {
        kotlinx.coroutines.delay(2500L)
        if (anchorState.value === held) anchorState.value = null
    }
}

// ---- SpotTapHandler: a tap on the link-target overlay ----
/** A stamp row names the spot it links to by its id. */
val DrumRow.linkId: Int get() = id

/** A link target of the overlay: its stamp row and where its spot lies in the overlay's layer. */
class LinkTarget(val stamp: DrumRow, val point: Offset)

/** The overlay's points in layer coordinates: the source spot (null when off the map) and the targets. */
class LinkTapPreview(val spotPoint: Offset?, val targets: List<LinkTarget>)

/** The lamps burning on the spot. */
val Portal.inserts: List<Resource> get() = res

/** The smallest number of lit lamps a spot needs before a new link may reach it. */
object MapProjector {
    fun getLinkNewMinLamps(): Int = Messages.getLinkNewMinLamps()
}

/** Projects Web Mercator points (x = longitude in degrees, y = the Mercator y) at a height above ground. */
fun interface MercatorProjector {
    fun project(point: XY, height: Double): Offset?
}

/** The map's 3D projection: the projector, the screen origin it counts from and the height of the spots' tops. */
class MapProjection(val projector: MercatorProjector, val originX: Float, val originY: Float, val topRadius: Double)

/** The overlay's touch feedback for a spot that can't be linked. */
object SpotFeedback {
    fun notifyRejected() = Haptics.playRejected()
}

/**
 * The overlay's points in layer coordinates (the map projection minus the layer's offset): the
 * source [portal] and the spot of each stamp row in [stamps] that lies on the map.
 */
@Suppress("UNUSED_PARAMETER")
fun LevelUtils.buildLinkPreview(
    game: GameViewModel, planner: ItemInfo2, stamps: List<DrumRow>, zoom: Double, mode: LinkMode,
    offsetState: MutableState<Offset>, selected: MutableState<Int?>, layout: MutableState<Any?>, scale: Float,
    portal: Portal, spots: List<Any?>, padding: Float, selectedState: MutableState<Int?>, zoomSnap: Long?,
): LinkTapPreview {
    val project = game.glyphParams
    val origin = offsetState.value
    fun at(lat: Double, lon: Double): Offset? = project?.invoke(lat, lon)?.minus(origin)
    val spotPoint = at(portal.lat, portal.lon)
    val targets = stamps.mapNotNull { row ->
        val spot = game.tiles.firstOrNull { it.id == row.linkId } ?: return@mapNotNull null
        at(spot.lat, spot.lon)?.let { LinkTarget(row, it) }
    }
    return LinkTapPreview(spotPoint, targets)
}

/** The link id of the target nearest to [tap] within 34 scaled pixels; null when none is that near. */
fun LevelUtils.findNearestLinkTarget(scale: Float, tap: Offset, preview: LinkTapPreview): Int? =
    preview.targets
        .map { it to (it.point - tap).getDistance() }
        .filter { it.second <= scale * 34f }
        .minByOrNull { it.second }
        ?.first?.stamp?.linkId

/**
 * Picks [row] as the link target from [portal]: it becomes the selection in [selectedState] and
 * [zoomState] and the link anchor; the status line names the target, or why it can't be linked.
 */
@Suppress("UNUSED_PARAMETER")
fun LevelUtils.updateSelection(
    portal: Portal, game: GameViewModel, mode: LinkMode, stamps: List<DrumRow>, selectedState: MutableState<Int?>,
    zoomState: MutableState<Int?>, errorState: MutableState<String?>, messageState: MutableState<String?>,
    hintState: MutableState<String?>, row: DrumRow, animate: Boolean,
) {
    if (LinkPlanner.isLinked(game, portal, row.linkId)) {
        LinkPlanner.setStatusText(errorState, messageState, row.name + ": " + Strings.alreadyLinkedMessage(), true)
        return
    }
    selectedState.value = row.linkId
    zoomState.value = row.linkId
    hintState.value = null
    LinkPlanner.setLinkAnchor(game, portal, row.linkId)
    LinkPlanner.setStatusText(errorState, messageState, row.name + " \u00B7 " + row.dist, false)
}

/** The status line of the overlay: [text], kept as the error too when [isError]. */
fun LevelUtils.directionLabel2(textState: MutableState<String?>, errorState: MutableState<String?>, text: String, isError: Boolean) =
    LinkPlanner.setStatusText(textState, errorState, text, isError)

/**
 * The long press on empty overlay space: after 600 ms the map's navigation is switched on in
 * [navState] and the pending job in [jobState] is done.
 */
@Suppress("UNUSED_PARAMETER")
fun DelayedCounterReset(jobState: MutableState<kotlinx.coroutines.Job?>, navState: MutableState<Boolean?>, d: Continuation<Unit>?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    kotlinx.coroutines.delay(600L)
    jobState.value = null
    navState.value = true
}
