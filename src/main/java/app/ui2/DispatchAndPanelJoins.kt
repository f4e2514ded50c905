package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind as composeDrawBehind
import androidx.compose.ui.draw.drawWithContent as composeDrawWithContent
import androidx.compose.ui.graphics.graphicsLayer as composeGraphicsLayer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Joins for ActionButtons … ClickHandlerAction: calls written in another form than
// the declarations, and members the callers use that no class declared.

/** A color that compiled code passes as its packed value. */
internal fun packedColor(value: Long): Color = Color(value.toULong())

/** [Theme.styledText] with the color as its packed value. */
@Composable
fun Theme.styledText(
    text: String,
    size: Number,
    color: Long,
    bold: Boolean = false,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
) = styledText(text, size, packedColor(color), bold, modifier, maxLines, textAlign)

/** [Theme.chip] with the color as its packed value. */
@Composable
fun Theme.chip(
    text: String,
    color: Long,
    selected: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    minHeight: Dp = 0.dp,
    fontSize: Int = 12,
    leadingIcon: ImageVector? = null,
    onClick: () -> Unit,
) = chip(text, packedColor(color), selected, enabled, modifier, minHeight, fontSize, leadingIcon, onClick)

/** The put-down (kind 0) and throw-away (kind 1) buttons open their confirmation through [visible]. */
fun ActionLambda(kind: Int, visible: MutableState<Boolean>): () -> Unit = { visible.value = true }

/** The color of the throw-away button. */
val Theme.ColorPalette.throwAwayColor: Color get() = danger

/** Selects [portal]'s card, or closes it when it is the one shown. */
fun toggleSelection(viewModel: GameViewModel, portal: Portal) {
    viewModel.setPortalCard(if (viewModel.selectedPortal?.id == portal.id) null else portal)
}

/** Reloads [portal] from the server, so its card shows the current state. */
fun PortraitFit(viewModel: GameViewModel, portal: Portal): suspend CoroutineScope.() -> Unit = { viewModel.refreshPortal(portal) }

/** [ValueCallbackAction2] as a click action. */
fun ValueCallbackAction2Handler(kind: Int, callback: (Any?) -> Unit): () -> Unit {
    val action = ValueCallbackAction2(kind, callback)
    return { action.invoke() }
}

/** Texts of the game's shared controls. */
object GameStrings {
    /** The button under an action card, which closes it. */
    fun actionLabel(): String = LocalizedText.localize("\u0417\u0410\u041a\u0420\u042b\u0422\u042c", "CLOSE")
}

/** Picks the fire item kind ("xmp" or "us") that firing uses. */
fun GameScreensKt.Companion.setIsSupporter(game: GameViewModel, kind: String) { game.fireKindState.value = kind }

/** Whether the game has started: a player is signed in. */
fun GameScreensKt.Companion.start(game: GameViewModel): Boolean = game.getPlayer() != null

/** The player whose limits the open dialog shows. */
fun GameViewModel.getDialogueOpen(): Profile? = getPlayer()

/** [TurnLimitJob] as the block of a launch. */
fun TurnLimitJob(playerId: Int, continuation: Any?, owner: GameViewModel): suspend CoroutineScope.() -> Unit =
    { TurnLimitJob(owner, playerId).run() }

/** A drum row is keyed by its spot id. */
val DrumRow.key: Int get() = id

/** The insert card's number in its set, and its rarity as the detail line. */
val InsertCard.number: Int get() = num
val InsertCard.detail: String? get() = rarity

/** The detail line of an insert card: its rarity's label, empty when it has none. */
fun Strings.formatDetail(rarity: String?): String = rarity?.let { rarityLabel(it) }.orEmpty()

/** The label of a code that has no mapped label: the code itself, upper-cased. */
fun Strings.defaultLabel(code: String): String = code.uppercase(java.util.Locale.ROOT)

/** Registers [action] (a handler that takes the trim flag, e.g. ActionDispatcher tags 21 and 23) for memory trim events. */
fun MemoryMonitor.addListener(action: (Any?) -> Any?): ValueCallbackAction2 = addListener { trimAll: Boolean -> action.invoke(trimAll); Unit }

/** The selection fade's current alpha, as the fade's frames set it (ActionDispatcher tag 12). */
var ViewPulseController.scale: Float
    get() = fadeTo
    set(value) { fadeTo = value }

/** The page at [page] on the legal site (privacy policy, terms). */
fun legalPageUrl(game: GameViewModel, page: String): String = game.getPageUrl(page)

/** [GameScreensKt.openUrlInTab] from any activity. */
fun GameScreensKt.Companion.openUrlInTab(activity: android.app.Activity, viewModel: GameViewModel, url: String) {
    try {
        activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    } catch (e: Exception) {
        viewModel.logMessage("open: " + e.message)
    }
}

/** Uses a cube of [level]. */
suspend fun GameViewModel.useCube(level: Int): Any? = useCube(this, level)

/** Removes the player's avatar: `/v1/me/avatar` with DELETE; the answer names no address any more. */
suspend fun deleteAvatar(): AvatarResponse {
    val reply = ApiClient.request("/v1/me/avatar", org.json.JSONObject(), method = "DELETE")
    return AvatarResponse(JsonUtils.optStringOrNull("nonce", reply) ?: "", JsonUtils.optStringOrNull("avatar_url", reply))
}

/** Walks a list by index: each [next] gives the current index and moves on by one. */
class IndexHolder(var index: Int = 0) {
    fun next(): Int = index++
}

/** Whether the insert [card] is already read, on the server or in this session. */
fun isCardUnlocked(viewModel: GameViewModel, card: InsertCard): Boolean = card.read == true || card.id in viewModel.hiddenActions

/** Marks that the inserts are being synced; [InsertsLoader] clears it when done. */
fun startLoading(viewModel: GameViewModel) { viewModel.isSyncing.value = true }

/** Runs a compiled suspend lambda (a Java `SuspendLambda`, called as (scope, continuation)) in the current scope. */
suspend fun runSuspendLambda(block: Function2<Any?, Any?, Any?>): Any? = kotlinx.coroutines.coroutineScope {
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> block.invoke(this, cont) }
}

/** launch for a compiled suspend lambda (a Java `SuspendLambda` such as [SetTitleAction]). */
fun kotlinx.coroutines.CoroutineScope.launch(block: Function2<Any?, Any?, Any?>): kotlinx.coroutines.Job =
    launch { runSuspendLambda(block) }

/** withContext for a compiled suspend lambda: runs [block] in [context] and gives its result. */
suspend fun withContext(context: kotlin.coroutines.CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? =
    kotlinx.coroutines.withContext(context) { runSuspendLambda(block) }

/** Fetches the image at [url]: the HTTP status and the decoded bitmap (status 0 when the fetch failed). */
@Suppress("UNCHECKED_CAST")
suspend fun ImageFetcher(url: String): Pair<Int, android.graphics.Bitmap?> = runSuspendLambda(ImageFetcher(url, null)) as Pair<Int, android.graphics.Bitmap?>

/** Saves [bitmap] as a JPEG to the phone's pictures ([GallerySaveContinuation]). */
fun BitmapSaveJob(bitmap: android.graphics.Bitmap): GallerySaveContinuation = GallerySaveContinuation(bitmap, null)

/** Reads the cached raw JSON of [kind] for player [playerId] ([CachedPlayerRawLoader]). */
suspend fun CachedPlayerRawLoader(kind: String, playerId: Int): org.json.JSONObject? = runSuspendLambda(CachedPlayerRawLoader(kind, playerId, null)) as org.json.JSONObject?

/** What an insert drop gave: the cards in order and, for each, whether the player already had it. */
class DropResult(val items: List<DropCard>, val alreadyOwned: List<Boolean>)

/** A dropped card is an insert card. */
typealias DropCard = InsertCard

/** The reveal of dropped insert cards: the cards, the one shown, and each card's label by id (NEW, +n COPIES). */
data class DropReveal(val cards: List<DropCard>, val current: DropCard, val labels: Map<Int, String>)

/** A recycle result's status and detail under the names the reward claim reads. */
val ActionResponse.status: String get() = result
val ActionResponse.data: ActionDetail get() = detail

/** The items the action added to the backpack: the loot's total. */
val ActionDetail.added: Int? get() = loot?.values?.sum()

/** How many items the reward holds. */
fun PendingReward.itemCount(): Int = totalCount

/** The second accent of the theme. */
val Theme.ColorPalette.accent2: Color get() = accentSecondary

/** The text of a refused action, from its result code and detail; null when the code has no text. */
fun errorMessage(response: ActionResponse): String? = errorMessage(response.result, response.detail)

/** The bitmap memory cache, as the cache screen names it. */
val BitmapCache.memoryCache: BitmapLruCache get() = bitmaps

/** The folder of the downloaded image cache. */
fun BitmapCache.diskCacheDir(): java.io.File = ImageCache.getCacheDir()

/** Empties the app's cache folder (map tiles and other cached files). */
suspend fun clearDiskCache() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
    AppContext.context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
}

/** [IconPainter.computeTone] with the region named: which scheme suits the region of [matrix] and how strongly. */
fun computeTone(matrix: ScaledMatrix, width: Float, height: Float, originX: Float, originY: Float, regionWidth: Float, regionHeight: Float): PairWeight =
    IconPainter.computeTone(matrix, width, height, originX, originY, regionWidth, regionHeight)

/** [IconPainter.drawIcon] for an icon path read from an untyped lazy value. */
fun IconPainter.drawIcon(c: android.graphics.Canvas, icon: Any?, x: Float, y: Float, fill: android.graphics.Paint, outline: Boolean, color: Int, stroke: Float) =
    drawIcon(c, icon as androidx.compose.ui.graphics.AndroidPath, x, y, fill, outline, color, stroke)

/** [Theme.styledText] that takes the whole width when [fillWidth]. */
@Composable
fun Theme.styledText(text: String, size: Number, color: Color, bold: Boolean = false, modifier: Modifier = Modifier, fillWidth: Boolean, maxLines: Int = Int.MAX_VALUE) =
    styledText(text, size, color, bold, if (fillWidth) modifier.then(Modifier.fillMaxWidth()) else modifier, maxLines)

/** [Theme.styledText] in a fixed-width face when [monospace], so running figures keep their width. */
@Composable
fun Theme.styledText(text: String, size: Number, color: Color, bold: Boolean = false, monospace: Boolean, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE) {
    BasicText(
        text = text,
        modifier = modifier,
        style = textStyle(size, bold).copy(color = color, fontFamily = if (monospace) FontFamily.Monospace else null),
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}

/** Uploads [bytes] as an upload of [kind] (a ticket, then the bytes PUT to `/v1/upload/{id}`); returns the upload id. */
suspend fun ApiClient.upload(bytes: ByteArray, kind: String): String {
    val id = uploadTicket(kind, bytes, null)
    upload("/v1/upload/$id", "application/octet-stream", null, bytes)
    return id
}

/** The item limit of container kind [kind]; null when the kind has none. */
fun getKindLimit(game: GameViewModel, kind: String): Int? = GameScreens.getKindLimit(game, kind)

/** The player's item counts by code. */
fun ownedCounts(game: GameViewModel): Map<String, Int> = game.countsMap

/** Room left in [box] under its kind's limit; unbounded when the kind has no limit. */
fun spaceLeft(game: GameViewModel, box: ItemBox): Int =
    getKindLimit(game, box.kind)?.let { kotlin.math.max(0, it - GameScreens.mergeCountMaps(game, box).values.sum()) } ?: Int.MAX_VALUE

/** The player's containers that still have room for items. */
fun filterBoxesWithRoomByKind(game: GameViewModel, codes: Set<String>): List<ItemBox> =
    if (codes.isEmpty()) emptyList() else game.itemList.filter { spaceLeft(game, it) > 0 }

/**
 * The picked codes with their counts: the count chosen in [selected], else all the player owns
 * ([owned]); codes with nothing to move are left out, and null when none is left.
 */
fun nonZeroEntries(selection: Set<String>, selected: Map<String, Int>, owned: (String) -> Int): Map<String, Int>? {
    val out = LinkedHashMap<String, Int>()
    for (code in selection) {
        val n = selected[code] ?: owned(code)
        if (n > 0) out[code] = n
    }
    return out.ifEmpty { null }
}

/** The number after [prefix] in [code] ("xmp" in "xmp3" gives 3); null when there is none. */
fun suffixNumber(prefix: String, code: String): Int? = code.removePrefix(prefix).toIntOrNull()

/** The item group of [code]; otherGroup when no prefix matches. */
fun ItemGroup.Companion.getDocumentType(code: String): ItemGroup = GameScreens3.findByCode(code)

/** The group of spot keys. */
val ItemGroup.Companion.KEYS: ItemGroup get() = keyGroup

/** Item groups by trait, as the item details name them. */
typealias DocumentType = InventoryGroupDef

/** The group whose codes end in a rarity (_c, _r, _vr). */
val InventoryGroupDef.GRADED: ItemGroup get() = TIERED

/** Opens the details of the keys to spots [portalIds], starting at [index]; [origin] is where it was opened from, if anywhere. */
data class KeyDetailRequest(val portalIds: List<Int>, val index: Int, val origin: Any?)

/**
 * What the chip layout beside map markers keeps between frames: the rect kept free of chips, and by
 * chip id the side each chip sits on (0 to 3) and when it was first shown, hidden or found blocked.
 */
class TagMemo {
    var reservedRect: androidx.compose.ui.geometry.Rect? = null
    val hiddenSince = HashMap<Int, Long>()
    val sideById = HashMap<Int, Int>()
    val blockedSince = HashMap<Int, Long>()
    val shownSince = HashMap<Int, Long>()
}

/** A chip placed beside a map marker: the marker's id and the size of its ring in dp. */
class TagChip(val id: Int, val ringDp: Float)

/**
 * A graphics layer block driven by one value: kind 9 fades by [value] as the alpha; other kinds
 * (13, a pager page's offset from the current page) fade the page out as it moves one page away.
 */
fun FloatLambda(value: Float, kind: Int): androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit = {
    alpha = when (kind) {
        9 -> value
        else -> 1f - kotlin.math.abs(value).coerceIn(0f, 1f)
    }
}

// ---- the battery panel (BatteryPanel) ----

/** A level of the battery picker: its number, how many the player holds, whether it is still locked and the text saying when it unlocks. */
data class Level(val level: Int, val count: Int, val locked: Boolean, val unlockLabel: String?, val selected: Boolean = false)

/** [Level] in its compiled call form, where [defaults] marks the parameters left at their defaults. */
fun Level(level: Int, count: Int, locked: Boolean, unlockLabel: String?, defaults: Int): Level = Level(level, count, locked, unlockLabel)

/**
 * The battery level picker in its compiled call form: a chip per level, labelled [unit] and the
 * level with the count held; a locked level shows its unlock text and cannot be picked.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Suppress("UNUSED_PARAMETER")
fun ChoiceDialog(unit: String, levels: List<Level>, current: Int, onSelect: (Int) -> Unit, a: Any?, b: Any?, c: Any?, compact: Boolean, d: Any?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.FlowRow(
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
    ) {
        for (l in levels) {
            val label = if (l.locked) (l.unlockLabel ?: "$unit${l.level}") else "$unit${l.level} ×${l.count}"
            Theme.chip(label, selected = l.level == current, enabled = !l.locked && l.count > 0, fontSize = 11) { onSelect(l.level) }
        }
    }
}

/** Switches the echo battery (level 9) on, or back off to the highest level held up to [maxLevel]. */
fun EchoToggle(maxLevel: Int, charges: androidx.compose.runtime.MutableIntState, counts: List<Number>, kind: Int): () -> Unit = {
    charges.intValue = if (charges.intValue == 9) {
        (maxLevel downTo 1).firstOrNull { counts[it - 1].toInt() > 0 } ?: 1
    } else 9
}

/** The echo battery's chip in its compiled call form: how many are held, selected while picked. */
@Suppress("UNUSED_PARAMETER")
fun AnimatedUnit(count: Int, changed: Int, onToggle: () -> Unit, composer: androidx.compose.runtime.Composer, selected: Boolean) = composeWith(composer) {
    Theme.chip(LocalizedText.localize("\u042d\u0425\u041e", "ECHO") + " ×$count", selected = selected, enabled = count > 0, fontSize = 11, onClick = onToggle)
}

/** The panel's close chip: picks nothing (0). */
@Suppress("UNUSED_PARAMETER")
fun CloseAction(kind: Int, onSelect: (Int) -> Unit): () -> Unit = { onSelect(0) }

/** Uses the battery picked in [charges]; [busy] is set while the use is sent, and the panel closes after it. */
@Suppress("UNUSED_PARAMETER")
fun UseBatteryAction(energy: Int, viewModel: GameViewModel, charges: androidx.compose.runtime.MutableIntState, expanded: MutableState<Boolean>, busy: MutableState<Boolean>): () -> Unit = {
    val level = charges.intValue
    busy.value = true
    viewModel.viewModelScope.launch {
        try {
            useCube(viewModel, level)
        } finally {
            busy.value = false
            expanded.value = false
        }
    }
}

/** The line under the picker: what the picked battery gives ([volume] XM); nothing when it gives nothing. */
@Suppress("UNUSED_PARAMETER")
fun CallMessage(viewModel: GameViewModel, volume: Int?, a: Any?, b: Any?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) = composeWith(composer) {
    if (volume != null) Theme.styledText(Messages.volumeLabel(volume), 12, ThemeColors.currentTheme().textSecondary)
}

/** What a battery of [volume] XM gives. */
fun Messages.volumeLabel(volume: Int?): String = if (volume == null) turnOnLabel() else "+$volume XM"

/** What the echo battery gives: the [energy] it tops up. */
fun Messages.echoTopUpMessage(energy: Int): String = "+$energy XM"

/** The use button in its compiled call form: [text] in [color], held while [busy], off unless [enabled]. */
@Suppress("UNUSED_PARAMETER")
fun ActionButton(text: String, color: Color, busy: Boolean, enabled: Boolean, modifier: Modifier?, height: Dp, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) = composeWith(composer) {
    Theme.chip(text, color, enabled = enabled && !busy, modifier = modifier ?: Modifier, minHeight = height, onClick = onClick)
}

/** The counts held in [box], merged over its entries. */
internal fun merged(game: GameViewModel, box: ItemBox): Map<String, Int> = GameScreens.mergeCountMaps(game, box)

/** How many of [code] an action takes: the count chosen in [selected], else all [owned]. */
fun countFor(selected: Map<String, Int>, code: String, owned: Int): Int = selected[code] ?: owned

// ---- badge tones (IconPainter.computeTone, BadgeRenderer) ----

/**
 * The colors a badge is drawn in over a background: the text and icon fill, the glow around them,
 * the percent ring for a high, middle and low value, and the two factions' colors.
 */
open class ToneScheme(
    val fill: Color,
    val glow: Color,
    val ringHigh: Color,
    val ringMid: Color,
    val ringLow: Color,
    val enlightened: Color,
    val resistance: Color,
)

/** The scheme a tone picked, as [PairWeight] names it. */
typealias ItemPair = ToneScheme

/** The two badge schemes: dark marks for bright backgrounds, light marks for dark ones. */
object ToneSchemes {
    /** The backing plate under a badge, as a packed color value. */
    @JvmField val BASE_COLOR: Long = Color(0xFF0B0F16).value.toLong()

    @JvmField val DARK_SCHEME = ToneScheme(
        fill = Color(0xFF11171E), glow = Color(0xFFFFFFFF),
        ringHigh = Color(0xFF00875A), ringMid = Color(0xFFA65300), ringLow = Color(0xFFC42E1C),
        enlightened = Color(0xFF00875A), resistance = Color(0xFF1451B0),
    )

    @JvmField val LIGHT_SCHEME = ToneScheme(
        fill = Color(0xFFFFFFFF), glow = Color(0xFF000000),
        ringHigh = Color(0xFF2FE6A0), ringMid = Color(0xFFFF9E38), ringLow = Color(0xFFFF5A4A),
        enlightened = Color(0xFF2FE6A0), resistance = Color(0xFF4FA3FF),
    )
}

/** The colors of the scheme a tone picked. */
val PairWeight.info: ItemPair get() = pair

/** A compose path read from an untyped lazy value, as the platform path. */
fun Any.asAndroidPath(): android.graphics.Path = (this as androidx.compose.ui.graphics.Path).asAndroidPath()

// ---- sign-in outcomes (ActionDispatcher7 label 27) ----

/** What a provider sign-in ended with. */
typealias AuthOutcome = MapEvent

/** A provider sign-in that went through; the [session]'s token links the provider to the account. */
class AuthSuccess(val session: ProviderSession) : MapEvent()

/** The provider's side of a finished sign-in: the token the provider gave. */
class ProviderSession(val token: String)

/** The player's inventory space: room, limits and the rules of each container kind. */
val GameViewModel.missionState: InventorySpace? get() = capsuleConfig()

/** Takes [items] out of the player's first container of [kind] that holds any of them. */
suspend fun GameViewModel.syncKind(kind: String, items: Map<String, Int>) {
    val box = itemList.firstOrNull { b -> b.kind == kind && items.keys.any { (b.items[it] ?: 0) > 0 } } ?: return
    takeItems(items, box)
}

/** Whether an overlay menu is opened out. */
class OverlayState(expanded: Boolean = false) {
    val expanded: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(expanded)
    fun setExpanded(value: Boolean) { this.expanded.value = value }
}

// ---- media playback (ActionDispatcher7's play button) ----

/** Where a played clip is. */
sealed class PlaybackState

/** Loading before it can play. */
object Buffering : PlaybackState()

/** Playing. */
object Playing : PlaybackState()

/** Paused part-way. */
object Paused : PlaybackState()

/** Played to the end. */
object Ended : PlaybackState()

/** Plays a clip: start or go on, pause, or play again ([fromStart] or from where it stopped). */
interface PlaybackController {
    fun play()
    fun pause()
    fun replay(fromStart: Boolean)
}

// ---- the map session (MapSessionState) under the names its handlers use ----

/** The marker animation waiting to be finished or cancelled. */
var MapSessionState.pendingTask: MarkerAnimation?
    get() = markerAnimation
    set(value) { markerAnimation = value }

/** The action waiting for the map (a () -> Unit); while it is set, progress goes to [stageB]. */
val MapSessionState.pendingAction: MutableState<*> get() = stateA

/** The progress sink used while an action waits. */
val MapSessionState.stageB: MutableState<*> get() = stateB

/** The session's own progress sink. */
val MapSessionState.sc: ProgressSink? get() = progressSink

/** An accessibility action that steps a pager: kind 4 moves [callback] on by one, kind 5 back by one ([ValueCallbackAction2]). */
fun CallbackAction(kind: Int, callback: (Any?) -> Any?): () -> Boolean {
    val action = ValueCallbackAction2(kind, callback)
    return { action.invoke() == true }
}

/**
 * What the map view's lifecycle effect leaves behind: on dispose it stops following the lifecycle,
 * drops its low-memory listener and pauses and stops the map view if it was resumed or started.
 */
class MapViewDisposer(
    private val memoryListener: ValueCallbackAction2,
    private val lifecycle: androidx.lifecycle.Lifecycle,
    private val observer: androidx.lifecycle.LifecycleObserver,
    private val resumed: kotlin.jvm.internal.Ref.BooleanRef,
    private val controller: MapController,
    private val started: kotlin.jvm.internal.Ref.BooleanRef,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        memoryListener.invoke()
        if (resumed.element) {
            controller.onPause()
            resumed.element = false
        }
        if (started.element) {
            if (!controller.destroyed) controller.mapView.onStop()
            started.element = false
        }
    }
}

/** Small actions of the mission screens. */
object Helpers {
    /** Opens the card of the spot a mission [point] stands at, when it is on the map, then runs [onDone]. */
    fun selectSpot(onDone: () -> Unit, viewModel: GameViewModel, point: MissionPoint) {
        viewModel.getVisibleItems().firstOrNull { it.id == point.pointId }?.let { viewModel.setPortalCard(it) }
        onDone()
    }
}

/** Registers an [ActionDispatcher] trim handler (tags 21 and 23) for memory trim events. */
fun MemoryMonitor.addListener(action: ActionDispatcher): ValueCallbackAction2 = addListener { trimAll: Boolean -> action.invoke(trimAll); Unit }

/** The insert card's picture. */
val InsertCard.imageUrl: String? get() = image_url

/** The queued photo [id] decoded at an eighth of its size, for a preview; null when it cannot be read. */
fun decodeSampledBitmap(id: String): android.graphics.Bitmap? =
    android.graphics.BitmapFactory.decodeFile(PhotoQueue.getPhotoFile(id).path, android.graphics.BitmapFactory.Options().apply { inSampleSize = 8 })

/** [BitmapLoader3.loadBitmap] on the shared loader. */
suspend fun BitmapLoader3.Companion.loadBitmap(context: android.content.Context, style: String, latitude: Double, longitude: Double, zoom: Double, width: Float, height: Float, pixelRatio: Float): android.graphics.Bitmap? =
    instance.loadBitmap(context, style, latitude, longitude, zoom, width, height, pixelRatio)

/** Pulling past an edge: the further a value goes past [threshold], the less it moves, never more than [limit] past it. */
object ElasticMath {
    fun rubberBand(threshold: Float, limit: Float, value: Float): Float {
        if (value <= threshold || limit <= 0f) return value
        val excess = value - threshold
        return threshold + limit * (1f - 1f / (excess / limit + 1f))
    }
}

/** Runs [animatable] up to its end value, 1. */
fun AnimateToEndCoroutine(animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>): suspend CoroutineScope.() -> Unit = { animatable.animateTo(1f) }

/** Unlinks the sign-in method [provider] from the account (`/v1/auth/unlink` `{provider}`). */
suspend fun GameViewModel.unlinkAccount(provider: String): org.json.JSONObject =
    ApiClient.request("/v1/auth/unlink", org.json.JSONObject().put("provider", provider))

/** The caption of a status line. */
fun Strings.statusLabel(): String = LocalizedText.localize("\u0421\u0422\u0410\u0422\u0423\u0421", "STATUS")

/** An accessibility action that runs a [GizmoPlacementAction]; it reports the action as done. */
fun AccessibilityAction(label: String?, action: GizmoPlacementAction): androidx.compose.ui.semantics.AccessibilityAction<() -> Boolean> =
    androidx.compose.ui.semantics.AccessibilityAction(label) { action.invoke(); true }

/** [DeferredAction] for callers that hold its states with unknown types. */
@Suppress("UNCHECKED_CAST")
fun DeferredAction(enabled: Boolean, first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>): DeferredAction =
    DeferredAction(enabled, first as MutableState<(() -> Unit)?>, second as MutableState<Boolean>, third as MutableState<() -> Unit>, fourth as MutableState<(() -> Unit)?>)

/** The color of a selected row's text and mark. */
val Theme.ColorPalette.selection: Color get() = accent

// ---- putting a gizmo on a spot (BackpackPanel) ----

/** The spot a gizmo goes on, as the backpack panel names it. */
typealias GlyphGrid = Portal

/** Puts the gizmo [item] on [portal] (`/v1/action` type "mod" {portal_id, item}); the card is reloaded after it. */
suspend fun GameViewModel.putOn(item: String, portal: Portal) {
    val r = callApi("mod", org.json.JSONObject().put("portal_id", portal.id).put("item", item))
    if (r != null && r.ok) refreshPortal(portal)
    else recordPlace(r?.let { errorMessage(it) } ?: Strings.errorMessage(), ThemeColors.currentTheme().warning, 2200L)
}

/** Spacing given in dp as a plain number. */
fun androidx.compose.foundation.layout.Arrangement.spacedBy(space: Float): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical = spacedBy(space.dp)

/** A size given in dp as a plain number. */
fun Modifier.size(size: Float): Modifier = then(Modifier.size(size.dp))

/** [androidx.compose.animation.core.animateDpAsState] for a target given in dp as a plain number. */
@Composable
fun animateDpAsState(targetValue: Float, animationSpec: androidx.compose.animation.core.AnimationSpec<Dp>, label: String): androidx.compose.runtime.State<Dp> =
    androidx.compose.animation.core.animateDpAsState(targetValue.dp, animationSpec, label)

// ---- the portal card's action button (BackfireSendAction) ----

/** The buzz of a press that is refused because the last one is still being sent. */
fun pulseBusy() = Haptics.playRejected()

/** The buzz of a press that starts an action. */
fun pulseStart() = Haptics.playAmbientPulse()

/**
 * The action type a press of [mode] sends, as [GameViewModel.handleAction] checks it for cooldowns
 * and blocks: deploy or upgrade for a lamp, recharge (remote when [charging] from afar) for a charge.
 */
@Suppress("UNUSED_PARAMETER")
fun getActionLabel(index: Int, charging: Boolean, upgradeFlag: Boolean, deployFlag: Boolean, target: Portal, player: GameViewModel, levelState: MutableState<*>, mode: ActionKind): String = when (mode) {
    ActionKind.LIGHT -> if (upgradeFlag) "upgrade" else "deploy"
    ActionKind.CHARGE -> if (charging) "recharge_remote" else "recharge"
    ActionKind.HACK -> "hack"
    ActionKind.LINK -> "link"
    ActionKind.CUBE -> "cube"
    ActionKind.MAP -> "map"
}

/** Shows [text] in the card's banner and reads it out ([GameScreensKt.announceMessage]). */
@Suppress("UNCHECKED_CAST")
fun announceMessage(scope: CoroutineScope, view: android.view.View, text: String, textState: MutableState<*>, colorState: MutableState<*>, counter: androidx.compose.runtime.MutableIntState) =
    GameScreens.announceMessage(scope, view, text, textState as MutableState<Any?>, colorState as MutableState<Any?>, counter)

/** What a lamp press does: an upgrade when [upgradeFlag], else a deploy when [deployFlag], on no picked slot; null when neither. */
@Suppress("UNUSED_PARAMETER")
fun resolveAction(upgradeFlag: Boolean, deployFlag: Boolean, target: Portal, player: GameViewModel, levelState: MutableState<*>, index: Int): LightTarget? = when {
    upgradeFlag -> LightTarget(FlowMode.UPGRADE, 0, 0, 12)
    deployFlag -> LightTarget(FlowMode.DEPLOY, 0, 0, 12)
    else -> null
}

/** [deployLamp] for the card's states, held with unknown types. */
@Suppress("UNCHECKED_CAST")
suspend fun DeployLampCoroutine(plan: LightTarget, viewModel: GameViewModel, portal: Portal, targetLevel: Int, lockLevel: Int, scope: CoroutineScope, view: android.view.View, command: MutableState<*>, visual: MutableState<*>, element: androidx.compose.runtime.MutableIntState, queueItem: MutableState<*>, item: MutableState<*>, head: MutableState<Boolean>) =
    deployLamp(plan, viewModel, portal, targetLevel, lockLevel, scope, view, command as MutableState<Placeholder2?>, visual as MutableState<String?>, element, queueItem as MutableState<Int>, item as MutableState<LightTarget?>, head)

/** The lowest battery level (1 to 9, 9 the echo) the player holds; null when none. */
fun findMinimalAmount(player: GameViewModel): Int? = (1..9).firstOrNull { player.itemCount("cube$it") > 0 }

/** The player as the battery check reads it: its XM capacity. */
val GameViewModel.universe: Profile? get() = getPlayer()
val Profile.xmCapacity: Int get() = xmMax

/** Loads the session the phone holds (`/v1/auth/session` `{}`), as on start. */
suspend fun ApiClient.load(): org.json.JSONObject = fetchSession()

/** [androidx.compose.ui.draw.drawBehind] for a draw block held untyped (it takes the DrawScope). */
fun Modifier.drawBehind(onDraw: (Any?) -> Any?): Modifier = composeDrawBehind { onDraw(this) }

/** [androidx.compose.ui.draw.drawWithContent] for a draw block held untyped (it takes the ContentDrawScope). */
fun Modifier.drawWithContent(onDraw: (Any?) -> Any?): Modifier = composeDrawWithContent { onDraw(this) }

/** [androidx.compose.ui.graphics.graphicsLayer] for a layer block held untyped (it takes the GraphicsLayerScope). */
fun Modifier.graphicsLayer(block: (Any?) -> Any?): Modifier = composeGraphicsLayer { block(this) }

/** The scope of content inside an AnimatedVisibility. */
typealias AnimatedScope = androidx.compose.animation.AnimatedVisibilityScope

/** Where an item sits in a scrolled list as a linear map of its fraction: [base] at 0, [span] more at 1. */
class OffsetScale(val base: Float, private val span: Float) {
    fun scale(): Float = span
}

// ---- the pin screen's map drawing (CanvasDrawer6) ----

/** The spots near the pin and the radius around them, as the range rings read them. */
internal val PinController.rangeState: androidx.compose.runtime.State<SubNearby?> get() = nearbySpots

/** The radius of the rings, in meters; 0 when the server gave none. */
internal val SubNearby.range: Double get() = radiusM ?: 0.0

/** The spots that get a ring. */
internal val SubNearby.points: List<Spot> get() = spots

/** The point [meters] away from this one towards [bearingDeg]. */
fun LatLon.destinationPoint(meters: Double, bearingDeg: Double): LatLon = GeoMath.destination(this, meters, bearingDeg)

/** The map view the screens project points on. */
val GameViewModel.mapView: MapViewport? get() = map

/** Registers the shared compass listener ([CompassSensor.instance]) when callers name the class's companion. */
fun android.hardware.SensorManager.registerListener(listener: CompassSensor.Companion, sensor: android.hardware.Sensor?, samplingPeriodUs: Int): Boolean =
    registerListener(listener.instance, sensor, samplingPeriodUs)

// ---- track points, raids, debug flags and the values ActionDispatcher7 hands on ----

/** A point of the player's recent track; [time] in epoch milliseconds. */
data class TrailPoint(val lat: Double, val lon: Double, val time: Long)

/** A raid under way at [level]. */
data class Raid(val id: String, val level: Int)

/** Switches that only the debug card sets. */
object DebugFlags {
    /** Shows or hides the map regardless of the model's own setting; null: no override. */
    val mapOverride: MutableState<Boolean?> = androidx.compose.runtime.mutableStateOf(null)
}

/** The color of the thanks notice after a submission. */
val Theme.ColorPalette.achievementColor2: Color get() = highlight

// The values that ActionDispatcher7 hands on (labels 8, 10, 11, 12, 15, 17, 25).

/** An option the player picked from a list; handed to the list's callback. */
data class PickedOption(val id: String, val label: String)

/** The route sheet's parameters; [onClose] closes the sheet. */
class RouteSheetParams(val onClose: () -> Unit)

/** The dialog to show (label 11); null closes it. */
data class DialogChoice(val id: String)

/** The panel to show (label 12); null closes it. */
data class PanelChoice(val id: String)

/** An entry the player chose, with how many of it (label 15). */
data class ChosenEntry(val id: String, val count: Int)

/** The prompt to show (label 17); null closes it. */
data class PromptChoice(val id: String)

/** The menu to show (label 25); null closes it. */
data class MenuChoice(val id: String)

// ---- the calls of app/lambda/DispatchLambda (kinds 7, 9, 10, 11, 12, 14) ----

/** How the player edited a new photo before it is placed: turned by [rotation] degrees. */
data class PhotoEdit(val rotation: Int = 0)

/** The submission rules as last loaded, which a new photo is prepared for. */
object StateStore {
    fun snapshot(): SubLimits? = SubmitQueue.getStatus()
}

/**
 * Prepares a new photo for upload: turns it by the crop frame's rotation, shrinks its longest side to
 * [maxSide] pixels, and keeps its JPEG bytes in [controller] for the upload.
 */
internal fun BitmapProcessingBlock(
    bitmap: android.graphics.Bitmap,
    controller: PinController,
    frame: CropFrame,
    maxSide: Int?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    var out = bitmap
    if (frame.rotation % 360 != 0) {
        val m = android.graphics.Matrix().apply { postRotate(frame.rotation.toFloat()) }
        out = android.graphics.Bitmap.createBitmap(out, 0, 0, out.width, out.height, m, true)
    }
    val side = maxOf(out.width, out.height)
    if (maxSide != null && maxSide > 0 && side > maxSide) {
        val k = maxSide.toFloat() / side
        out = android.graphics.Bitmap.createScaledBitmap(out, (out.width * k).toInt().coerceAtLeast(1), (out.height * k).toInt().coerceAtLeast(1), true)
    }
    val bytes = java.io.ByteArrayOutputStream().use { s -> if (out.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, s)) s.toByteArray() else null }
    controller.cacheBytes(bitmap, bytes)
}

/** Once the photo's preparing [job] is done, sends the draft with that photo (when it is still the one shown). */
internal fun PinUploadContinuation(
    controller: PinController,
    bitmap: android.graphics.Bitmap,
    job: kotlinx.coroutines.Job,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    job.join()
    if (controller.pendingJob?.first === bitmap) {
        controller.pendingJob = null
        controller.startSync()
    }
}

/** The location signal as the profile screens show it, in compiled form (ProfileScreens is a file facade). */
object ProfileScreenCalls {
    /** [renderProfileScreen] in compiled form ([defaults] bit 1: compact left out, so false). */
    fun renderProfileScreen(game: GameViewModel, compact: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composeWith(composer) { app.ui2.renderProfileScreen(game, if (defaults and 2 != 0) false else compact) }

    /** One medal as a content slot shows it: its line with the tier colour. */
    @Composable
    fun renderMedal(medal: MedalInfo) = renderMedalLine(medal)

    fun SignalIndicator(state: SignalState, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        val text = when {
            !state.wanted -> LocalizedText.localize("\u0413\u0415\u041e \u0412\u042b\u041a\u041b", "GPS OFF")
            !state.fix -> LocalizedText.localize("\u041d\u0415\u0422 \u0421\u0418\u0413\u041d\u0410\u041b\u0410", "NO FIX")
            else -> "GPS " + (state.level * 100).toInt() + "%" + (state.approx?.let { " \u00b1" + it + " m" } ?: "")
        }
        Theme.styledText(text, 11, if (state.fix && !state.blocks) c.accent else c.warning, true)
    }
}

/** The submission limits and the card of a pile, in compiled form. */
object StatusPanels {
    fun LimitsPanel(limits: SubLimits, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            limits.refusal?.let { Theme.styledText(it, 12, c.danger, true) }
            limits.minLevel?.let { Theme.styledText(LocalizedText.localize("\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u043e\u0442 ", "Level from ") + it, 12, c.textSecondary) }
            if (limits.perDay != null) {
                val left = limits.leftToday ?: (limits.perDay - (limits.usedToday ?: 0)).coerceAtLeast(0)
                Theme.styledText(LocalizedText.localize("\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c: ", "Left today: ") + left + " / " + limits.perDay, 12, c.textSecondary)
            }
            limits.minDistM?.let { Theme.styledText(LocalizedText.localize("\u0414\u043e \u0434\u0440\u0443\u0433\u0438\u0445 \u0442\u043e\u0447\u0435\u043a \u043d\u0435 \u0431\u043b\u0438\u0436\u0435 ", "At least ") + Strings.formatDistance(it) + LocalizedText.localize("", " from other spots"), 12, c.textSecondary) }
            limits.photoMaxMb?.let { Theme.styledText(LocalizedText.localize("\u0424\u043e\u0442\u043e \u0434\u043e ", "Photo up to ") + Strings.formatNumber(it) + " MB", 12, c.textSecondary) }
            limits.waitS?.takeIf { it > 0 }?.let { Theme.styledText(LocalizedText.localize("\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0430\u044f \u0447\u0435\u0440\u0435\u0437 ", "Next in ") + Strings.formatShortCountdown(it), 12, c.warning) }
        }
    }

    fun PileView(pile: Pile, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Theme.styledText(Strings.parcelTitle(pile), 14, c.text, true)
            for ((kind, count) in pile.items) Theme.styledText(Strings.itemName(kind) + " \u00d7" + count, 12, c.textSecondary)
            pile.distance?.let { Theme.styledText(Strings.formatDistance(it.toDouble()), 12, c.textSecondary) }
            pile.expiresAt?.let {
                val left = it - System.currentTimeMillis() / 1000.0
                if (left > 0) Theme.styledText(LocalizedText.localize("\u0418\u0441\u0447\u0435\u0437\u043d\u0435\u0442 \u0447\u0435\u0440\u0435\u0437 ", "Gone in ") + Strings.formatShortCountdown(left), 12, c.warning)
            }
        }
    }
}

/** The e-mail sign-in form, in compiled form. */
object AccountForms {
    // Any mode outside 0..15 of SignInContentLambda is the e-mail sign-in form.
    fun EmailForm(form: EmailFormState, composer: Composer, changed: Int) {
        SignInContentLambda(form, 16, null).invoke(composer, changed)
    }
}


// ---- ActionDispatcher (tags 3, 8, 9) ----

/** The requests sent on the live connection and not answered yet ([pending], by request key), and the keys the server still holds ([items]). */
class ConnectionState {
    val pending: MutableMap<String, Any?> = java.util.concurrent.ConcurrentHashMap()
    val items: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
}

/** A signal shown on the map, with its [text] (read out by the screen reader). */
data class Sig(val id: String, val text: String)

/** Runs [block] with true in the launching coroutine (tag 9 of ActionDispatcher: a switch turned on from a coroutine). */
fun DelayedAction3(
    block: kotlin.jvm.functions.Function1<Boolean, Unit>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { block(true) }

/** The route (mission) lists of SearchLambda kinds 2 and 3, in compiled form. */
object RouteScreens {
    fun RouteList(routes: List<*>, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (route in routes) {
                if (route !is MissionCard) continue
                Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Theme.styledText(route.title ?: LocalizedText.localize("\u041c\u0430\u0440\u0448\u0440\u0443\u0442", "Route"), 13, c.text, true)
                    val facts = listOfNotNull(
                        route.steps_n?.let { LocalizedText.localize("\u0442\u043e\u0447\u0435\u043a: ", "spots: ") + it },
                        route.dist_m?.let { Strings.formatDistance(it) },
                        route.author?.name,
                    )
                    if (facts.isNotEmpty()) Theme.styledText(facts.joinToString(" \u00b7 "), 11, c.textSecondary)
                    route.descr?.takeIf { it.isNotBlank() }?.let { Theme.styledText(it, 12, c.textSecondary, maxLines = 3) }
                }
            }
        }
    }
}

/** The map snapshot of BitmapLoader3 as a block for withTimeout; [key] names the snapshot in the cache. */
internal fun SnapshotTask(
    context: android.content.Context, width: Float, height: Float, pixelRatio: Float,
    lat: Double, lng: Double, zoom: Double, key: String?,
): suspend CoroutineScope.() -> android.graphics.Bitmap? = { snapshotTask(context, width, height, pixelRatio, lat, lng, zoom, key) }

/** Loads the game state again (the reload that ClearFlagCoroutine waits for before clearing its flag). */
suspend fun streamDataViaCoroutine(owner: GameViewModel, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) = owner.reloadGame()

/** Forgets the tracked drag (renamed `c()`): a new drag starts from rest. */
fun androidx.compose.ui.input.pointer.util.VelocityTracker.c() = resetTracking()

/** A lamp on a spot: the player who put it there, and its level. */
data class SpotEntry(val ownerId: Int?, val level: Int)

/**
 * A spot as ActionDispatcher's last check reads it: its owner's call sign, its lamps ([entries]) and
 * the ids of its links.
 */
data class MapSpot(val id: Int, val owner: String?, val entries: List<SpotEntry>, val links: List<Int>?) {
    /** How many of the lamps the player [playerId] put there. */
    fun countFor(playerId: Int?): Int = entries.count { it.ownerId == playerId }
}

// ---- ClickHandlerAction ----

/** Clears the hint [message] after 2 s, unless a later tap (a newer [counter] value than [token]) showed it again. */
fun DelayedReset3(
    token: Int,
    counter: MutableState<Int>,
    message: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    kotlinx.coroutines.delay(2000L)
    if (counter.value == token) message.value = ""
}

/** Puts the chosen number ([count]) of [entry]'s item into the container [box]. */
fun AssignCountCoroutine(
    viewModel: GameViewModel,
    entry: CodeEntry,
    box: ItemBox,
    count: androidx.compose.runtime.MutableIntState,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    viewModel.putItems(mapOf(entry.code to count.intValue), box)
}

/** Reading one field of a JSON answer by name (ActionDispatcher tag 20). */
object JsonFields {
    /** The value under [key] in [json]; null when there is none. */
    fun lookup(key: String, json: org.json.JSONObject): Any? = json.opt(key)
}
