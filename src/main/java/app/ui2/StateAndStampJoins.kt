package app.ui2

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

// ---- StoreSyncJob: the inserts archive load under the top-level name ----
suspend fun loadInserts(vm: GameViewModel) = GameScreens3.loadInserts(vm)

// ---- StateSetterLambda kind 5: the item picked in a list (BackpackPanel picks by item code) ----
typealias SelectedItem = ItemInfo

// ---- StateSetter kind 11: a photo submission is shown by EditSpotScreen.PhotoSubmissionCard as a ModMediaItem ----
typealias PhotoSubmission = ModMediaItem

// ---- StateSetter kinds 5 and 6: chart points and the drag over them ----
/** The points of a chart, in drawing order. */
class ChartData(val points: List<Offset>)

/** A drag over a chart: the chart and the index of the point under the finger (null: none). */
class ChartDragHandler(val data: ChartData) {
    var index: Int? by mutableStateOf(null)

    /** Picks the point nearest to [x] horizontally. */
    fun dragTo(x: Float) {
        index = data.points.indices.minByOrNull { kotlin.math.abs(data.points[it].x - x) }
    }
}

/** StateSetter kind 14's click action: flips the Boolean held in [target]; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun StateLambda(kind: Int, target: MutableState<Any?>): () -> Boolean = {
    target.value = target.value != true
    true
}

/** SpringAnimationCoroutine's frame block: each animated value goes into [state]. */
@Suppress("UNUSED_PARAMETER")
fun DispatchLambda(kind: Int, state: MutableFloatState): (Float, Float) -> Unit = { value, _ -> state.floatValue = value }

/** The easing the spin (SpinRotationJob) uses. */
object Navigator {
    val easing: Easing = FastOutSlowInEasing
}

// ---- TileRow: the eight resource tiles ----
/** The colour of resource level [level] (1..8) on the score scale. */
fun ThemeColors.colorForScore(level: Int): Color = colorForScore(level / 8.0)

/** A tap target keyed by [key] (the detector restarts when the key changes); [label] names the click for accessibility. */
fun Modifier.clickableWithKey(key: Any?, label: String?, onClick: () -> Unit): Modifier =
    this.semantics { onClick(label) { onClick(); true } }
        .pointerInput(key) { detectTapGestures(onTap = { onClick() }) }

object TextFormatter {
    /** The click label of a resource tile: the item's name and count, and "locked" when above the player's level. */
    fun tileLabel(item: ItemInfo, count: Int, locked: Boolean): String =
        Strings.itemTitle(item) + " ×" + count + if (locked) " (" + Strings.tr("закрыто", "locked") + ")" else ""
}

/** The inside of a resource tile: level, count and the level mark in [levelColor]; a locked tile shows a lock sign. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TileContent(
    count: Int, code: String, factionColor: Color, lit: Boolean, labels: Map<String, Int>,
    level: Int, levelColor: Color, locked: Boolean,
) {
    val theme = ThemeColors.currentTheme()
    Row(Modifier.padding(4.dp)) {
        Theme.styledText("L$level", 12, if (lit) factionColor else levelColor, true)
        Column(Modifier.padding(start = 6.dp)) {
            Theme.styledText(if (locked) "\uD83D\uDD12" else count.toString(), 12, if (count > 0) theme.text else theme.textSecondary, false)
            labels[code]?.let { Theme.styledText("+$it", 10, theme.textSecondary, false) }
        }
    }
}

// ---- StyleAction kinds 6 and 7 ----
/** The outline of [rect] drawn [inset] inside its edge, with corners of radius [corner]. */
fun shapePath(rect: androidx.compose.ui.geometry.Rect, inset: Float, corner: Float): androidx.compose.ui.graphics.Path =
    androidx.compose.ui.graphics.Path().apply {
        addRoundRect(androidx.compose.ui.geometry.RoundRect(rect.deflate(inset), androidx.compose.ui.geometry.CornerRadius(corner)))
    }

/** The theme's accent colour, as the style draws use it. */
val AccentColor: Color get() = ThemeColors.currentTheme().accent

/** The emblem drawn at [center], [width] across: a ring, and a core that grows with [amount] (0..1). */
fun Numbers.drawEmblem(scope: androidx.compose.ui.graphics.drawscope.DrawScope, center: Offset, width: Float, amount: Float) {
    val r = width / 2f
    val accent = ThemeColors.currentTheme().accent
    scope.drawCircle(accent, r * 0.9f, center, style = androidx.compose.ui.graphics.drawscope.Stroke(r * 0.1f))
    scope.drawCircle(accent.copy(alpha = 0.85f), r * 0.6f * amount.coerceIn(0f, 1f), center)
}

// ---- StateCollector: the card shown with a title, body and picture ----
/**
 * Loads the card for the player: /v1/card {} -> {title, body, image_url}. [loading] is true while
 * the request runs; a failure leaves the card states as they were and puts its text in [error].
 */
@Suppress("UnusedReceiverParameter")
suspend fun CardBuilder.Companion.fetchCard(
    viewModel: GameViewModel,
    title: MutableState<String?>,
    body: MutableState<String?>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    imageUrl: MutableState<String?>,
) {
    loading.value = true
    error.value = null
    try {
        val reply = viewModel.retryOnScreenCall({ ApiClient.request("/v1/card", org.json.JSONObject()) }, true)
        title.value = optNonEmptyString("title", reply)
        body.value = optNonEmptyString("body", reply)
        imageUrl.value = optNonEmptyString("image_url", reply)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = GameViewModel.describeError(e)
    } finally {
        loading.value = false
    }
}

// ---- SlotContent: the ghost hand that shows where to tap ----
/** The hand's approach: in over 0.9 s, held, out again; one cycle is 2.4 s. */
fun androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig<Float>.ghostLead() {
    durationMillis = 2400
    0f at 0
    1f at 900 using androidx.compose.animation.core.FastOutSlowInEasing
    1f at 1800
    0f at 2400
}

/** The hand's press: it shrinks to 80% while it taps, in the same 2.4 s cycle. */
fun androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig<Float>.ghostPress() {
    durationMillis = 2400
    1f at 900
    0.8f at 1100
    1f at 1300
}

/** A faint fingertip that rises into place with [lead] (0..1) and is scaled by [press]. */
fun androidx.compose.ui.graphics.drawscope.DrawScope.drawGhostHand(lead: Float, press: Float) {
    val c = Offset(size.width * 0.5f, size.height * (0.75f - 0.25f * lead))
    val r = 22.dp.toPx() * press
    drawCircle(Color.White.copy(alpha = 0.1f + 0.35f * lead), r, c)
    drawCircle(Color.White.copy(alpha = 0.5f * lead), r, c, style = androidx.compose.ui.graphics.drawscope.Stroke(2.dp.toPx()))
}

// ---- SwitchFunction kind 27: entries still waiting out a retry delay ----
/** A value waiting out a retry delay of [delayMs]. */
class BackoffKt(val delayMs: Long)

// ---- TakeOverTask ----
/** Takes the session over from the player's other device: /v1/auth/take_over {} gives the auth answer. */
fun TakeOverRequest(): suspend () -> AuthResponse = {
    IntegrityHelper.parseAuthResult(ApiClient.request("/v1/auth/take_over", org.json.JSONObject()))
}

// ---- SyncStateCoroutine: the entry shown now and the values of all entries ----
/** One entry of the shared state: its key and value. */
data class StateEntry(val key: String, val value: Any?)

object SharedState {
    val currentEntry: MutableState<StateEntry?> = mutableStateOf(null)
    val entryMap: MutableState<HashMap<*, *>?> = mutableStateOf(null)
}

// ---- small server calls of the suspend tasks ----
/** Signs in with the key kept from the last session: /v1/auth/key {key}. */
suspend fun ApiClient.authenticate(key: String): AuthResponse =
    IntegrityHelper.parseAuthResult(request("/v1/auth/key", org.json.JSONObject().put("key", key)))

/** The player's state: /v1/state {force}. */
suspend fun ApiClient.loadState(force: Boolean): org.json.JSONObject =
    request("/v1/state", org.json.JSONObject().put("force", force))

/** A search with no query: /v1/search {}. */
suspend fun ApiClient.search(): org.json.JSONObject = request("/v1/search", org.json.JSONObject())

/** A search for the slot [slot] with [query]: /v1/search {slot, q}. */
suspend fun ApiClient.search(slot: Int, query: String): org.json.JSONObject =
    request("/v1/search", org.json.JSONObject().put("slot", slot).put("q", query))

/** The default set: /v1/default {}. */
suspend fun ApiClient.fetchDefault(): org.json.JSONObject = request("/v1/default", org.json.JSONObject())

/** Turns the player's flag on or off: /v1/me/flag {enabled}. */
suspend fun ApiClient.applyFlag(enabled: Boolean): org.json.JSONObject =
    request("/v1/me/flag", org.json.JSONObject().put("enabled", enabled))

/** The entry numbered [x]: /v1/entry {id}. */
suspend fun ApiClient.fetchFor(x: Int): org.json.JSONObject = request("/v1/entry", org.json.JSONObject().put("id", x))

/** Saves the player's stats rows: /v1/me/stats/save {stats: [{values}]}. */
suspend fun ApiClient.save(list: ArrayList<PlayerStats>): org.json.JSONObject =
    request("/v1/me/stats/save", org.json.JSONObject().put("stats", org.json.JSONArray(list.map { org.json.JSONObject(it.values) })))

/** Waits for the server's next signal (a long poll): /v1/signal/wait {}. */
suspend fun ApiClient.waitForSignal(): org.json.JSONObject = request("/v1/signal/wait", org.json.JSONObject())

/** Sends the picked item [ids] for the spot [portalId]: /v1/portal/ids {portal_id, ids}. */
suspend fun ApiClient.submitIds(portalId: Int, ids: List<String>): org.json.JSONObject =
    request("/v1/portal/ids", org.json.JSONObject().put("portal_id", portalId).put("ids", org.json.JSONArray(ids)))

/** A content pack: its id, version and the asset urls it lists. */
class ContentPack(val id: String, val version: Int, val urls: List<String>)

/** The current content pack: /v1/content/pack {} -> {id, version, urls}; null when the server has none. */
suspend fun ApiClient.fetchContentPack(): ContentPack? {
    val o = request("/v1/content/pack", org.json.JSONObject())
    val id = optNonEmptyString("id", o) ?: return null
    val urls = o.optJSONArray("urls")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
    return ContentPack(id, o.optInt("version"), urls)
}

/** The shared repository of the plain waits: loads the player's session answer. */
object Repository {
    suspend fun load(): org.json.JSONObject = ApiClient.fetchSession()
}

// ---- ToggleSelection: dismissing a level reward ----
/** Closes the reward offer that is open now. */
fun clearPendingAction(viewModel: GameViewModel) {
    viewModel.rewardDialogState.value = null
}

// ---- TurnLoader: a vote whose answer says the queue is empty ----
/** The result of a moderation call, as TurnLoader keeps it with its request. */
typealias LoadResult = EventBase

/** A moderation answer that has nothing more to show: the queue is empty; [text] says so. */
class EmptyEvent(val text: String) : EventBase()

/** [handleEvent] reached through the screens' shared client value, as TurnLoader calls it. */
@Suppress("UnusedReceiverParameter")
fun Lazy<okhttp3.OkHttpClient>.handleEvent(viewModel: GameViewModel, event: EventBase) = app.ui2.handleEvent(viewModel, event)

// ---- ViewFadeTask: the tick collector with a start value of 0 and no tick yet ----
/** Ticks when the value changes, not within 400 ms of [startTime] and at most once per 38 ms. */
fun ThrottledTickCollector(
    lastValue: kotlin.jvm.internal.Ref.IntRef,
    startTime: Long,
    lastTick: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    view: android.view.View,
): kotlinx.coroutines.flow.FlowCollector<Any?> = kotlinx.coroutines.flow.FlowCollector { value ->
    val next = (value as Number).toInt()
    val previous = lastValue.element
    lastValue.element = next
    if (next != previous) {
        val now = android.os.SystemClock.uptimeMillis()
        val last = lastTick.element as Long?
        if (now - startTime >= 400L && (last == null || now - last >= 38L)) {
            lastTick.element = now
            Haptics.playAmbientView(view)
        }
    }
}

// ---- ValidateCodeCoroutine: link checks from a map spot ----
/** [StampLinkChecker.verifyLinks] from the spot at [origin]'s place; false when no spot is there. */
internal suspend fun StampLinkChecker.verifyLinks(vm: GameViewModel, origin: Spot, ids: List<Int>, ignoreCooldown: Boolean): Boolean {
    val portal = vm.tiles().firstOrNull { it.lat == origin.lat && it.lon == origin.lon } ?: return false
    return verifyLinks(vm, portal, ids, ignoreCooldown)
}

// ---- TokenRefreshCoroutine ----
/** The status notice for the player: /v1/status {force} -> {message}; null when there is nothing to show. */
suspend fun GameViewModel.loadStatus(force: Boolean): String? =
    optNonEmptyString("message", ApiClient.request("/v1/status", org.json.JSONObject().put("force", force)))

// ---- SuggestNameContent ----
/** The text field of the forms: [enabled] false greys it out; [onDone] runs on the keyboard's done action. */
@Suppress("UnusedReceiverParameter")
@Composable
fun Widgets.TextInput(
    value: String,
    onChange: (String) -> Unit,
    prompt: String,
    color: Color,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onDone: (() -> Unit)? = null,
) = TextFieldRow(value, onChange, prompt, color, modifier, flag3 = enabled, onAction = onDone)

object Screens {
    /** Marks the screen [screen] as open: after its first frame the time since its open mark is logged (UiOpenTracker). */
    @Composable
    fun Tag(screen: String) {
        val composedAt = androidx.compose.runtime.remember { System.nanoTime() }
        androidx.compose.runtime.LaunchedEffect(screen) {
            androidx.compose.runtime.withFrameNanos { }
            val start = synchronized(UiOpenTracker.startTimes) { UiOpenTracker.startTimes[screen] } ?: composedAt
            UiOpenTracker.logUiOpen((System.nanoTime() - start) / 1_000_000L, screen)
        }
    }
}

/**
 * Suggests [name] for the spot at [spot]'s place: /v1/portal/rename {portal_id, name} (moderators check
 * it). Null when it was taken, else the text to show.
 */
internal suspend fun GameViewModel.suggestName(spot: Spot, name: String): String? {
    val portal = tiles().firstOrNull { it.lat == spot.lat && it.lon == spot.lon }
        ?: return LocalizedText.localize("Точка не найдена.", "Spot not found.")
    // The request with its own refusal texts (SuggestNameRequest): the error it leaves, null when sent.
    val error = androidx.compose.runtime.mutableStateOf<String?>(null)
    SuggestNameRequest(this, {}, {}, portal.id, name, androidx.compose.runtime.mutableStateOf(true), error).run()
    return error.value
}

// ---- UpdateContentLambda kind 0: the hold-to-confirm block ----
/** Whether the level can be given back now ([can]) and, when not, why ([reason]). */
data class LevelRollbackState(val can: Boolean, val reason: String? = null)

/** [LampBoxContent] under the names of the hold-to-confirm block: armed, ready, the retry counter and the confirm action. */
@Suppress("UnusedReceiverParameter")
@Composable
fun androidx.compose.foundation.layout.BoxWithConstraintsScope.LampBoxContent(
    armed: Boolean,
    ready: Boolean,
    tryAgain: androidx.compose.runtime.MutableIntState,
    onConfirm: () -> Unit,
) = LampBoxContent(showTitle = armed, showSubtitle = ready, selected = tryAgain, onClick = onConfirm)

// ---- StateReducer: link projection, the box sheet's actions and its tap toggle ----
/** The camera a link is projected under (LinkPlanner.projectCandidate). */
typealias MapFrame = CameraState

/** The ground height at a point, as the link projection takes it. */
typealias MercatorBox = ElevationFn

/** [LinkPlanner.projectCandidate] with the earth shape passed as an untyped function. */
@JvmName("projectCandidateUntyped")
@Suppress("UNCHECKED_CAST")
fun LinkPlanner.projectCandidate(camera: CameraState, display: MutableState<*>, altitudeFn: ElevationFn, earthShapeFn: Function1<*, *>, lat: Double, lon: Double): Offset? =
    projectCandidate(camera, display, altitudeFn, earthShapeFn as EarthShapeFn, lat, lon)

/** [LinkPlanner.projectMercatorPoint] with the earth shape passed as an untyped function. */
@JvmName("projectMercatorPointUntyped")
@Suppress("UNCHECKED_CAST")
fun LinkPlanner.projectMercatorPoint(camera: CameraState, display: MutableState<*>, altitudeFn: ElevationFn, earthShapeFn: Function1<*, *>, w: MercatorPoint): Offset? =
    projectMercatorPoint(camera, display, altitudeFn, earthShapeFn as EarthShapeFn, w)

/** The spot a tap opens the sheet at: its id (null: none). */
class PortalSelection(val id: Int?)

/** Item details asked for from a box sheet: the item [key], the box [refId] and how many are picked. */
data class ItemDetailRequest(val key: String, val refId: Int?, val selected: Int)

/** The player's box that [ref] names, if it is still there. */
internal fun GameViewModel.boxOf(ref: FeedPlace): ItemBox? = itemList.firstOrNull { it.id == ref.id }

/** The item counts of the box [ref] names (all item keys, 0 for those it lacks); empty when the box is gone. */
internal fun GameScreens.Companion.itemCounts(vm: GameViewModel, ref: FeedPlace): Map<String, Int> =
    vm.boxOf(ref)?.let { itemCounts(vm, it) } ?: emptyMap()

/** The count of each picked key that the box [ref] holds, for GameScreens.collectSelection. */
@Suppress("UNUSED_PARAMETER")
fun SelectionMapper(kind: Int, vm: GameViewModel, ref: FeedPlace): (String) -> Any? = { key -> GameScreens.itemCounts(vm, ref)[key] }

/** Takes [items] out of the box [ref] names into the backpack; nothing when the box is gone. */
suspend fun TakeItems(vm: GameViewModel, items: Map<String, Int>, ref: FeedPlace) {
    vm.boxOf(ref)?.let { vm.takeItems(items, it) }
}

/** Drops a tap that follows the last accepted one within 250 ms (a double tap's second half). */
object TapGate {
    private var last = 0L

    fun blocked(): Boolean {
        val now = android.os.SystemClock.uptimeMillis()
        if (now - last < 250L) return true
        last = now
        return false
    }
}

/** The feedback of an accepted tap. */
object TapEffects {
    fun play() = Haptics.playTap()
}

/** The item groups by item code. */
object ItemKinds {
    fun kindOf(key: String): ItemGroup = ItemInfo(key).type
}

/** Whether the group's items come in levels. */
val ItemGroup.tiered: Boolean get() = levelled

// ---- StampsListContent: the stamp cards of the link list ----
/** The link checks of the link mode that is open, by spot id. */
class LinkCheckState(val rows: Map<Int, LinkCheckRow>)

/** The link checks answered so far for the open link mode; null when no link mode is open. */
fun GameViewModel.linkCheckState(): LinkCheckState? =
    linkMode()?.let { mode -> LinkCheckState(mode.rows.values.associateBy { it.portal_id }) }

/** The thin frame around a scrolling list. */
fun Modifier.scrollFrame(): Modifier =
    this.border(1.dp, ThemeColors.currentTheme().border, androidx.compose.foundation.shape.RoundedCornerShape(6.dp))

/**
 * One stamp card: the spot's title and distance, how many stamps the player has for it and, once
 * checked, how many fields a link would close.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StampRow(
    selected: Boolean,
    color: Color,
    title: String,
    distanceM: Double,
    keysCount: Int,
    preview: LinkPreview?,
    stamp: LinkCandidate,
) {
    val theme = ThemeColors.currentTheme()
    Row(
        Modifier.fillMaxWidth()
            .border(1.dp, if (selected) color else theme.border, androidx.compose.foundation.shape.RoundedCornerShape(6.dp))
            .padding(8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Theme.styledText(title, 13, if (stamp.keys > 0) theme.text else theme.textSecondary, selected, maxLines = 1)
            Theme.styledText(Strings.formatDistance(distanceM), 11, theme.textSecondary)
        }
        Column(horizontalAlignment = androidx.compose.ui.Alignment.End) {
            Theme.styledText(LocalizedText.localize("марок: ", "stamps: ") + stamp.keys, 11, theme.textSecondary)
            if (keysCount > 0) Theme.styledText(LocalizedText.localize("полей: ", "fields: ") + keysCount, 11, color)
        }
    }
}

// ---- StringSuspendTask and FetchTextCoroutine (one declaration for both) ----
/** The text the server gives at [path] (a GET). */
suspend fun ApiClient.fetchText(path: String): String = send(path, "GET", null, null)

// ---- StampActionLambda: the stamp's spoken description and its panel entry ----
object GlowScale {
    /** A glow of 0..1 as a whole percentage, e.g. 0.456 gives 46. */
    fun percent(glow: Double): Int = kotlin.math.round(glow * 100).toInt().coerceIn(0, 100)
}

/** The glow as read out, e.g. "glow 46%". */
fun Messages.glowPercentLabel(percent: Int): String = LocalizedText.localize("накал $percent%", "glow $percent%")

/** An entry of the side panel: its number, a caption under the title (if any) and the title. */
data class PanelEntry(val number: Int, val caption: String?, val title: String)

/** The panel's row for an entry; [canLink] adds the can-link-from-here note. */
fun PanelEntryContent(number: Int, caption: String?, title: String, canLink: Boolean): @Composable () -> Unit = {
    val theme = ThemeColors.currentTheme()
    Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        Theme.styledText("$number", 13, theme.accent, true)
        Column(Modifier.padding(start = 8.dp)) {
            Theme.styledText(title, 13, theme.text, true, maxLines = 1)
            if (caption != null) Theme.styledText(caption, 11, theme.textSecondary, maxLines = 2)
            if (canLink) Theme.styledText(LocalizedText.localize("можно связать отсюда", "can link from here"), 11, theme.accent)
        }
    }
}

// ---- StampGroupsContent: the grid of spots grouped by insert ----
/** A group's heading in the grid: its title and how many spots it lists. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun InsertGroupHeader(group: InsertGroup, groups: java.util.TreeMap<InsertGroup, List<Portal>>, list: List<Portal>) {
    val theme = ThemeColors.currentTheme()
    Row(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 4.dp)) {
        Theme.styledText(group.title, 12, theme.accent, true, Modifier.weight(1f), maxLines = 1)
        Theme.styledText(list.size.toString(), 12, theme.textSecondary)
    }
}

/**
 * The grid cell of spot number [index] of [list]: its name in its side's colour. A tap picks it
 * ([picked] gets its id) and, when headers are shown, opens the header panel ([headerOpen]).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun InsertItemRow(
    list: List<Portal>,
    index: Int,
    model: GameViewModel,
    headerOpen: MutableState<Boolean?>,
    showHeaders: Boolean,
    picked: MutableState<Int>,
) {
    val portal = list[index]
    val theme = ThemeColors.currentTheme()
    Theme.pressableBox(
        modifier = Modifier.fillMaxWidth()
            .border(1.dp, if (picked.value == portal.id) theme.accent else theme.border, androidx.compose.foundation.shape.RoundedCornerShape(6.dp))
            .padding(8.dp),
        onClick = {
            picked.value = portal.id
            if (showHeaders) headerOpen.value = true
        },
    ) {
        Theme.styledText(portal.name, 12, Theme.accentColor(portal.faction), true, maxLines = 2)
    }
}

// ---- VerifyCodeCoroutine: sign-in with a Google ID token ----
/**
 * Signs in with the Google ID token [idToken] and the account's [email]: /v1/auth/google
 * {token, email, restart}. The signed-in player on success; a refusal is a [FailedResult] (the
 * server's message when it sent one).
 */
suspend fun GameViewModel.authenticate(idToken: String, email: String?, force: Boolean): Any = try {
    val body = org.json.JSONObject().put("token", idToken)
    if (email != null) body.put("email", email)
    if (force) body.put("restart", true)
    val reply = retryOnScreenCall({ ApiClient.request("/v1/auth/google", body) }, true)
    linkAccount("google", IntegrityHelper.parseAuthResult(reply))
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: HttpException) {
    parseAuthResponse("google", e, "", null)
        ?: FailedResult(errorMessage(Messages.signInFailed(), "google: HTTP ${e.statusCode}"))
} catch (e: Exception) {
    FailedResult(errorMessage(Messages.signInFailed(), "google: " + GameViewModel.describeError(e)))
}

/**
 * Takes a sign-in outcome: a change of step goes to [next] with the step and no error code;
 * anything else is handled as [GoogleAuthController.handle] does.
 */
fun GoogleAuthController.onAuthEvent(event: Any?, next: (Pair<VerificationStep, String?>) -> Unit) {
    if (event is VerificationChanged) next(event.step to null) else handle(event) { Unit }
}

/** Empties the code field of the sign-in form. */
fun GoogleAuthController.setVerificationCode(code: String) = phoneVerifier.setCode(code)

/** Moves the sign-in to [step]. */
fun GoogleAuthController.setPhase(step: VerificationStep) {
    pendingStep.value = step
}

/** Shows [text] under the code field (null: no error). */
fun GoogleAuthController.setCodeError(text: String?) = phoneVerifier.setError(text)

/** The text for a sign-in error code of the server (bad_code, code_expired; else the general failure). */
fun Messages.urlQuery(code: String): String = when (code) {
    "bad_code" -> LocalizedText.localize("Код не подошёл. Проверь цифры в письме.", "Wrong code. Check the digits in the email.")
    "code_expired" -> LocalizedText.localize("Код устарел. Запроси новый.", "This code has expired. Request a new one.")
    else -> signInFailed()
}

/** The caption under the grouped spots: what the grouping means. */
@Composable
fun NoteText() {
    Theme.styledText(
        LocalizedText.localize("Точки сгруппированы по вкладышам, в которых они встречаются.", "Spots are grouped by the inserts they appear in."),
        11,
        ThemeColors.currentTheme().textSecondary,
        modifier = Modifier.padding(vertical = 8.dp),
    )
}
