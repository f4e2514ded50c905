package app.ui2

import android.media.ExifInterface
import androidx.lifecycle.viewModelScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

/** The submit limits read for a photo's size: the longest side in pixels the server takes. */
typealias QuotaInfo = SubLimits

val SubLimits.maxImageSize: Int? get() = photoPx

/** Reading the EXIF tags that are copied into a compressed picture. */
object ExifUtils {
    fun readTags(exif: ExifInterface, fromCamera: Boolean): ExifTags =
        ExifTags(IntegrityHelper.captureExif(exif, fromCamera).tags)
}

/** Reads the session token that IntegrityHelper.storeSessionToken backed up to Block Store. */
object SessionTokenReader {
    suspend fun read(): String? {
        val client = com.google.android.gms.auth.blockstore.Blockstore.getClient(AppContext.get())
        val request = com.google.android.gms.auth.blockstore.RetrieveBytesRequest.Builder()
            .setKeys(listOf("degress.session_token")).build()
        val response = kotlinx.coroutines.suspendCancellableCoroutine { cont ->
            client.retrieveBytes(request)
                .addOnSuccessListener { cont.resumeWith(Result.success(it)) }
                .addOnFailureListener { cont.resumeWith(Result.failure(it)) }
        }
        val bytes = response.blockstoreDataMap["degress.session_token"]?.bytes ?: return null
        return String(bytes, Charsets.UTF_8).takeIf { it.isNotEmpty() }
    }
}

/** A drawn glyph answer kept until it is sent; [chunk] is the glyph round it belongs to. */
class DrawnSquad(val chunk: Int, val json: org.json.JSONObject)

/** Parsers of the sync payload's map objects. */
object GameParser {
    /** A stored pending glyph answer; throws when it has no chunk. */
    fun decodeDrawnSquad(o: org.json.JSONObject): DrawnSquad = DrawnSquad(o.getInt("chunk"), o)

    /** A field: id, faction, mu and its three corner spots p1..p3, kept as [lat, lon]. */
    fun parseField(o: org.json.JSONObject): Field = Field(
        id = o.getInt("id"),
        faction = o.optString("faction", "neu"),
        mu = o.optLong("mu"),
        pts = listOf("p1", "p2", "p3").map { k -> o.getJSONObject(k).let { listOf(it.getDouble("lat"), it.getDouble("lon")) } },
        test = o.optBoolean("test"),
    )
}

object SquadParser {
    /** A link: its two ends p1, p2 are spots (id, lat, lon). */
    fun parseSquad(o: org.json.JSONObject): Link {
        fun end(k: String) = o.getJSONObject(k).let { PortalPoint2(it.getDouble("lat"), it.getDouble("lon"), it.getInt("id")) }
        return Link(o.getInt("id"), o.optString("faction", "neu"), o.optInt("dist_m"), end("p1"), end("p2"), o.optBoolean("test"))
    }
}

/** Drops the files that [filter] (a file predicate such as DrawDispatch kind 20) matches. */
fun MutableList<java.io.File>.removeAll(filter: DrawDispatch): Boolean = removeAll { filter(it) == true }

/** Disk space the app's other caches hold, which the photo cache leaves to them. */
object DiskUsage {
    fun reservedBytes(): Long {
        val photos = ImageCache.getCacheDir().canonicalFile
        return AppContext.get().cacheDir.walkTopDown()
            .onEnter { it.canonicalFile != photos }
            .filter { it.isFile }
            .sumOf { it.length() }
    }
}

/** The card's thumbnail url. */
val InsertCard.thumbUrl: String? get() = thumb_url

/** The spot of a /map/portal/{id} answer (its "portal" object); null when it is missing or bad. */
fun ApiClient.parsePortal(json: org.json.JSONObject): Portal? =
    JsonUtils.optJsonObjectOrNull("portal", json)?.let { runCatching { PlaceParser.parsePlace(it) }.getOrNull() }

/** Loads the cards of the spots in [ids] that the cache lacks (see loadMissingItems). */
suspend fun LoadMissingItems(ids: List<Int>, game: GameViewModel) = loadMissingItems(ArrayList(ids), game)

/** When the kickback hit (uptime millis) and the Echo it cost. */
val BackfireFlash.uptime: Long get() = at
val BackfireFlash.charge: Int get() = xm

/** The dp size of the glyph [name] (GlyphAtlas.sizeFor, reached from an atlas). */
fun GlyphAtlas.sizeFor(name: String): Pair<Float, Float> = GlyphAtlas.sizeFor(name)

/** Upload progress (0..1) by photo id, read and written as Float over PhotoQueue.uploadProgress. */
class PhotoProgress(private val progress: MutableMap<String, Double>) {
    operator fun get(id: String): Float? = progress[id]?.toFloat()
    operator fun set(id: String, value: Float) { progress[id] = value.toDouble() }
}

val PhotoQueue.inFlight: PhotoProgress get() = PhotoProgress(uploadProgress)

// ---- pieces of LambdaContent's bodies (compiled call form: composer and changed flags last) ----

/** The strip that lets the player go on playing on this phone (the "play here" action). */
fun ContinueAction(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    Theme.chip(
        LocalizedText.localize("ПРОДОЛЖИТЬ ЗДЕСЬ", "CONTINUE HERE"), ThemeColors.currentTheme().accent, selected = true,
        modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 3.dp),
        onClick = ViewModelAction(15, viewModel),
    )
}

/** The line under the places list: how many spots are in view. */
fun PlacesFooter(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    Theme.styledText(
        LocalizedText.localize("Точек рядом: ", "Spots nearby: ") + viewModel.portalItems.size,
        11, ThemeColors.currentTheme().textSecondary, modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** Where the stamps screens go next: a box ([BoxId]), the stamps list ([NoneState]) or away (null). */
val LocalStampsMapAction = androidx.compose.runtime.staticCompositionLocalOf<(BaseTag?) -> Unit> { {} }

/**
 * Click actions over one captured [target]: kind 15 leaves a stamps box for the list and kind 16
 * leaves the list ([target] is the stamps navigation); other kinds run [target] itself.
 */
@Suppress("UNCHECKED_CAST")
fun CallbackAction(kind: Int, target: Any?): () -> Unit = {
    when (kind) {
        15 -> (target as (BaseTag?) -> Unit)(NoneState.INSTANCE)
        16 -> (target as (BaseTag?) -> Unit)(null)
        else -> (target as () -> Any?)()
    }
}

/** One container of the backpack ([id]) with what it holds; [onBack] goes back to the list. */
fun BoxScreen(id: Int, page: Int, onBack: () -> Unit, composer: androidx.compose.runtime.Composer, viewModel: GameViewModel) = composeWith(composer) {
    androidx.compose.foundation.layout.Column(
        androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
    ) {
        val box = viewModel.itemList.firstOrNull { it.id == id }
        Theme.styledText(box?.name ?: (LocalizedText.localize("КОНТЕЙНЕР #", "CONTAINER #") + id), 16, ThemeColors.currentTheme().text, true)
        for ((code, count) in box?.items.orEmpty()) {
            Theme.styledText(Strings.itemLabel(code) + " ×" + count, 12, ThemeColors.currentTheme().text)
        }
        Theme.chip(LocalizedText.localize("НАЗАД", "BACK"), ThemeColors.currentTheme().accent, onClick = onBack)
    }
}

/** The stamps screen with [title], in the call form LambdaContent uses; [onClose] closes it. */
fun StampsScreen(viewModel: GameViewModel, adapter: NoOpAdapter, title: String, onClose: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    GameScreens.StampsScreen(viewModel, false, viewModel.items2.associate { it.name to it.count }, { _, _ -> }, { }, onClose)
}

/** The card of one item code: its label, how many the player holds and the container it is in. */
fun CodeEntryCard(viewModel: GameViewModel, entry: CodeEntry, modifier: androidx.compose.ui.Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.Column(
        (modifier ?: androidx.compose.ui.Modifier).fillMaxWidth().padding(12.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
    ) {
        Theme.styledText(Strings.itemLabel(entry.code), 16, ThemeColors.currentTheme().text, true)
        Theme.styledText(LocalizedText.localize("В ранце: ", "In backpack: ") + viewModel.countFor(entry.code), 12, ThemeColors.currentTheme().textSecondary)
        if (entry.box != null) Theme.styledText(LocalizedText.localize("Контейнер #", "Container #") + entry.box, 12, ThemeColors.currentTheme().textSecondary)
    }
}

/** The stamp (key) cards of [request], starting at its [KeyCardRequest.start]. */
fun KeyCardRequestCard(viewModel: GameViewModel, request: KeyCardRequest, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val keys = request.ids.mapNotNull { id -> viewModel.items2.firstOrNull { it.portal_id == (id as? Number)?.toInt() } }
    val index = androidx.compose.runtime.remember(request.id) { androidx.compose.runtime.mutableIntStateOf(request.start.coerceIn(0, maxOf(0, keys.size - 1))) }
    val key = keys.getOrNull(index.intValue)
    androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
        Theme.styledText(key?.name ?: LocalizedText.localize("Марка", "Stamp"), 16, ThemeColors.currentTheme().text, true)
        if (key != null) Theme.styledText("×" + key.count + (key.level?.let { "  L$it" } ?: ""), 12, ThemeColors.currentTheme().textSecondary)
        Theme.styledText("${index.intValue + 1}/${keys.size}", 11, ThemeColors.currentTheme().textSecondary)
        androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            Theme.chip("‹", enabled = index.intValue > 0, onClick = { index.intValue-- })
            Theme.chip("›", enabled = index.intValue < keys.size - 1, onClick = { index.intValue++ })
        }
    }
}

/** The item cards of [request] (its item codes), starting at its [ItemCardRequest.start]. */
internal fun ItemCardRequestCard(viewModel: GameViewModel, request: ItemCardRequest, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val index = androidx.compose.runtime.remember(request.id) { androidx.compose.runtime.mutableIntStateOf(request.start.coerceIn(0, maxOf(0, request.codes.size - 1))) }
    val code = request.codes.getOrNull(index.intValue)
    androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
        if (code != null) CodeEntryCard(viewModel, CodeEntry(code, request.box, viewModel.countFor(code)), null, androidx.compose.runtime.currentComposer, 0, 0)
        Theme.styledText("${index.intValue + 1}/${request.codes.size}", 11, ThemeColors.currentTheme().textSecondary)
        androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            Theme.chip("‹", enabled = index.intValue > 0, onClick = { index.intValue-- })
            Theme.chip("›", enabled = index.intValue < request.codes.size - 1, onClick = { index.intValue++ })
        }
    }
}

/** The backpack's head line: items held against the backpack's capacity. */
fun InventoryHeader(viewModel: GameViewModel, modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val space = viewModel.capsuleConfig()
    Theme.styledText(
        LocalizedText.localize("РАНЕЦ ", "BACKPACK ") + (space?.used ?: viewModel.itemCount()) + (space?.cap?.let { " / $it" } ?: ""),
        13, ThemeColors.currentTheme().text, true, modifier = modifier,
    )
}

/** The backpack's items, one line per code with its count. */
fun ItemsList(viewModel: GameViewModel, modifier: androidx.compose.ui.Modifier?, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.Column((modifier ?: androidx.compose.ui.Modifier).fillMaxWidth().padding(horizontal = 16.dp)) {
        for ((code, count) in viewModel.countsMap) {
            if (count > 0) Theme.styledText(Strings.itemLabel(code) + " ×" + count, 12, ThemeColors.currentTheme().text)
        }
    }
}

/** Width and height packed as one size. */
fun packSize(width: androidx.compose.ui.unit.Dp, height: androidx.compose.ui.unit.Dp) = androidx.compose.ui.unit.DpSize(width, height)

/** The grid of tickets: two rows of two cells, each [size] wide. */
fun TicketGrid(
    size: CardSizes,
    first: androidx.compose.runtime.internal.ComposableLambda, second: androidx.compose.runtime.internal.ComposableLambda,
    third: androidx.compose.runtime.internal.ComposableLambda, fourth: androidx.compose.runtime.internal.ComposableLambda,
    composer: androidx.compose.runtime.Composer, changed: Int,
) = composeWith(composer) {
    androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(CardSizes.gap)) {
        androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(CardSizes.gap)) {
            first(androidx.compose.runtime.currentComposer, 0); second(androidx.compose.runtime.currentComposer, 0)
        }
        androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(CardSizes.gap)) {
            third(androidx.compose.runtime.currentComposer, 0); fourth(androidx.compose.runtime.currentComposer, 0)
        }
    }
}

/** Ticket cells that read the view model: kind 17 the items held, kind 18 the stamps held. */
class ViewModelContent(val kind: Int, val viewModel: GameViewModel) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val (title, value) = if (kind == 17) LocalizedText.localize("ПРЕДМЕТЫ", "ITEMS") to viewModel.itemCount()
            else LocalizedText.localize("МАРКИ", "STAMPS") to viewModel.items2.sumOf { it.count }
        TicketCell(title, value.toString(), androidx.compose.ui.Modifier.size(66.dp, CardSizes.cardHeight))
    }
}

/** The ticket cell of the containers, [size] wide (kind 14). */
class CardSizeContent(val viewModel: GameViewModel, val kind: Int, val size: CardSizes) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val space = viewModel.capsuleConfig()
        TicketCell(LocalizedText.localize("КОНТЕЙНЕРЫ", "CONTAINERS"), (space?.capsules ?: 0).toString() + (space?.capsule_limit?.let { "/$it" } ?: ""),
            androidx.compose.ui.Modifier.size(size.width, CardSizes.cardHeight))
    }
}

/** The ticket cell of the backpack space, in [area]; [us] marks the US layout (kind 2). */
class ConstraintContent(val viewModel: GameViewModel, val area: androidx.compose.ui.unit.DpSize, val us: Boolean, val kind: Int) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val space = viewModel.capsuleConfig()
        TicketCell(LocalizedText.localize("МЕСТО", "SPACE"), (space?.used ?: viewModel.itemCount()).toString() + (space?.cap?.let { "/$it" } ?: ""),
            androidx.compose.ui.Modifier.size(if (us) area.width / 2 else 66.dp, CardSizes.cardHeight))
    }
}

@androidx.compose.runtime.Composable
private fun TicketCell(title: String, value: String, modifier: androidx.compose.ui.Modifier) {
    androidx.compose.foundation.layout.Column(
        modifier.border(1.dp, ThemeColors.currentTheme().accent.copy(alpha = 0.5f)).padding(6.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
    ) {
        Theme.styledText(title, 10, ThemeColors.currentTheme().textSecondary, true, maxLines = 1)
        Theme.styledText(value, 18, ThemeColors.currentTheme().text, true, maxLines = 1)
    }
}

/** A spot's card body inside the font-scale cap (kind 5): name, level and faction. */
class PortalContent(val portal: Portal, val viewModel: GameViewModel, val kind: Int) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp)) {
            Theme.styledText(portal.name, 16, ThemeColors.currentTheme().text, true, maxLines = 2)
            Theme.styledText("L" + portal.level + " · " + portal.faction, 12, Theme.accentColor(portal.faction))
        }
    }
}

/** A pile on the ground: what lies in it, who left it and the pick-up button. */
fun PileDetails(viewModel: GameViewModel, id: Int, pile: Pile, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
        Theme.styledText(LocalizedText.localize("КУЧКА #", "PILE #") + id, 16, ThemeColors.currentTheme().text, true)
        pile.ownerName?.let { Theme.styledText(LocalizedText.localize("Оставил: ", "Left by: ") + it, 12, ThemeColors.currentTheme().textSecondary) }
        for ((code, count) in pile.items) Theme.styledText(Strings.itemLabel(code) + " ×" + count, 12, ThemeColors.currentTheme().text)
        Theme.chip(LocalizedText.localize("ПОДОБРАТЬ", "PICK UP"), ThemeColors.currentTheme().accent, selected = true, onClick = { viewModel.selectedPile.value = pile })
    }
}

/** The notice line shown now (keyed by its text). */
fun StringKeyedContent(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val toast = viewModel.mapMarkerState.value
    if (toast != null) Theme.styledText(toast.text, 12, toast.color, modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
}

/** One mission in progress: its title and steps done of all. */
fun MissionProgressRow(viewModel: GameViewModel, progress: MissionProgress, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.Row(androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween) {
        Theme.styledText(progress.title ?: LocalizedText.localize("Маршрут", "Route"), 13, ThemeColors.currentTheme().text, true, maxLines = 1)
        Theme.styledText(if (progress.completed == true) "✓" else "${progress.doneN ?: 0}/${progress.stepsN ?: 0}", 12, ThemeColors.currentTheme().textSecondary)
    }
}

/** What shows when no other content fits: the loading spinner. */
fun FallbackContent(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.fillMaxWidth().padding(16.dp), contentAlignment = androidx.compose.ui.Alignment.Center) { spinner() }
}

/** A moderated mission's card (by its [id]) from the moderation queue. */
fun MissionCard(viewModel: GameViewModel, id: String, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val card = id.toIntOrNull()?.let { viewModel.getMissionDetails()[it] }
    if (card != null) GameScreens2.infoCard(card)
    else Theme.styledText(LocalizedText.localize("Маршрут #", "Route #") + id, 13, ThemeColors.currentTheme().text, true)
}

/** A list entry's row inside the font-scale cap (kind 2). */
class ListItemContent(val viewModel: GameViewModel, val entry: ListEntry, val kind: Int) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        Theme.styledText(entry.id, 13, ThemeColors.currentTheme().text, modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
    }
}

/** The anchor a popup is placed under. */
typealias PopupSpec = AnchorState

/** Draw actions that take their color packed ([DrawDispatch.now] carries it for the icon kinds). */
fun DrawDispatch(color: androidx.compose.ui.graphics.Color, selector: Int) = DrawDispatch(color.value.toLong(), selector)

/** Reports photo [photo] with the reporter's [text]; [kind] is the reason code. */
fun SaveRecordJob(photo: PortalPhoto, text: String, kind: String): suspend () -> org.json.JSONObject = {
    ApiClient.request("/v1/photo/report", org.json.JSONObject().put("id", photo.id).put("kind", kind).put("text", text))
}

/** Reports spot [portal] with the reporter's [text]; [kind] is the reason code. */
fun RequestContinuation2(portal: Portal, text: String, kind: String): suspend () -> org.json.JSONObject = {
    ApiClient.request("/v1/portal/report", org.json.JSONObject().put("id", portal.id).put("kind", kind).put("text", text))
}

/** While the press lasts and the ambient pulse is on: a pulse and the next tick every 400 ms. */
fun PulseRepeatJob(ambientPulse: androidx.compose.runtime.MutableState<Boolean>, tick: androidx.compose.runtime.MutableState<(Int) -> Unit>): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    var n = 1
    while (ambientPulse.value) {
        kotlinx.coroutines.delay(400L)
        if (!ambientPulse.value) break
        Haptics.playAmbientPulse()
        tick.value(++n)
    }
}

/** Makes the client ready: the shared HTTP clients and the API base picked from the endpoint list. */
suspend fun ApiClient.initialize() {
    clients()
    EndpointRegistry.selectUrl(EndpointKind.API)
}

/**
 * A glyph drawn as a path over [nodes] (points in 0..1 of the side): the first [progress] share of
 * its segments, those in [bypass] (either direction) faint; [animate] eases progress changes.
 */
@androidx.compose.runtime.Composable
fun drawNodePath(
    nodes: List<*>, path: List<*>, modifier: androidx.compose.ui.Modifier?, color: androidx.compose.ui.graphics.Color,
    bypass: Set<Pair<Int, Int>> = emptySet(), progress: Float = 1f, animate: Boolean = false,
) {
    val shown = if (animate) androidx.compose.animation.core.animateFloatAsState(progress, label = "path").value else progress
    androidx.compose.foundation.Canvas((modifier ?: androidx.compose.ui.Modifier).fillMaxWidth().aspectRatio(1f)) {
        val side = size.minDimension
        for (n in nodes) {
            val p = glyphNodePoint(n) ?: continue
            drawCircle(color.copy(alpha = 0.4f), 2.dp.toPx(), androidx.compose.ui.geometry.Offset(p.x * side, p.y * side))
        }
        val segments = ((path.size - 1) * shown.coerceIn(0f, 1f)).toInt()
        for (i in 0 until segments) {
            val a = (path[i] as? Number)?.toInt() ?: continue
            val b = (path[i + 1] as? Number)?.toInt() ?: continue
            val pa = glyphNodePoint(nodes.getOrNull(a)) ?: continue
            val pb = glyphNodePoint(nodes.getOrNull(b)) ?: continue
            val faint = (a to b) in bypass || (b to a) in bypass
            drawLine(
                if (faint) color.copy(alpha = 0.3f) else color,
                androidx.compose.ui.geometry.Offset(pa.x * side, pa.y * side), androidx.compose.ui.geometry.Offset(pb.x * side, pb.y * side),
                strokeWidth = 3.dp.toPx(),
            )
        }
    }
}


/** The player's insert cards; null while they are not loaded. */
data class InsertArchive(val inserts: List<InsertCard>?)

/** The inserts counts the server gives back after marking inserts read. */
class InsertsReadReply(val owned: Int?, val total: Int?, val unread: Int?)

/** Marks inserts [ids] read: /v1/inserts/read {ids}; [extra] is unused by the callers (null). */
fun InsertsReadRequest(ids: List<Int>, extra: Any?): suspend () -> InsertsReadReply = {
    val reply = ApiClient.request("/v1/inserts/read", org.json.JSONObject().put("ids", org.json.JSONArray(ids)))
    InsertsReadReply(JsonUtils.optInteger("owned", reply), JsonUtils.optInteger("total", reply), JsonUtils.optInteger("unread", reply))
}

/** The council's next-vote answer: the submission, why there is none, the vote result and the player's council. */
data class CouncilNext(val sub: ModSub?, val reason: String?, val empty: Boolean, val result: String?, val sovet: AdviceInfo?)

/** A council submission ("sub" of the answers). */
fun JsonUtils.parsePortalDetails(o: org.json.JSONObject): ModSub = parseModSub(o)

// ---- the pin controller under the names the draft loader (ItemDetailLoadJob) uses ----
/** The id of the draft being edited. */
internal val PinController.tapToActivate get() = sessionId
internal val PinController.lastPinPosition get() = pinPoint
/** The spot's name (clipped to the name limit) and its description. */
internal val PinController.navigateToSubmission get() = deviceKey
internal val PinController.showMenuLabel get() = accountName
internal val PinController.previewBitmap get() = photoBitmap
/** The camera shot (place and time) of the photo. */
internal val PinController.showCapsules get() = currentFix
internal val PinController.setupComplete get() = submitting
@Suppress("UNCHECKED_CAST")
internal val PinController.isModelReady get() = readyState as androidx.compose.runtime.MutableState<Boolean>
internal val PinController.isDownloading get() = loading
internal fun PinController.updateReason(reason: String?) = setStatusMessage(reason)
internal fun PinController.currentPinPosition(): LatLon? = pinPoint.value

/** Name and description length limits of a new spot. */
val SubLimits.deviceKeyLimit: Int get() = nameMax
val SubLimits.accountNameLimit: Int get() = descrMax

/** The lifecycle-bound scope of the view model: its viewModelScope. */
val GameViewModel.lifecycleScope: kotlinx.coroutines.CoroutineScope get() = viewModelScope

/** Loads the spots and limits around [location] for [state] (see LimitsLoader); [extra] is unused (null). */
internal fun LimitsLoader(state: PinController, refresh: Boolean, location: LatLon?, extra: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { state.refreshLimits(refresh, location) }

/** The photo of draft [id] from the drafts folder; null when missing or unreadable. */
fun DraftBitmapLoader(id: String, extra: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> android.graphics.Bitmap? = {
    SubmitQueue.photoFile(id).takeIf { it.exists() }?.let { runCatching { android.graphics.BitmapFactory.decodeFile(it.path) }.getOrNull() }
}

/** The photo bytes of draft [id]; null when missing. */
fun DraftBytesLoader(id: String, extra: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> ByteArray? = {
    SubmitQueue.photoFile(id).takeIf { it.exists() }?.let { runCatching { it.readBytes() }.getOrNull() }
}

/** Submission drafts' state changes. */
object SubmissionRepo {
    fun updateStatus(id: String, state: String, reason: String?) = SubmitQueue.updateDraft(id, state, reason)
}

/** The submit limits as the server gives them: /v1/portal/limits {} -> {limits}. */
private suspend fun fetchSubmitLimits(): org.json.JSONObject = ApiClient.request("/v1/portal/limits", org.json.JSONObject())

fun RefreshDataCoroutine(): suspend () -> org.json.JSONObject = { fetchSubmitLimits() }
fun LimitsRequest(attempt: Int, extra: Any?): suspend () -> org.json.JSONObject = { fetchSubmitLimits() }
fun RegistrationTask2(attempt: Int): suspend () -> org.json.JSONObject = { fetchSubmitLimits() }

/** The spots and submissions near [location]: /v1/portal/nearby {lat, lon} -> {portals, subs, min_dist_m, radius_m}. */
fun NearbyPortalRequest(location: LatLon?): suspend () -> org.json.JSONObject = {
    val body = org.json.JSONObject()
    if (location != null) body.put("lat", location.lat).put("lon", location.lon)
    ApiClient.request("/v1/portal/nearby", body)
}

fun SubmitQueue.set(status: SubLimits?) = setStatus(status)

/** A JSON request made through the view model's retry (see retryOnScreenCall). */
suspend fun GameViewModel.requestJson(block: suspend () -> Any?, enqueueOnFailure: Boolean): Any? = retryOnScreenCall(block, enqueueOnFailure)

/** [retryOnScreenCall] with its flag named as the limits sync names it. */
suspend fun <T> GameViewModel.retryOnScreenCall(block: suspend () -> T, refreshAuth: Boolean, @Suppress("UNUSED_PARAMETER") named: Unit = Unit): T =
    retryOnScreenCall(block, refreshAuth)

/** Posts [body] to submission [subId] (an edit of one of the player's submissions): /v1/portal/submit/{id}. */
suspend fun ApiClient.postJson(subId: Int, body: org.json.JSONObject): org.json.JSONObject = request("/v1/portal/submit/$subId", body)

/** Posts the JSON text [input] to [path]. */
suspend fun ApiClient.call(path: String, input: String): Any? = request(path, org.json.JSONObject(input.ifEmpty { "{}" }))

/** A layout whose placement is a one-argument function object taking the placement scope. */
fun androidx.compose.ui.layout.MeasureScope.layout(
    width: Int, height: Int, alignmentLines: Map<androidx.compose.ui.layout.AlignmentLine, Int>, placement: (Any?) -> Any?,
): androidx.compose.ui.layout.MeasureResult = layout(width, height, alignmentLines) { placement(this) }

// ---- the glyph manifest refresh (ManifestLoader2) over GlyphManager ----
typealias Manifest = GlyphManifest

@Volatile private var glyphCacheLoaded = false
@Volatile private var glyphRefreshing = false

/** Whether the manifest copy on disk has been read once. */
var GlyphManager.cacheLoaded: Boolean
    get() = glyphCacheLoaded
    set(value) { glyphCacheLoaded = value }

/** Whether a manifest refresh is running. */
var GlyphManager.refreshing: Boolean
    get() = glyphRefreshing
    set(value) { glyphRefreshing = value }

/** The folder of the manifest copy and the glyph packs. */
fun GlyphManager.storageDir(): java.io.File = getCacheDir()

/** Takes [m] as the manifest to publish and reads the packs of it already on disk. */
fun GlyphManager.applyManifest(m: GlyphManifest) {
    syncedManifest = m
    loadCachedGlyphSets(m)
}

/** Publishes the manifest and the loaded packs to the UI state. */
suspend fun GlyphManager.onManifestChanged() = publishGlyphSets()

/** Downloads the packs of [m] that are missing and cleans the cache. */
suspend fun GlyphManager.processManifest(m: GlyphManifest) = runSync(m)

/** The spot's lamps as whole numbers (each [Resource] entry's numbers in order), for the level look-ups. */
val Portal.levels: List<List<Int>> get() = res.map { r -> r.map { (it as? Number)?.toInt() ?: 0 } }

/** Points of the link overlay: screen points (px) of the anchor's segments and polygons, and the link targets. */
typealias StartPoint = androidx.compose.ui.geometry.Offset
typealias EndPoint = LinkCandidate
typealias OffsetPixels = androidx.compose.ui.geometry.Offset

/** [LoadCachedBitmap] of [name] as a block for withContext; [extra] is unused (null). */
fun LoadCachedBitmap(size: Int, extra: Any?, name: String): suspend kotlinx.coroutines.CoroutineScope.() -> android.graphics.Bitmap? =
    { LoadCachedBitmap(size, name)() }

/** [processAndSaveBitmap] as a block for withContext; [extra] is unused (null). */
fun ProcessAndSaveBitmap(
    size: Int, name: String, image: android.graphics.Bitmap?, width: Float, height: Float, persisted: Boolean, key: String, extra: Any?,
): suspend kotlinx.coroutines.CoroutineScope.() -> android.graphics.Bitmap? = { processAndSaveBitmap(size, name, image, width, height, persisted, key) }

/** The bitmap cache object itself (callers reach it as an instance). */
val BitmapCache.instance: BitmapCache get() = this

/** The app's settings store. */
fun appPrefs(): android.content.SharedPreferences =
    AppContext.context.getSharedPreferences("degress", android.content.Context.MODE_PRIVATE)

/** Plain downloads through the app's HTTP client. */
object Net {
    /**
     * GETs [url]: its bytes and the picture's resolution from the X-Resolution header (0.0 when the
     * header is missing); null on a failure or a non-2xx answer.
     */
    fun fetchBytes(url: String): Pair<ByteArray, Double>? = runCatching {
        val client = ApiClient.http().client as okhttp3.OkHttpClient
        client.newCall(okhttp3.Request.Builder().url(url).get().build()).execute().use { resp ->
            if (!resp.isSuccessful) return@use null
            val bytes = resp.body?.bytes() ?: return@use null
            Pair(bytes, resp.header("X-Resolution")?.toDoubleOrNull() ?: 0.0)
        }
    }.getOrNull()
}

/** A line of text in the app's type: [fontSize] in sp, centred or aligned by [textAlign]. */
@androidx.compose.runtime.Composable
fun Text(text: String, fontSize: Int, color: androidx.compose.ui.graphics.Color, textAlign: androidx.compose.ui.text.style.TextAlign? = null) =
    Theme.styledText(text, fontSize, color, textAlign = textAlign)

/** A card's title in [color] with its optional [badge] under it. */
@androidx.compose.runtime.Composable
fun TitleSubtitleContent(title: String, color: androidx.compose.ui.graphics.Color, badge: String?) {
    androidx.compose.foundation.layout.Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Theme.styledText(title, 14, color, true, maxLines = 2, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
        if (badge != null) Theme.styledText(badge, 10, color, true, maxLines = 1)
    }
}

/** [SoundPlayer.play] at full volume with the finishing callback named [onFinished]. */
fun SoundPlayer.play(name: String, onFinished: () -> Unit) = play(name, 1f, onFinished)

/**
 * The swell of a wave [elapsedSec] into its 12 s cycle: the level rises from 0 to 1 over 8 s (RISE),
 * holds at 1 for 1 s (PEAK) and falls back to 0 over 3 s (OVER).
 */
fun CardBuilder.Companion.wavePhase(elapsedSec: Double): Pair<Double, PeakPhase> {
    val t = ((elapsedSec % 12.0) + 12.0) % 12.0
    return when {
        t < 8.0 -> Pair(t / 8.0, PeakPhase.RISE)
        t < 9.0 -> Pair(1.0, PeakPhase.PEAK)
        else -> Pair(1.0 - (t - 9.0) / 3.0, PeakPhase.OVER)
    }
}

// ---- the back navigation of the stacked screens (showPathContent) ----
private val backHandlerLocal = androidx.compose.runtime.staticCompositionLocalOf { androidx.compose.runtime.mutableStateOf<(() -> Unit)?>(null) }
private val backPathLocal = androidx.compose.runtime.staticCompositionLocalOf { androidx.compose.runtime.mutableStateOf<androidx.compose.runtime.MutableState<List<Any?>>?>(null) }

/** Where the screen on top registers what the system back does (null: nothing to pop). */
val Widgets.LocalBackHandler get() = backHandlerLocal
/** The screen path that the registered back action pops. */
val Widgets.LocalBackPath get() = backPathLocal

/** Hands the system back gesture to the back action the top screen registered, while there is one. */
@androidx.compose.runtime.Composable
fun Widgets.ScreenHost() {
    val handler = backHandlerLocal.current
    androidx.activity.compose.BackHandler(enabled = handler.value != null) { handler.value?.invoke() }
}
