package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.alpha
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.heightIn
import kotlin.math.roundToInt
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.json.JSONObject
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// ---- ProfileContent: the account screen's tile grid, the dismiss layer and the item screen ----

/**
 * Lays the tiles that [content] emits out in [columns] columns, left to right and row by row,
 * [spacing] dp apart; each tile gets an equal share of the width.
 */
fun ProfileScreenCalls.tileGrid(columns: Int, modifier: Modifier?, spacing: Float, content: Any, composer: Composer, changed: Int) = composeWith(composer) {
    val cols = columns.coerceAtLeast(1)
    val gap = (if (spacing > 0f) spacing else 8f).dp
    Layout(
        content = {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Any?)(currentComposer, 0)
        },
        modifier = (modifier ?: Modifier).fillMaxWidth(),
    ) { measurables, constraints ->
        val gapPx = gap.roundToPx()
        val cellWidth = ((constraints.maxWidth - gapPx * (cols - 1)) / cols).coerceAtLeast(0)
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = cellWidth, maxWidth = cellWidth, minHeight = 0)) }
        val rows = placeables.chunked(cols)
        val rowHeights = rows.map { row -> row.maxOf { it.height } }
        val height = rowHeights.sum() + gapPx * (rows.size - 1).coerceAtLeast(0)
        layout(constraints.maxWidth, height) {
            var y = 0
            rows.forEachIndexed { r, row ->
                row.forEachIndexed { c, p -> p.place(c * (cellWidth + gapPx), y) }
                y += rowHeights[r] + gapPx
            }
        }
    }
}

/** A full-screen layer under a popup: a tap on it calls [onDismiss]. */
fun ProfileScreenCalls.dismissLayer(onDismiss: Function0<*>, composer: Composer, changed: Int) = composeWith(composer) {
    val source = remember { MutableInteractionSource() }
    Box(
        Modifier.fillMaxSize()
            .background(ThemeColors.currentTheme().background.copy(alpha = 0.6f))
            .clickable(interactionSource = source, indication = null) { onDismiss() }
    )
}

/**
 * The screen of one container: its kind and name, the items inside it with their counts (the
 * [selected] row is marked), then [onBack] and [onAction] as the two buttons.
 */
@Suppress("UNUSED_PARAMETER")
fun ProfileScreenCalls.itemScreen(viewModel: GameViewModel, box: ItemBox, onBack: Function0<*>, onAction: Function0<*>, selected: Int, composer: Composer, changed: Int) = composeWith(composer) {
    val c = ThemeColors.currentTheme()
    Column(
        Modifier.fillMaxWidth().background(c.card, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Theme.styledText(Messages.containerKindName(box), 11, c.textSecondary, true)
        Theme.styledText(box.name, 16, c.text, true)
        box.items.entries.forEachIndexed { i, (kind, count) ->
            Theme.styledText(Strings.itemName(kind) + " \u00d7" + count, 13, if (i == selected) c.accent else c.text, i == selected)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(LocalizedText.localize("\u041d\u0410\u0417\u0410\u0414", "BACK"), c.textSecondary, false, true, Modifier.weight(1f), 36.dp, 12, null) { onBack() }
            Theme.chip(LocalizedText.localize("\u041e\u0422\u041a\u0420\u042b\u0422\u042c", "OPEN"), c.accent, true, true, Modifier.weight(1f), 36.dp, 12, null) { onAction() }
        }
    }
}

// ---- RefreshDataCoroutine ----
/** Refreshes the game data from the server: one /v1/sync. */
suspend fun ApiClient.fetch(): JSONObject = sync()

// ---- ParallelMapper: the staggered endpoint race ----
/** Attempt [index] of the endpoint race for [item], launched as its own coroutine. */
@Suppress("UNCHECKED_CAST")
fun StaggeredRequestTask(
    index: Int,
    item: LinkInfo,
    endpoint: EndpointKind,
    winner: CompletableDeferred<String?>,
    links: Array<CompletableDeferred<String?>>,
    remaining: AtomicInteger,
): suspend CoroutineScope.() -> Unit = {
    staggeredRequest(index, item, endpoint, winner as CompletableDeferred<Any?>, links as Array<Deferred<Any?>>, remaining)
}

// ---- PlayerLoader: another player's card ----
typealias PlayerProfile = PublicPlayer
typealias ApiException = HttpException

/** The card of player [id]: /v1/player {id}. */
class PlayerQuery(val id: Int) {
    constructor(ref: PlayerRef) : this(ref.id)

    suspend fun fetch(): PublicPlayer {
        val reply = ApiClient.request("/v1/player", JSONObject().put("id", id))
        val p = reply.optJSONObject("player") ?: reply
        fun str(key: String): String? = if (p.isNull(key)) null else p.optString(key).takeIf { it.isNotEmpty() }
        fun int(key: String): Int? = if (p.has(key) && !p.isNull(key)) p.optInt(key) else null
        fun strings(key: String): ArrayList<String> = ArrayList<String>().also { l ->
            p.optJSONArray(key)?.let { a -> for (i in 0 until a.length()) a.optString(i).takeIf { it.isNotEmpty() }?.let(l::add) }
        }
        val stats = HashMap<String, Any?>()
        p.optJSONObject("stats")?.let { s -> s.keys().forEach { stats[it] = s.opt(it) } }
        return PublicPlayer(
            p.optInt("id", id), str("name"), str("nick"), str("avatar_url"), str("faction"), int("level"), int("ap"),
            if (p.has("bot")) p.optBoolean("bot") else null, p.optDouble("since").takeIf { it.isFinite() }, stats,
            strings("medals"), null, strings("missions"), if (p.has("hidden")) p.optBoolean("hidden") else null,
            p.optBoolean("faction_changed", false), strings("prev_nicks"), p.optInt("rounds", 0),
        )
    }
}

// ---- MergeCoroutine: the loading screen's retry ----
object MergeActions {
    /**
     * Runs loading step [phase] again for the retry chip: [busy] stays true while it runs (the chip
     * is disabled meanwhile), [error] is cleared first and gets the failure text; on success
     * [progress] moves past the step and [onDone] gets the answer.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun merge(vm: GameViewModel, phase: Int, onDone: Function1<*, *>, busy: MutableState<*>, progress: MutableState<*>, error: MutableState<*>) {
        (busy as MutableState<Any?>).value = true
        (error as MutableState<Any?>).value = ""
        try {
            val reply = ApiClient.fetch()
            (progress as MutableState<Any?>).value = phase + 1
            (onDone as (Any?) -> Any?)(reply)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            vm.logMessage("retry: " + GameViewModel.describeError(e))
            error.value = GameViewModel.describeError(e)
        } finally {
            busy.value = false
        }
    }
}

// ---- MissionLoadContinuation: the route preview of a mission ----
/** The route of mission [missionId] to show before it is started. */
class RouteRequest(val missionId: String)

/** Where a resolved route goes: the state the preview reads (null until resolved). */
class RouteTarget(val state: MutableState<JSONObject?>)

/** Resolves mission routes through the server for the preview. */
class FragmentGallery {
    /** The route of [request]: /v1/missions/route {mission_id, steps}; [withSteps] asks for its steps too. */
    suspend fun resolveRoute(request: RouteRequest, withSteps: Boolean): JSONObject =
        ApiClient.request("/v1/missions/route", JSONObject().put("mission_id", request.missionId).put("steps", withSteps))
}

/** Hands a resolved [route] to [target]. */
fun applyRoute(target: RouteTarget, route: JSONObject) {
    target.state.value = route
}

// ---- NonceSubmitCoroutine, ObjectFetchJob, ParseJsonCoroutine ----
/** Asks the server for [count] fresh action nonces ahead of time: /v1/nonces {count}. */
suspend fun ApiClient.requestNonces(count: Int): JSONObject = request("/v1/nonces", JSONObject().put("count", count))

/** The map object (spot) [id] as the server has it now. */
suspend fun ApiClient.fetchObject(id: Int): JSONObject = fetchPortal(id)

/** A sign-in answer read from [json]; null when it is not one. */
fun ApiClient.parse(json: JSONObject): AuthResponse? = runCatching { IntegrityHelper.parseAuthResult(json) }.getOrNull()

// ---- ParseCoroutine, ParseResponseCoroutine: actions with extra request fields ----
/** Called with the answer of an action sent through [sendRequest]. */
fun interface RequestAction {
    fun onResult(reply: ActionResponse)
}

/**
 * Sends action [params] for session [sessionId], with the free and cap slot counts of [slots];
 * [forecast] asks the server only what the action would give.
 */
suspend fun sendRequest(vm: GameViewModel, sessionId: String, params: JSONObject, slots: PendingSlots, forecast: Boolean): ActionResponse {
    val body = JSONObject(params.toString()).put("session", sessionId)
    if (slots.freeSlots.isNotEmpty()) body.put("free_slots", JSONObject(slots.freeSlots.mapKeys { it.key.toString() }))
    if (slots.capSlots.isNotEmpty()) body.put("cap_slots", JSONObject(slots.capSlots.mapKeys { it.key.toString() }))
    if (forecast) body.put("forecast", true)
    return vm.sendAction(body)
}

/**
 * Sends action [body] (the [index]-th of its screen; [repeat] marks a repeated send, [forecast]
 * asks only for the outcome) and hands the answer to [action].
 */
suspend fun GameViewModel.sendRequest(body: JSONObject, repeat: Boolean, index: Int, action: RequestAction, forecast: Boolean): ActionResponse {
    val out = JSONObject(body.toString()).put("index", index)
    if (repeat) out.put("repeat", true)
    if (forecast) out.put("forecast", true)
    return sendAction(out).also { action.onResult(it) }
}

// ---- PlayerActionHandler: the queue of actions that wait to be sent ----
/**
 * An action waiting in [JobQueue]: the action [body] (its "type" and fields) about spot
 * [portalId], its [status] ("waiting", "sending", "done", "failed"), the [error] text of the last
 * failure, whether the player sent it by hand ([manual]) and whether the player was told how it
 * ended ([notified]).
 */
data class QueuedJob(
    val id: String,
    val portalId: Int?,
    val body: String,
    val status: String,
    val error: String?,
    val manual: Boolean,
    val notified: Boolean,
)

/** The queued actions, newest last; sent one by one through the view model. */
object JobQueue {
    private val jobs = androidx.compose.runtime.mutableStateOf(emptyList<QueuedJob>())

    fun items(): List<QueuedJob> = jobs.value

    fun find(id: String): QueuedJob? = jobs.value.firstOrNull { it.id == id }

    /** Puts [job] in place of the job with its id, or adds it at the end. */
    @Synchronized
    fun update(job: QueuedJob) {
        val list = jobs.value
        jobs.value = if (list.any { it.id == job.id }) list.map { if (it.id == job.id) job else it } else list + job
    }

    @Synchronized
    fun remove(id: String) {
        jobs.value = jobs.value.filter { it.id != id }
    }

    /** Why nothing can be sent now (not signed in); null when sending is possible. */
    fun blockReason(): String? =
        if (!ApiClient.isSignedIn()) LocalizedText.localize("\u041d\u0443\u0436\u043d\u043e \u0432\u043e\u0439\u0442\u0438", "Sign in first") else null

    /** Sends job [id] now through [game]; [manual] marks a send the player asked for. */
    fun start(id: String, game: GameViewModel, manual: Boolean) {
        val job = find(id) ?: return
        update(job.copy(status = "sending", manual = manual || job.manual))
        game.viewModelScope.launch {
            try {
                val reply = game.sendAction(JSONObject(job.body))
                val now = find(id) ?: return@launch
                update(if (reply.ok) now.copy(status = "done", error = null) else now.copy(status = "failed", error = reply.result))
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                find(id)?.let { update(it.copy(status = "failed", error = GameViewModel.describeError(e))) }
            }
        }
    }
}

/** Opens what queued [job] is about: the card of its spot when that spot is on the map. */
fun openQueuedJob(game: GameViewModel, job: QueuedJob) {
    val portal = job.portalId?.let { id -> game.portals.firstOrNull { it.id == id } } ?: return
    game.setPortalCard(portal)
}

// ---- PollingLoop: a recycle that waits for its undo offer to end ----
internal typealias PendingRecycle = RecycleUndo

/** The recycle's id (when it was offered). */
internal val RecycleUndo.token: Long get() = timestampNanos

/** Ends the undo offer of the recycle [token] when it is still the one offered. */
internal fun removeAndRefresh(game: GameViewModel, token: Long) {
    val offered = game.hackHistoryState.value as? RecycleUndo
    if (offered != null && offered.timestampNanos == token) game.clearMatchingRequest(offered)
}

// ---- PollingSearchCoroutine: the call sign check while typing ----
/** The states of the call sign check between its answers. */
sealed class SearchState : CheckResult() {
    /** The server is being asked about the typed call sign. */
    object Loading : SearchState()

    /** Nothing to ask the server about (yet). */
    object Idle : SearchState()
}

/**
 * Why [nick] cannot be a call sign on its face (too short, too long, other characters than
 * letters, digits, '_' and '-'); null when the server may check it.
 */
fun GameViewModel.Companion.validateUsername(nick: String): String? = when {
    nick.length < 3 -> LocalizedText.localize("\u041d\u0435 \u043a\u043e\u0440\u043e\u0447\u0435 3 \u0441\u0438\u043c\u0432\u043e\u043b\u043e\u0432", "At least 3 characters")
    nick.length > 24 -> LocalizedText.localize("\u041d\u0435 \u0434\u043b\u0438\u043d\u043d\u0435\u0435 24 \u0441\u0438\u043c\u0432\u043e\u043b\u043e\u0432", "At most 24 characters")
    nick.any { !it.isLetterOrDigit() && it != '_' && it != '-' } ->
        LocalizedText.localize("\u0422\u043e\u043b\u044c\u043a\u043e \u0431\u0443\u043a\u0432\u044b, \u0446\u0438\u0444\u0440\u044b, _ \u0438 -", "Letters, digits, _ and - only")
    else -> null
}

/** Asks whether [nick] is free: a NickCheck, or an ErrorState when the server could not be asked. */
suspend fun GameViewModel.checkCallSign(nick: String): Any = try {
    checkNick(nick)
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    logMessage("nick/check: " + GameViewModel.describeError(e))
    ErrorState("nick_check", GameViewModel.describeError(e))
}

/** True when [result] is a failed check that is worth trying again. */
fun isErrorState(result: Any?): Boolean = result is ErrorState

// ---- PhotoDeleteJob: deleting a photo of a spot ----
/** What a photo screen's result callback gets: the text to show. */
typealias InputResult = Any

/** The photo screen's busy flag, under the name of the deletion's status state. */
typealias TextValue = Boolean

/** The photo open in the viewer. */
typealias PhotoPreview = PortalPhoto

/** Deletes the player's own [photo]: /v1/photo/delete {id}. */
suspend fun ApiClient.deletePhoto(photo: PortalPhoto): JSONObject = request("/v1/photo/delete", JSONObject().put("id", photo.id))

/** [GameViewModel.retryOnScreenCall] for a call made on the [ApiClient]; [guard] queues it when it fails. */
suspend fun <T> GameViewModel.retryOnScreenCall(block: suspend (ApiClient) -> T, guard: Boolean): T =
    retryOnScreenCall({ block(ApiClient) }, guard)

/** The text for a failed photo call. */
fun handleError(game: GameViewModel, failure: Exception): String = accountErrorText(game, "photo", failure)

/**
 * Loads the photos of [portal] again into [photos] while [loading] is true; [index] stays on a
 * photo that still exists, and the open photo ([preview] with its [bitmap]) is closed when it is
 * gone or unless [keepOpen].
 */
suspend fun reloadPhotos(
    game: GameViewModel,
    loading: MutableState<Boolean>,
    portal: Portal,
    photos: androidx.compose.runtime.snapshots.SnapshotStateList<PortalPhoto>,
    index: MutableState<Int>,
    preview: MutableState<PortalPhoto?>,
    bitmap: MutableState<android.graphics.Bitmap?>,
    keepOpen: Boolean,
) {
    loading.value = true
    try {
        val reply = ApiClient.portalPhotos(game.player?.id ?: 0, portal.id)
        photos.clear()
        reply.photos?.let { photos.addAll(it) }
        index.value = index.value.coerceIn(0, (photos.size - 1).coerceAtLeast(0))
        val open = preview.value
        if (open != null && (!keepOpen || photos.none { it.id == open.id })) {
            preview.value = null
            bitmap.value = null
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        game.logMessage("photos: " + GameViewModel.describeError(e))
    } finally {
        loading.value = false
    }
}

// ---- PhotoLoadContinuation: a spot suggestion's photo ----
/** [bitmap] as a JPEG with the [exif] tags, within [maxMb] megabytes when given; null when it fails. */
fun compressPhoto(bitmap: android.graphics.Bitmap, exif: ExifData?, maxMb: Double?): ByteArray? =
    ImageCompressor2.compress(bitmap, 1600, exif?.let { ExifTags(it.tags) }, maxMb, ImageCompressor2.qualitySteps)

/** Starts sending draft [id] of [game] now; [now] is false for a send that may wait for the queue. */
fun SubmitQueue.startUpload(id: String, game: GameViewModel, now: Boolean) {
    if (!now) {
        ValueMapper2.scheduleSend()
        return
    }
    game.viewModelScope.launch { findDraft(id)?.let { send(game, it) } }
}

// ---- PlayerLoader, PhotoLoadContinuation: texts ----
/** The text for a failure without a text of its own. */
fun Texts.genericError(): String = Strings.errorMessage()

/** The text for the error [code]; [params] gives the values the text names (numbers). */
fun Texts.errorMessage(params: (String) -> Any?, code: String): String =
    Strings.errorMessage({ key -> (params(key) as? Number)?.toDouble() ?: (params(key) as? String)?.toDoubleOrNull() }, code)

// ---- PhotoBoxContent: the map snapshot under a moderated suggestion ----
/** A map snapshot for the minimap: its bitmap, scale and centre. */
typealias MapSnapshot = LoadedPhoto

/** Whether the minimap can be asked for snapshots. */
fun MinimapRepository.isConfigured(): Boolean = minimapOn

/** The satellite setting as a state the composables read. */
val MinimapRepository.satelliteState: androidx.compose.runtime.State<Boolean>
    get() = object : androidx.compose.runtime.State<Boolean> {
        override val value: Boolean get() = satellite
    }

/**
 * A snapshot around [lat],[lng] for a box of [width] x [height] dp at [density]; [zoom] is in
 * metres per dp and becomes the web map zoom level. Null when the minimap is off or fails.
 * [satellite] only keys the reload: the server picks the layer from the minimap config.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun MinimapRepository.imageSafely(lat: Double, lng: Double, zoom: Double, width: Float, height: Float, density: Float, satellite: Boolean): LoadedPhoto? = try {
    val metresPerDp = zoom.coerceAtLeast(0.01)
    val level = kotlin.math.log2(156543.03392 * Math.cos(Math.toRadians(lat)) / metresPerDp)
    fetchMinimap(lat, lng, level.roundToInt().coerceIn(1, 20), width.toInt(), height.toInt(), density.roundToInt().coerceIn(1, 4))
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    null
}

/**
 * Draws the suggestion [sub] over its snapshot: the spots near it at their distance (dashed ones
 * as rings), a ring of [ratio] metres around it and its own mark in the centre. The box spans
 * 300 m from the centre to 10 dp before its nearer edge, as the snapshot's zoom does.
 */
@Suppress("UNUSED_PARAMETER")
fun androidx.compose.ui.graphics.drawscope.DrawScope.drawPickerOverlay(photo: LoadedPhoto?, density: Float, ratio: Double, sub: ModSub) {
    val halfDp = (minOf(size.width, size.height) / density / 2f - 10f).coerceAtLeast(1f)
    val pxPerMetre = halfDp * density / 300f
    val centre = center
    val cosLat = Math.cos(Math.toRadians(sub.lat))
    for (near in sub.near) {
        val dx = ((near.lon - sub.lon) * cosLat * 111320.0).toFloat() * pxPerMetre
        val dy = (-(near.lat - sub.lat) * 110540.0).toFloat() * pxPerMetre
        val at = androidx.compose.ui.geometry.Offset(centre.x + dx, centre.y + dy)
        val color = if (near.sub) androidx.compose.ui.graphics.Color(0xFFFFB300) else androidx.compose.ui.graphics.Color(0xFF29B6F6)
        if (near.dashed) drawCircle(color, 5f * density, at, style = androidx.compose.ui.graphics.drawscope.Stroke(1.5f * density))
        else drawCircle(color, 4f * density, at)
    }
    if (ratio > 0) {
        drawCircle(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.7f), (ratio * pxPerMetre).toFloat(), centre, style = androidx.compose.ui.graphics.drawscope.Stroke(1.5f * density))
    }
    drawCircle(androidx.compose.ui.graphics.Color.White, 7f * density, centre)
    drawCircle(androidx.compose.ui.graphics.Color(0xFFE53935), 5f * density, centre)
}

// ---- PlaceCard2: an insert card, face and back ----
/** The drag of a card being flipped or moved; the card's column does not scroll meanwhile. */
object PlaceCardGestures {
    val dragging: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
}

/** The title of an insert card without one: its number. */
fun Strings.putDownLabel(number: Int): String = LocalizedText.localize("\u0412\u043a\u043b\u0430\u0434\u044b\u0448 \u2116$number", "Insert #$number")

/** The insert card's category: its rarity code (c, r, vr). */
val InsertCard.category: String? get() = rarity

/** The text on the back of an insert card. */
val InsertCard.backText: String? get() = text

/** The label of a card category (rarity); empty when it has none. */
fun Strings.categoryLabel(category: String?): String = category?.let { rarityLabel(it) }.orEmpty()

/** The panel of a card's back text: a tinted, framed box in [color] around [modifier]. */
fun backPanel(color: Color, modifier: Modifier): Modifier =
    modifier.background(color.copy(alpha = 0.12f), androidx.compose.ui.graphics.RectangleShape)
        .border(1.dp, color.copy(alpha = 0.4f), androidx.compose.ui.graphics.RectangleShape)
        .padding(12.dp)

/** The face of insert card [place]: its picture, or its back text when [showBack]. */
@androidx.compose.runtime.Composable
fun GameScreens3.PlaceCardFace(place: InsertCard, showBack: Boolean, modifier: Modifier) {
    val c = ThemeColors.currentTheme()
    Box(modifier.background(c.card), contentAlignment = androidx.compose.ui.Alignment.Center) {
        if (showBack) {
            Theme.styledText(place.backText?.takeIf { it.isNotEmpty() } ?: LocalizedText.localize("\u041d\u0430 \u043e\u0431\u043e\u0440\u043e\u0442\u0435 \u043f\u0443\u0441\u0442\u043e.", "Nothing on the back."), 13, c.text, modifier = Modifier.padding(16.dp))
        } else {
            val bitmap = androidx.compose.runtime.produceState<android.graphics.Bitmap?>(null, place) { BitmapLoader4(place).invoke(this) }.value
            if (bitmap != null) {
                androidx.compose.foundation.Image(bitmap.asImageBitmap(), place.title, Modifier.fillMaxSize(), contentScale = androidx.compose.ui.layout.ContentScale.Fit)
            } else {
                Theme.styledText("\u2116" + place.num, 24, c.textSecondary, true)
            }
        }
    }
}

/** The mark of card category [code]: a dot for common, a square for rare, a diamond for very rare. */
@androidx.compose.runtime.Composable
fun GameScreens3.CategoryIcon(code: String, size: androidx.compose.ui.unit.Dp, color: Color) {
    val shape = when (code) {
        "c" -> androidx.compose.foundation.shape.CircleShape
        else -> androidx.compose.ui.graphics.RectangleShape
    }
    Box(Modifier.size(size).then(if (code == "vr") Modifier.rotate(45f) else Modifier).background(color, shape))
}

/** How many copies of insert card [id] the player has. */
fun GameScreens3.ownedCount(id: Int, game: GameViewModel): Int =
    game.archiveState?.inserts?.firstOrNull { it.id == id }?.copies ?: 0

/** The line that tells how many copies of [place] the player has. */
@androidx.compose.runtime.Composable
fun GameScreens3.OwnedCopies(game: GameViewModel, place: InsertCard) {
    Theme.styledText(
        LocalizedText.localize("\u041a\u043e\u043f\u0438\u0439 \u0443 \u0442\u0435\u0431\u044f: ", "Copies you have: ") + ownedCount(place.id, game),
        12, ThemeColors.currentTheme().textSecondary,
    )
}

// ---- PagerPageContent: the pages of the containers ----
/** A page of the container pager: one container. */
typealias Folder = ItemBox

object FolderPages {
    /**
     * The page of container [folder]: [title] (else its kind and name) and what lies in it; a page
     * other than the [current] one is dimmed.
     */
    @Suppress("UNUSED_PARAMETER")
    fun FolderPage(viewModel: GameViewModel, folder: Folder, title: String?, current: Boolean, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        Column(
            Modifier.fillMaxWidth().alpha(if (current) 1f else 0.6f).background(c.card, RoundedCornerShape(12.dp)).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Theme.styledText(title ?: (Messages.containerKindName(folder) + " " + folder.name), 14, c.text, true)
            if (folder.items.isEmpty()) {
                Theme.styledText(LocalizedText.localize("\u041f\u0443\u0441\u0442\u043e", "Empty"), 12, c.textSecondary)
            }
            for ((kind, count) in folder.items) {
                Theme.styledText(Strings.itemName(kind) + " \u00d7" + count, 12, c.text)
            }
        }
    }
}

// ---- PageSwipeCallback: paging with a swipe ----
/**
 * Moves the pager to [target] (kept in 0..[pageCount]) and animates there: [scale] dips while the
 * page changes, [position] (in pages) goes to the target and [drag] (the finger's pixels) back to
 * 0, with a tick on [view]; [instant] jumps without animation.
 */
fun animateToPage(
    pageCount: Int,
    scope: CoroutineScope,
    current: androidx.compose.runtime.MutableIntState,
    instant: Boolean,
    scale: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    position: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    drag: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    view: android.view.View,
    target: Int,
) {
    val page = target.coerceIn(0, pageCount)
    current.intValue = page
    view.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK)
    scope.launch {
        if (instant) {
            position.snapTo(page.toFloat())
            drag.snapTo(0f)
            return@launch
        }
        launch { drag.animateTo(0f) }
        launch {
            scale.animateTo(0.96f)
            scale.animateTo(1f)
        }
        position.animateTo(page.toFloat(), androidx.compose.animation.core.spring(dampingRatio = 0.85f))
    }
}

/** Lets a drag that changed no page spring back: [drag] goes to 0. */
class HvCoroutine(
    private val drag: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drag.animateTo(0f, androidx.compose.animation.core.spring())
    }
}

// ---- ReadinessCoroutine: whether the council can be joined today ----
/**
 * The council phase of the player now: IN when a seat is available, TOMORROW when today's seats
 * are used up, STILL while it is not open to the player yet (level, queue).
 */
fun GameViewModel.loadScreenPhase(): ScreenPhase {
    val council = player?.sovet ?: return ScreenPhase.STILL
    return when {
        council.available -> ScreenPhase.IN
        council.leftToday == 0 -> ScreenPhase.TOMORROW
        else -> ScreenPhase.STILL
    }
}

// ---- PulseAnimator2: the synthesized sound of a field pulse ----
/** The synthesized fallback of sound [kind] (21: the field pulse, a rising triad with a soft noise bed). */
@Suppress("UNUSED_PARAMETER")
fun LibreBleScanner(kind: Int): () -> FloatArray = {
    val clip = synth.SampleCursor(0.7)
    clip.addNoise(0.0, 0.08, 0.12f, 2500.0)
    clip.addTone(0.0, 0.3, 523.25, null, WaveType.TRI, 0.3f)
    clip.addTone(0.1, 0.3, 659.25, null, WaveType.TRI, 0.28f)
    clip.addTone(0.2, 0.4, 783.99, null, WaveType.SINE, 0.3f)
    clip.build()
}

// ---- PortalSyncTask ----
/** The spot ids (item keys) of the rows [list] shows now, at most [limit]. */
fun visibleKeys(list: androidx.compose.foundation.lazy.LazyListState, limit: Int): List<Int> =
    list.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? Int }.take(limit)

// ---- RefreshSuspendLambda ----
/** Looks for working endpoints again (every kind, right away), then syncs [game] on them. */
suspend fun EndpointRegistry.longestMatch(game: GameViewModel) {
    resetAll()
    game.refresh()
}

// ---- PhotoActionLambda: the photo screens' pieces ----
/** The row of code [entry] (its item and count); a tap hands its count to [onChange]. */
@Suppress("UNUSED_PARAMETER")
fun GameScreens.Companion.drawItemRowAction(viewModel: GameViewModel, entry: CodeEntry, onChange: (Float) -> Unit, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
    val c = ThemeColors.currentTheme()
    Row(
        Modifier.fillMaxWidth().clickable { onChange(entry.count.toFloat()) }.padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Theme.styledText(Strings.itemName(entry.code), 13, c.text)
        Theme.styledText("\u00d7" + entry.count, 13, c.textSecondary, true)
    }
}

/** A tap on the photo shown before sending: it opens for editing (into [result]). */
@Suppress("UNUSED_PARAMETER")
fun BitmapEditHandler(scope: CoroutineScope, bitmapState: MutableState<*>, result: MutableState<*>, viewModel: GameViewModel): (Any?) -> Unit = { tapped ->
    @Suppress("UNCHECKED_CAST")
    (result as MutableState<Any?>).value = tapped ?: bitmapState.value
}

/** The Done button of a photo dialog: [onDone] gets null (nothing chosen), which closes it. */
@Suppress("UNUSED_PARAMETER")
fun Intent32(kind: Int, onDone: Function1<Any?, Unit>): () -> Unit = { onDone(null) }

/** Dismisses the dialog of [state]: the request it shows goes away. */
@Suppress("UNUSED_PARAMETER")
fun InstanceIntentQueue(kind: Int, state: MutableState<*>): () -> Unit = {
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Any?>).value = null
}

/** The row of the moderation queue a rejection (or reset) dialog is open for. */
typealias ModerationRequest = ModerationAction
/** Reports on a call sign: the dialog resets it. */
typealias CallSignReset = ProfileEvent
typealias PhotoRejection = ModEntry
typealias CallSignRejection = ModEvent
typealias PortalRejection = Subscription
typealias ReportRejection = Mission

/** The screens' section tabs; the [selected] one is marked. */
object NavigatorScreens {
    @Suppress("UNUSED_PARAMETER")
    fun tabRow(selected: String, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        val label = when (selected) {
            "photos" -> LocalizedText.localize("\u0424\u041e\u0422\u041e", "PHOTOS")
            else -> selected.uppercase()
        }
        Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Theme.styledText(label, 11, c.accent, true)
            Box(Modifier.fillMaxWidth().padding(top = 4.dp).background(c.accent).padding(top = 2.dp))
        }
    }
}

/**
 * The reason dialog of a moderation decision: [title], the [reasons] (ModReason) to pick from,
 * [confirmLabel] on the button that sends the picked reason to [onSubmit], and a cancel that calls
 * [onDismiss]; [reset] allows sending without a reason; nothing can be pressed while [busy].
 */
@Suppress("UNUSED_PARAMETER")
fun ModerationScreens.caption(
    title: String, reasons: List<*>, confirmLabel: String, reset: Boolean, busy: Boolean,
    onDismiss: () -> Unit, modifier: Modifier?, maxLines: Int, onSubmit: (Any?) -> Unit,
    composer: Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    val c = ThemeColors.currentTheme()
    val picked = remember { androidx.compose.runtime.mutableStateOf<String?>(null) }
    Column(
        (modifier ?: Modifier).fillMaxWidth().background(c.card, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Theme.styledText(title, 14, c.text, true)
        for (r in reasons.filterIsInstance<ModReason>()) {
            Theme.chip(r.label ?: r.code, c.accent, picked.value == r.code, !busy, Modifier.fillMaxWidth(), 32.dp, 12, null) { picked.value = r.code }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(LocalizedText.localize("\u041e\u0422\u041c\u0415\u041d\u0410", "CANCEL"), c.textSecondary, false, !busy, Modifier.weight(1f), 36.dp, 12, null) { onDismiss() }
            Theme.chip(confirmLabel, c.danger, true, !busy && (reset || picked.value != null), Modifier.weight(1f), 36.dp, 12, null) { onSubmit(picked.value ?: "") }
        }
    }
}

/** The photo's crop frame, read-only (the controller sets it through setPadding). */
internal val PinController.padding: androidx.compose.runtime.State<CropFrame>
    get() = object : androidx.compose.runtime.State<CropFrame> {
        override val value: CropFrame get() = cropFrame()
    }

/** The error of loading the photo or the limits; null when there is none. */
internal fun PinController.getErrorMessage(): String? = errorMessage.value

/** The cropper's Cancel: the photo, its frame and its edits are dropped. */
@Suppress("UNUSED_PARAMETER")
internal fun SpotAction(controller: PinController, kind: Int): () -> Unit = {
    controller.photoBitmap.value = null
    controller.setPadding(CropFrame())
    controller.setEdit(null)
    controller.setError(null)
}

/** The EXIF of the last photo taken in the app. */
object Exif {
    val instance: ExifData? get() = ExifData.current
}

/** How many of container kind [kind] the player may hold; null: no limit. */
fun InventorySpace.capacityOf(kind: String): Int? = getLimitFor(kind)

// ---- PurchaseAction: acting on an item of the backpack ----
/** [plus] with each count capped at [usable], the number that can be used now. */
fun scaledItems(plus: Map<String, Int>, usable: Int): Map<String, Int> = plus.mapValues { it.value.coerceAtMost(usable) }

/** Closes the item dialog: its helper text is cleared and [onClose] runs. */
fun dismiss(onClose: () -> Unit, helperText: MutableState<String?>) {
    helperText.value = null
    onClose()
}

/** Puts [items] into container [box] (launched in the view model's scope). */
fun FlushMapJob(target: GameViewModel, items: Map<String, Int>, box: ItemBox): suspend CoroutineScope.() -> Unit = {
    GameScreens.putCapsule(target, items, box)
}

/** Takes [items] out of container [box] into the backpack. */
fun MapApplyJob(target: GameViewModel, items: Map<String, Int>, box: ItemBox): suspend CoroutineScope.() -> Unit = {
    target.takeItems(items, box)
}

/**
 * The panel of item group [group]: each of [codes] with its count in [counts]; a tap hands the
 * code to [onPick], and the close button calls [onClose].
 */
@Suppress("UNUSED_PARAMETER")
fun StatePanel(owner: GameViewModel, codes: List<*>, group: ItemGroup, counts: Map<*, *>, onPick: (Any?) -> Unit, onClose: () -> Unit, composer: Composer, changed: Int) = composeWith(composer) {
    val c = ThemeColors.currentTheme()
    Column(Modifier.fillMaxWidth().background(c.card, RoundedCornerShape(12.dp)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Theme.styledText(group.description, 12, c.textSecondary)
        for (code in codes) {
            val key = code.toString()
            Row(Modifier.fillMaxWidth().clickable { onPick(code) }.padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Theme.styledText(Strings.itemName(key), 13, c.text)
                Theme.styledText("\u00d7" + ((counts[key] as? Number)?.toInt() ?: 0), 13, c.textSecondary, true)
            }
        }
        Theme.chip(Strings.dismissLabel(), c.textSecondary, false, true, Modifier.fillMaxWidth(), 36.dp, 12, null) { onClose() }
    }
}

// ---- ProgressRingDrawer: the canvas helpers of the progress ring (imported there as IconPainter) ----
object RingPainter {
    /** A disc of [radius] around ([cx], [cy]) filled with a radial gradient of [gradientColors] at [gradientStops]. */
    fun drawRadialGradient(canvas: android.graphics.Canvas, cx: Float, cy: Float, radius: Float, gradientColors: IntArray, gradientStops: FloatArray) =
        BadgeDrawer.drawRadialCircle(canvas, cx, cy, radius, gradientColors, gradientStops)

    /** The bounds of the circle of radius [r] around ([cx], [cy]). */
    fun circleBounds(cx: Float, cy: Float, r: Float): android.graphics.RectF = android.graphics.RectF(cx - r, cy - r, cx + r, cy + r)

    /** An anti-aliased paint of [color], filled or stroked [strokeWidth] wide. */
    fun createPaint(color: Int, fill: Boolean, strokeWidth: Float): android.graphics.Paint = BadgeDrawer.createPaint(color, fill, strokeWidth)
}

// ---- PhotoCommentsPanel: the choice panel with a comment and Send ----
/** The semantics of a choice row: selected or not. */
@Suppress("UNUSED_PARAMETER")
fun SelectionSemantics(kind: Int, selected: Boolean): (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit = { receiver ->
    receiver[androidx.compose.ui.semantics.SemanticsProperties.Selected] = selected
}

/** A tap on choice [item]: it becomes the selection and the error line is cleared. */
@Suppress("UNUSED_PARAMETER")
fun ClickHandlers(item: Any?, selected: MutableState<Any?>, message: MutableState<Any?>, kind: Int): () -> Any? = {
    selected.value = item
    message.value = null
}

/** The content of choice row [item]: a mark (filled when [selected]) and its label from [label]. */
fun ChoiceLabel(label: Function1<Any?, Any?>, item: Any?, selected: Boolean): (Composer, Int) -> Unit = { composer, _ ->
    composeWith(composer) {
        val c = ThemeColors.currentTheme()
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.styledText(if (selected) "\u25c9" else "\u25cb", 13, if (selected) c.accent else c.textSecondary, true)
            Theme.styledText(label(item).toString(), 13, if (selected) c.text else c.textSecondary, selected)
        }
    }
}

/** Sets [state] to each value it gets (a text field's changes). */
@Suppress("UNUSED_PARAMETER")
fun StateSetters(kind: Int, state: MutableState<Any?>): (Any?) -> Any? = { value -> state.value = value }

/** The Back button: [onBack] gets no choice (null). */
@Suppress("UNUSED_PARAMETER")
fun CallbackInvokers(kind: Int, onBack: Function1<Any?, Any?>): () -> Any? = { onBack(null) }

/** The compiled call of DialogUi.textField with a text that may still be null (empty). */
fun DialogUi.textField(value: String?, onChange: (Any?) -> Any?, prompt: String, bits: Color, modifier: Modifier?, more: Int, flag: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, count: Int, type: AutofillKind?, onAction: (() -> Unit)?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
    textField(value ?: "", onChange as (String) -> Any?, prompt, bits, modifier, more, flag, flag2, flag3, flag4, count, type, onAction, composer, changed, changed1, defaults)

/**
 * Send on the choice panel: without a choice the error line asks for one; else, while [sending],
 * [send] gets the choice and the comment (when the panel has a comment field, [commentPrompt]);
 * a null answer means done: [onSelect] gets the choice and [onDone] closes; otherwise the answer
 * is the error shown.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun SendCommentAction(
    enabled: Boolean, scope: CoroutineScope, selected: MutableState<Any?>, sending: MutableState<Any?>, comment: MutableState<Any?>,
    send: Function3<Any?, Any?, Any?, Any?>, commentPrompt: String?, onBack: Function1<Any?, Any?>, onDone: Function0<Any?>,
    onSelect: Function1<Any?, Any?>, viewModel: GameViewModel, message: MutableState<Any?>,
): () -> Unit = action@{
    if (!enabled || sending.value == true) return@action
    val choice = selected.value
    if (choice == null) {
        message.value = LocalizedText.localize("\u0412\u044b\u0431\u0435\u0440\u0438 \u0432\u0430\u0440\u0438\u0430\u043d\u0442", "Pick an option")
        return@action
    }
    val text = if (commentPrompt != null) (comment.value as String?)?.trim()?.ifEmpty { null } else null
    sending.value = true
    message.value = null
    scope.launch {
        try {
            val error = (send as suspend (Any?, Any?) -> Any?).invoke(choice, text)
            if (error == null) {
                onSelect(choice)
                onDone()
            } else {
                message.value = error.toString()
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            message.value = GameViewModel.describeError(e)
        } finally {
            sending.value = false
        }
    }
}

/** A muted note under a panel. */
object FooterNote {
    @Suppress("UNUSED_PARAMETER")
    fun show(text: String, composer: Composer, changed: Int) = composeWith(composer) {
        Theme.styledText(text, 11, ThemeColors.currentTheme().textSecondary)
    }
}

/** The compiled call of Image (bitmap, description, modifier, content scale) as the grab-bag C.p_2 names it. */
@Suppress("UNUSED_PARAMETER")
fun C.p_2.c(bitmap: androidx.compose.ui.graphics.ImageBitmap, contentDescription: String?, modifier: Modifier, contentScale: androidx.compose.ui.layout.ContentScale, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
    androidx.compose.foundation.Image(bitmap, contentDescription, modifier, contentScale = contentScale)
}

// ---- PortalPhotoContent: unlinking a sign-in method, the state of a spot photo upload ----
/** The UNLINK chip of sign-in method [entry]: it asks to confirm ([target] gets the provider) and clears the last [result]. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun SwitchAction(entry: AccountEntry, target: Any?, result: Any?, kind: Int): () -> Unit = {
    (target as MutableState<Any?>).value = entry.provider
    (result as MutableState<Any?>?)?.value = null
}

/** The spinners of the screens. */
enum class SpinnerKind { Standard, Small }

object Spinners {
    @androidx.compose.runtime.Composable
    fun Spinner(kind: SpinnerKind) {
        androidx.compose.material3.CircularProgressIndicator(
            Modifier.size(if (kind == SpinnerKind.Small) 16.dp else 28.dp),
            color = ThemeColors.currentTheme().accent,
            strokeWidth = if (kind == SpinnerKind.Small) 2.dp else 3.dp,
        )
    }
}

/** The state of photo upload [job] (not being sent now). */
@androidx.compose.runtime.Composable
fun GameComposables.Companion.renderPhotoMessage(viewModel: GameViewModel, job: PhotoJob) = GameScreens2.renderPhotoMessage(viewModel, job)

/** The bar of an upload: [progress] (0..1) when known, else running. */
@androidx.compose.runtime.Composable
fun GameComposables.Companion.renderUploadProgress(progress: Float?) {
    val c = ThemeColors.currentTheme()
    if (progress != null) androidx.compose.material3.LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth(), color = c.accent)
    else androidx.compose.material3.LinearProgressIndicator(Modifier.fillMaxWidth(), color = c.accent)
}

/** The upload progress (0..1) of the spot photos being sent, by queue entry id. */
object UploadProgress {
    val values: Map<String, Float> get() = PhotoQueue.uploadProgress.mapValues { it.value.toFloat() }
}

/** [Theme.styledText] in italics (a hint or a state line). */
@androidx.compose.runtime.Composable
fun Theme.styledText(text: String, size: Number, color: Color, italic: Boolean, modifier: Modifier = Modifier, textAlign: androidx.compose.ui.text.style.TextAlign? = null) {
    androidx.compose.foundation.text.BasicText(
        text = text,
        modifier = modifier,
        style = androidx.compose.ui.text.TextStyle(
            color = color,
            fontSize = androidx.compose.ui.unit.TextUnit(size.toFloat(), androidx.compose.ui.unit.TextUnitType.Sp),
            fontStyle = if (italic) androidx.compose.ui.text.font.FontStyle.Italic else androidx.compose.ui.text.font.FontStyle.Normal,
            textAlign = textAlign ?: androidx.compose.ui.text.style.TextAlign.Unspecified,
        ),
    )
}

/** The icons of the spot photo card. */
object PortalPhotoIcons {
    val AddPhoto: androidx.compose.ui.graphics.vector.ImageVector
        get() = androidx.compose.material.icons.Icons.Filled.AddAPhoto
}

/** What the server says will happen to the photo sent (its "will" line). */
val UploadInfo.detail: String? get() = will

/** The text of a refused photo upload [info], with the distances, counts and waits it names. */
@Suppress("UNUSED_PARAMETER")
fun UploadText(kind: Int, info: UploadInfo): () -> String = {
    Strings.errorMessage({ key ->
        when (key) {
            "range_m" -> info.range_m
            "dist_m" -> info.dist_m
            "wait_s" -> info.wait_s
            "min_level" -> info.min_level?.toDouble()
            "per_day" -> info.per_day?.toDouble()
            "per_portal" -> info.per_portal?.toDouble()
            "max" -> info.max?.toDouble()
            "until" -> info.until
            else -> null
        }
    }, info.error ?: "")
}

// ---- ProgressListContent: a hack's loot and the progress sections ----
/** One kind of the loot of an action: its item [code] and [count] (ActionDetail.loot). */
data class LootItem(val code: String, val count: Int)

/** A progress section: its item or counter [kind], the [label] shown and its [style] ("label": text above the bar). */
data class ProgressSection(val kind: String, val label: String, val style: String? = null) {
    fun isLabelStyle(): Boolean = style == "label"
}

/** A loot stamp [width] dp wide: the item and its count; it shows once [revealed] (stamps appear one by one). */
@androidx.compose.runtime.Composable
fun showLootStamp(viewModel: GameViewModel, item: LootItem, width: Float, revealed: Boolean) {
    val c = ThemeColors.currentTheme()
    val alpha = if (viewModel.animationsDisabled()) (if (revealed) 1f else 0f)
        else androidx.compose.animation.core.animateFloatAsState(if (revealed) 1f else 0f, label = "stamp").value
    Column(
        Modifier.width(width.dp).heightIn(min = 72.dp).alpha(alpha).background(c.card, RoundedCornerShape(8.dp)).padding(6.dp),
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Theme.styledText("\u00d7" + item.count, 14, c.accent, true)
        Theme.styledText(Strings.itemName(item.code), 10, c.textSecondary, maxLines = 2)
    }
}

/** A bar filled to [fraction] (0..1) with [label] and the reached [count] on it; the fill eases when [animate]. */
@androidx.compose.runtime.Composable
fun showLabeledBar(label: String, fraction: Double, modifier: Modifier = Modifier, count: androidx.compose.runtime.MutableIntState, animate: Boolean) {
    val c = ThemeColors.currentTheme()
    val target = fraction.toFloat().coerceIn(0f, 1f)
    val shown = if (animate) androidx.compose.animation.core.animateFloatAsState(target, label = "bar").value else target
    Box(modifier.heightIn(min = 28.dp).background(c.textSecondary.copy(alpha = 0.2f), RoundedCornerShape(6.dp))) {
        Box(Modifier.fillMaxWidth(shown).heightIn(min = 28.dp).background(c.accent.copy(alpha = 0.6f), RoundedCornerShape(6.dp)))
        Row(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Theme.styledText(label, 12, c.text, true, maxLines = 1)
            Theme.styledText(count.intValue.toString(), 12, c.text)
        }
    }
}

// ---- ProgressCoroutine ----
/** The step (0..8) at [fraction] of the width, for row [index]. */
fun fractionToCount(fraction: Float, index: Int): Int = GameScreens.fractionToCount(fraction, index)

// ---- PortalDrawLambda: a card's frame and stripe ----
/** The band at the top of a card. */
val ThemeColors.stripe: Color get() = currentTheme().accent

/** A frame [width] wide along the inside of [bounds], with corners of radius [corner]: a ring path (even-odd). */
fun framePath(bounds: androidx.compose.ui.geometry.Rect, width: Float, corner: Float): androidx.compose.ui.graphics.Path {
    val path = androidx.compose.ui.graphics.Path()
    path.fillType = androidx.compose.ui.graphics.PathFillType.EvenOdd
    path.addRoundRect(androidx.compose.ui.geometry.RoundRect(bounds, androidx.compose.ui.geometry.CornerRadius(corner, corner)))
    val inner = bounds.deflate(width)
    val innerCorner = (corner - width).coerceAtLeast(0f)
    path.addRoundRect(androidx.compose.ui.geometry.RoundRect(inner, androidx.compose.ui.geometry.CornerRadius(innerCorner, innerCorner)))
    return path
}

/** What a card's effect leaves behind: nothing to release when it leaves the composition. */
@Suppress("UNUSED_PARAMETER")
class EffectDisposer(private val kind: Int) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {}
}

/** [progressCoroutine] as the gesture block its callers pass (row [session], its callback in [state]). */
fun ProgressCoroutine(session: Int, state: MutableState<*>): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit = {
    progressCoroutine(session, state)
}

/** Runs [block] for each gesture, one after another (awaitEachGesture). */
suspend fun androidx.compose.ui.input.pointer.PointerInputScope.forEachEvent(block: suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit) =
    awaitEachGesture(block)

// ---- PollCoroutine2: how long a link banner stays ----
/** The seconds a banner about [count] fields stays up ([plate]: one more). */
fun computeDelayFactor(count: Int, plate: Boolean): Double = GameScreens3.computeDelayFactor(count, plate)

/**
 * One frame of the banner's time: the first frame marks the start in [start]; [elapsed] gets the
 * milliseconds since; true once [seconds] have passed.
 */
fun FrameProgressStep(start: kotlin.jvm.internal.Ref.LongRef, seconds: Double, elapsed: androidx.compose.runtime.MutableLongState): (Long) -> Boolean = { nanos ->
    if (start.element == 0L) start.element = nanos
    val ms = (nanos - start.element) / 1_000_000L
    elapsed.longValue = ms
    ms >= (seconds * 1000).toLong()
}

// ---- ProgressDotsBox, ProgressStep, ProgressRow ----
/** The marker under the current dot: a small triangle in [color] (a packed Color) pointing up. */
@Suppress("UNUSED_PARAMETER")
fun ColorLambdas(color: Long, kind: Int): androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit = {
    val path = androidx.compose.ui.graphics.Path()
    path.moveTo(size.width / 2f, 0f)
    path.lineTo(size.width, size.height)
    path.lineTo(0f, size.height)
    path.close()
    drawPath(path, Color(color.toULong()))
}

/** Follows a drag of the steps: [offset] goes to the drag, damped to a third past the first or last step ([atEdge]). */
fun EdgeDragAnimation(
    offset: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    atEdge: Boolean,
    totalDrag: kotlin.jvm.internal.Ref.FloatRef,
): suspend CoroutineScope.() -> Unit = {
    offset.snapTo(if (atEdge) totalDrag.element / 3f else totalDrag.element)
}

/**
 * A progress row: [title] and the reached [counter] on a bar filled to [fraction]; the row shakes
 * sideways by [shake] px while it is armed (null: still); the fill eases when [animate].
 */
@androidx.compose.runtime.Composable
fun GameScreens3.FeedbackItem(title: String, fraction: Double, modifier: Modifier, shake: Float?, counter: androidx.compose.runtime.MutableIntState, animate: Boolean) {
    showLabeledBar(
        title, fraction,
        modifier = modifier.then(if (shake != null) Modifier.offset { androidx.compose.ui.unit.IntOffset(shake.roundToInt(), 0) } else Modifier),
        count = counter, animate = animate,
    )
}

// ---- PortalRegistrar ----
/** Sets the long state to [value] (a frame signal's stamp). */
fun androidx.compose.runtime.MutableLongState.update(value: Long) {
    longValue = value
}
