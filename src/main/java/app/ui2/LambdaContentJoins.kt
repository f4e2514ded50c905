package app.ui2

import android.media.ExifInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.semantics.contentDescription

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
    stampPagesHost(viewModel, title)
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
    val start = request.ids.take(request.start.coerceAtLeast(0)).count { id -> viewModel.items2.any { it.portal_id == (id as? Number)?.toInt() } }
    val index = androidx.compose.runtime.remember(request.id) { androidx.compose.runtime.mutableIntStateOf(start.coerceIn(0, maxOf(0, keys.size - 1))) }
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
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
        Theme.styledText(LocalizedText.localize("КУЧКА #", "PILE #") + id, 16, ThemeColors.currentTheme().text, true)
        pile.ownerName?.let { Theme.styledText(LocalizedText.localize("Оставил: ", "Left by: ") + it, 12, ThemeColors.currentTheme().textSecondary) }
        for ((code, count) in pile.items) Theme.styledText(Strings.itemLabel(code) + " ×" + count, 12, ThemeColors.currentTheme().text)
        Theme.chip(LocalizedText.localize("ПОДОБРАТЬ", "PICK UP"), ThemeColors.currentTheme().accent, selected = true, onClick = {
            // Picked up from the pile's card (the chooser's entry or the card it opens), which then closes.
            scope.launch { if (viewModel.pickupPile(pile)) viewModel.selectedPile.value = null }
        })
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

/**
 * Compiled list contents: a list entry's row inside the font-scale cap (kind 2, no argument), or
 * the cell of one stamp (key) of a container's grid (the cell's key code is the argument).
 */
class ListItemContent private constructor(private val body: @androidx.compose.runtime.Composable (Any?) -> Unit) :
    (androidx.compose.runtime.Composer, Int) -> Unit, (Any?, androidx.compose.runtime.Composer, Int) -> Unit {

    constructor(viewModel: GameViewModel, entry: ListEntry, kind: Int) : this({ _ ->
        Theme.styledText(entry.id, 13, ThemeColors.currentTheme().text, modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
    })

    /** A stamp cell: [chosen] holds the picked codes while [selecting]; a tap otherwise opens the stamp in [keyState]. */
    constructor(
        portals: Map<*, *>, params: Map<String, Any?>, session: GameViewModel, box: ItemBox, selecting: Boolean, keys: List<Any?>,
        chosen: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>, marked: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
        keyState: androidx.compose.runtime.MutableState<Any?>,
    ) : this({ cell ->
        val code = cell.toString()
        val portalId = code.portalId
        val info = session.items2.firstOrNull { it.portal_id == portalId }
        val picked = chosen.containsKey(cell)
        androidx.compose.foundation.layout.Column(
            androidx.compose.ui.Modifier.fillMaxWidth()
                .border(if (picked) 2.dp else 1.dp, ThemeColors.currentTheme().accent.copy(alpha = if (picked) 1f else 0.4f))
                .clickable {
                    if (selecting) { if (picked) chosen.remove(cell) else chosen[cell] = true }
                    else keyState.value = KeyCardRequest(keys.mapNotNull { (it?.toString())?.portalId }, maxOf(0, keys.indexOf(cell)), box.id)
                }
                .padding(6.dp),
        ) {
            Theme.styledText(info?.name ?: (portals[portalId] as? String) ?: Strings.itemLabel(code), 11, ThemeColors.currentTheme().text, true, maxLines = 2)
            if (marked.containsKey(cell)) Theme.styledText("★", 10, ThemeColors.currentTheme().accent)
        }
    })

    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { body(null) }
    override fun invoke(cell: Any?, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { body(cell) }
}

/** The spot id of a stamp code ("key:12" or "12"); null when it has none. */
val String.portalId: Int? get() = substringAfter(':').toIntOrNull()

/**
 * The cell of one item code of a container's grid: its label and count ([params] holds the counts);
 * while [selecting] a tap ticks it in [chosen], otherwise it opens the code's card in [cardState].
 */
class CodeEntryContent(
    private val box: ItemBox, private val selecting: Boolean, private val codes: List<Any?>,
    private val chosen: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    private val marked: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    private val cardState: androidx.compose.runtime.MutableState<Any?>, private val params: Map<String, Any?>,
) : (Any?, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(cell: Any?, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val code = cell.toString()
        val count = (params[code] as? Number)?.toInt() ?: box.items[code] ?: 0
        val picked = chosen.containsKey(cell)
        androidx.compose.foundation.layout.Column(
            androidx.compose.ui.Modifier.fillMaxWidth()
                .border(if (picked) 2.dp else 1.dp, ThemeColors.currentTheme().accent.copy(alpha = if (picked) 1f else 0.4f))
                .clickable {
                    if (selecting) { if (picked) chosen.remove(cell) else chosen[cell] = true }
                    else cardState.value = CodeEntry(code, box.id, count)
                }
                .padding(6.dp),
        ) {
            Theme.styledText(Strings.itemLabel(code), 11, ThemeColors.currentTheme().text, true, maxLines = 1)
            Theme.styledText("×$count", 11, ThemeColors.currentTheme().textSecondary)
            if (marked.containsKey(cell)) Theme.styledText("★", 10, ThemeColors.currentTheme().accent)
        }
    }
}

/** A list item whose content is a compiled lambda (taking the item scope, the composer and the changed flags). */
fun androidx.compose.foundation.lazy.LazyListScope.item(key: Any? = null, content: androidx.compose.runtime.internal.ComposableLambda) =
    item(key) { content.invoke(this, androidx.compose.runtime.currentComposer, 0) }

/** The card of container [state] as a list item, in the form the container list builds it. */
@Suppress("UNCHECKED_CAST")
fun ItemCard(
    state: ItemBox, itemIndex: Int, selectedIndex: Int?, loading: Boolean, params: LinkedHashMap<String, Any?>, session: GameViewModel,
    onClick: () -> Unit, listState: androidx.compose.runtime.MutableIntState, modifier: androidx.compose.ui.Modifier, index: Int,
    selectedState: androidx.compose.runtime.MutableState<Any?>,
): (Any?, androidx.compose.runtime.Composer, Int) -> Unit = { _, composer, _ ->
    composeWith(composer) {
        ItemCard(
            state, itemIndex, selectedIndex, !loading, params.mapValuesTo(LinkedHashMap()) { it.value.toString() }, session, onClick,
            listState, modifier, index, selectedState as androidx.compose.runtime.MutableState<Int>,
        )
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

// ---- glyph sets shared into the app (loadLatestFileCoroutine) ----
/** Deletes [file]; false when it is missing or can't be removed. */
fun FileDeleteCoroutine(file: java.io.File): Boolean = file.delete()

/** The sound cues of failures. */
object Sounds {
    fun playError() = Haptics.playError()
}

/** An offer of a shared glyph set under the names the share inbox gives its parts. */
fun PackOffer(latestFileName: String, containerFile: java.io.File, text: String?, anchorNumber: Int, @Suppress("UNUSED_PARAMETER") named: Unit = Unit) =
    PackOffer(latestFileName, containerFile, text, anchorNumber)

/**
 * Reads the shared glyph set [file]: [ErrorMessage] when it is no readable glyph set, [Singleton]
 * when the player already has it (the file is then dropped), else [TextHolder] with its name.
 */
suspend fun GameScreens4.Companion.loadGlyphSet(viewModel: GameViewModel, file: java.io.File): BaseHandle =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val bytes = runCatching { file.readBytes() }.getOrNull()
        val obj = bytes?.let { runCatching { org.json.JSONObject(String(it, Charsets.UTF_8)) }.getOrNull() }
        val set = obj?.let { runCatching { GlyphManager.parseGlyphSet(it) }.getOrNull() }
        when {
            bytes == null || set == null -> ErrorMessage(LocalizedText.localize("Это не набор глифов.", "This is not a glyph set."))
            GlyphManager.getOwnGlyphSets().containsKey(GlyphManager.sha256Hex(bytes)) -> { file.delete(); Singleton.INSTANCE }
            else -> TextHolder(set.name ?: set.id)
        }
    }

// ---- a container's card (ItemCard) ----
/** Whether the container is a pressure cooker (its contents may multiply once a day). */
fun ItemBox.isCooker(): Boolean = kind == "piggy_bank"

/** The container's title: its name, else its kind and place; [badge] (a count) follows when given. */
fun Messages.recipeTitle(box: ItemBox, index: Int, badge: Int?): String =
    (box.name.ifBlank { Strings.itemLabel(box.kind) + " #" + (index + 1) }) + (badge?.let { " ($it)" } ?: "")

/** The head line of the container in place [index] (0-based), with its [badge] count. */
fun Messages.slotLabel(index: Int, badge: Int?): String =
    LocalizedText.localize("ЯЧЕЙКА ", "SLOT ") + (index + 1) + (badge?.let { " · $it" } ?: "")

/** Asks for the rename prompt of the card ([kind] 19: a cooker, 20: another container): the state counts the requests. */
fun RenameStateAction(renameState: androidx.compose.runtime.MutableIntState, kind: Int): () -> Unit = { renameState.intValue = renameState.intValue + 1 }

/** Selects container [box] ([kind] 3). */
fun SelectionAction(box: ItemBox, selected: androidx.compose.runtime.MutableState<Int>, kind: Int): () -> Unit = { selected.value = box.id }

/** An item count as "LABEL ×n" ([kind] 24). */
fun EntryLabel(kind: Int): (Map.Entry<String, Int>) -> CharSequence = { e -> Strings.itemLabel(e.key) + " ×" + e.value }

/** The container's row: title, how many items it holds and the kinds in it ([kind] 0: a cooker, 1: another container). */
@androidx.compose.runtime.Composable
fun ItemCardRowContent(box: ItemBox, index: Int, badge: Int?, modifier: androidx.compose.ui.Modifier, rowIndex: Int, viewModel: GameViewModel, kind: Int) {
    androidx.compose.foundation.layout.Column(modifier.fillMaxWidth().border(1.dp, ThemeColors.currentTheme().accent.copy(alpha = 0.5f)).padding(10.dp)) {
        Theme.styledText(Messages.recipeTitle(box, index, badge), 14, ThemeColors.currentTheme().text, true, maxLines = 1)
        Theme.styledText(LocalizedText.localize("Внутри: ", "Inside: ") + box.count, 11, ThemeColors.currentTheme().textSecondary)
        if (box.items.isNotEmpty()) {
            Theme.styledText(box.items.entries.joinToString(", ", transform = EntryLabel(24)), 11, ThemeColors.currentTheme().textSecondary, maxLines = 2)
        }
    }
}

// ---- mission draft steps (ItemActions) ----
/** A spot picked from the backpack's keys to link from. */
typealias RanetOption = Portal
/** One step of the mission draft. */
typealias SettingsEntry = Any


/** Duplicates the draft step at [index] right after it ([kind] 2); false when there is no such step. */
fun CopyAction(viewModel: GameViewModel, index: Int, kind: Int): () -> Boolean = {
    val draft = viewModel.getSettings()
    if (index in draft.steps.indices) {
        viewModel.setSettings(draft.copy(steps = draft.steps.toMutableList().apply { add(index + 1, draft.steps[index]) }))
        true
    } else false
}

// ---- rows of the menus and goal lists (ListItemRenderer) ----
/** A menu row: its label and optional icon; disabled rows are dimmed, [hasArrow] adds a trailing arrow. */
data class MenuEntry(val label: String, val icon: androidx.compose.ui.graphics.vector.ImageVector?, val enabled: Boolean = true, val hasArrow: Boolean = false)

/** A goal with its progress: [current] of [target] (no target: done), shown with the icon [iconKey]. */
data class ProgressItem(val title: String, val kind: String, val iconKey: String, val current: Double, val target: Int?) {
    /** The share done, 0..1; a missing or zero target counts as done. */
    val progress: Double get() = target?.takeIf { it > 0 }?.let { (current / it).coerceIn(0.0, 1.0) } ?: 1.0
}

/** The spoken description of goal [goal] ([kind] 28): title, kind and amount. */
fun ItemLambda(kind: Int, goal: ProgressItem): androidx.compose.ui.semantics.SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = goal.title + ", " + Labels.kindLabel(goal.kind) + ", " +
        Labels.formatAmount(goal.current) + (goal.target?.let { " / $it" } ?: "")
}

/** The icon of a goal: the symbol of [iconKey]. */
@androidx.compose.runtime.Composable
fun ItemIcon(iconKey: String, kind: String) = Theme.styledText(Theme.symbolFor(iconKey), 18, ThemeColors.currentTheme().accent)

/** The name of a goal's kind. */
fun Labels.kindLabel(kind: String): String = Strings.itemLabel(kind)

/** A thin bar filled to [value] (0..1) in [color], [height] dp high. */
@androidx.compose.runtime.Composable
fun ProgressBar(value: Double, color: androidx.compose.ui.graphics.Color, height: Int, modifier: androidx.compose.ui.Modifier) {
    androidx.compose.foundation.layout.Box(modifier.height(height.dp).background(color.copy(alpha = 0.2f))) {
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier.fillMaxWidth(value.toFloat().coerceIn(0f, 1f)).height(height.dp).background(color),
        )
    }
}


/** Third-rank text: the secondary text color, fainter. */
val Theme.ColorPalette.tertiary: androidx.compose.ui.graphics.Color get() = textSecondary.copy(alpha = 0.7f)

/**
 * The players hidden from this account ([kind] 1): /v1/player/hidden {} -> {players: [{id, ts, name}]},
 * as [HiddenPlayer]s.
 */
fun ResultFetcher(kind: Int): suspend () -> List<Any?> = {
    val reply = ApiClient.request("/v1/player/hidden", org.json.JSONObject())
    val arr = reply.optJSONArray("players") ?: org.json.JSONArray()
    (0 until arr.length()).mapNotNull { i ->
        arr.optJSONObject(i)?.let { o ->
            HiddenPlayer(o.optInt("id"), JsonUtils.optFiniteDouble("ts", o), JsonUtils.optStringOrNull("name", o))
        }
    }
}

/**
 * The token exchange of a provider's sign-in page (PKCE): the server trades the [code] for the
 * provider's token, /v1/auth/{provider}/token {code, code_verifier, redirect_uri} -> {access_token}.
 * [AuthSuccess] carries the token on; a failure is a [FailedResult] with the sign-in failure text.
 */
suspend fun GameViewModel.authorize(provider: String, code: String, verifier: String, redirectUri: String): MapEvent = try {
    val reply = ApiClient.request(
        "/v1/auth/$provider/token",
        org.json.JSONObject().put("code", code).put("code_verifier", verifier).put("redirect_uri", redirectUri),
    )
    val token = JsonUtils.optStringOrNull("access_token", reply)
    if (token.isNullOrEmpty()) FailedResult(errorMessage(Messages.signInFailed(), "$provider: no token"))
    else AuthSuccess(ProviderSession(token))
} catch (e: java.util.concurrent.CancellationException) {
    throw e
} catch (e: Exception) {
    FailedResult(errorMessage(Messages.signInFailed(), "$provider: " + GameViewModel.describeError(e)))
}

// ---- LabelRow's parts ----
/** The theme's indigo: its second accent. */
val Theme.ColorPalette.indigo: androidx.compose.ui.graphics.Color get() = accentSecondary

/** [Theme.styledText] on one or more lines; with [autoShrink] the font steps down (to half at most) until the text fits. */
@androidx.compose.runtime.Composable
fun Theme.styledText(
    text: String, size: Number, color: androidx.compose.ui.graphics.Color, bold: Boolean = false, maxLines: Int = Int.MAX_VALUE,
    textAlign: androidx.compose.ui.text.style.TextAlign? = null, autoShrink: Boolean,
) {
    val scale = androidx.compose.runtime.remember(text, size) { androidx.compose.runtime.mutableFloatStateOf(1f) }
    androidx.compose.foundation.text.BasicText(
        text,
        style = textStyle(size.toFloat() * scale.floatValue, bold).copy(color = color, textAlign = textAlign ?: androidx.compose.ui.text.style.TextAlign.Unspecified),
        maxLines = maxLines,
        softWrap = maxLines > 1,
        onTextLayout = { r -> if (autoShrink && r.hasVisualOverflow && scale.floatValue > 0.5f) scale.floatValue *= 0.9f },
    )
}

/** How a toggle mark is drawn: its box size and stroke. */
class ToggleMarkStyle(val size: androidx.compose.ui.unit.Dp, val stroke: androidx.compose.ui.unit.Dp)

object ToggleMarkStyles {
    val standard = ToggleMarkStyle(16.dp, 1.5.dp)
}

/** A square mark that shows a tick while [active]. */
object ToggleMark {
    @androidx.compose.runtime.Composable
    fun draw(active: Boolean, alignment: androidx.compose.ui.Alignment, style: ToggleMarkStyle) {
        val color = if (active) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier.size(style.size).border(style.stroke, color),
            contentAlignment = alignment,
        ) {
            if (active) Theme.styledText("✓", 11, color, true, maxLines = 1)
        }
    }
}

/** The arrow at the end of a menu row that opens more. */
fun arrowRightIcon(): androidx.compose.ui.graphics.vector.ImageVector =
    Icons.AutoMirrored.Filled.KeyboardArrowRight

/** Draws [image] tinted with [color], scaled into the whole area ([kind] 4). */
fun ShapeLambda(image: androidx.compose.ui.graphics.ImageBitmap, color: androidx.compose.ui.graphics.Color, kind: Int): androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit = {
    drawImage(
        image,
        dstSize = androidx.compose.ui.unit.IntSize(size.width.toInt(), size.height.toInt()),
        colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(color),
    )
}

/** The warning of a pile out of reach for the Echo the player has: [need] against [have]. */
fun Strings.notEnoughEchoMessage(need: Int, have: Int): String = Messages.notEnoughEcho(need, have)

/** [TapeScreens.startRewind] with the panel's states held untyped, as the pile action keeps them. */
@Suppress("UNCHECKED_CAST")
fun TapeScreens.startRewind(
    st: Boolean, kb: GameViewModel, spot: Portal, v: kotlinx.coroutines.CoroutineScope,
    playingKind: androidx.compose.runtime.MutableState<Any?>, playingImageDeck: androidx.compose.runtime.MutableState<Any?>,
    playStarted: androidx.compose.runtime.MutableState<Any?>, armedAt: androidx.compose.runtime.MutableState<Any?>,
    finished: androidx.compose.runtime.MutableState<Any?>, rewinding: androidx.compose.runtime.MutableState<Any?>,
    spotCode: androidx.compose.runtime.MutableState<Any?>, rewindingPlayer: androidx.compose.runtime.MutableState<Any?>,
) = startRewind(
    st, kb, spot, v,
    playingKind as androidx.compose.runtime.MutableState<String?>, playingImageDeck as androidx.compose.runtime.MutableState<RewriteState>,
    playStarted as androidx.compose.runtime.MutableState<Long?>, armedAt as androidx.compose.runtime.MutableState<Long?>,
    finished as androidx.compose.runtime.MutableState<Boolean>, rewinding as androidx.compose.runtime.MutableState<Boolean>,
    spotCode as androidx.compose.runtime.MutableState<Int>, rewindingPlayer as androidx.compose.runtime.MutableState<String?>,
)

// ---- MultiLambda's drawing data ----
/** The target of a fan menu: its item (with the point [FanItem.at] the menu flies to). */
typealias FanTarget = FanItem

/**
 * An orb flying to the player ([MultiLambda] kind 4): its [id], a start [delay] in seconds, the
 * screen point it starts from ([target]) and an optional waypoint ([via]) it passes first.
 */
class Key2(val id: Long, val delay: Double, val target: androidx.compose.ui.geometry.Offset, val via: androidx.compose.ui.geometry.Offset?)

/** Where a pulse sits: the glyph node it is drawn at (its x and y go through GameViewModel.glyphParams). */
val Pulse.nodeKey: Double get() = x
val Pulse.nodeSlot: Double get() = y
/** How far above its node a pulse's label floats, in dp. */
val Pulse.lift: Float get() = size
/** The seed of a pulse's shard pattern: its start, so the layout stays the same between frames. */
val Pulse.seed: Long get() = startMs

/** How far the picked picture has got. */
enum class PixelStage { LOADING, LOADED, FAILED }

/** The crop of the picked picture. */
typealias PixelEdit = CropFrame

/** A row of the moderation queue, as the moderation callbacks name it. */
typealias CacheUpdateTask = ModerationAction

/** [ResolveResultCoroutine] as a launch block, with the loading marker held untyped; [extra] is unused (null). */
@Suppress("UNCHECKED_CAST")
fun ResolveResultCoroutine(
    result: ModerationAction, repository: ModerationStore, key: String, loading: androidx.compose.runtime.MutableState<Any?>,
    model: GameViewModel, extra: Any?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { ResolveResultCoroutine(result, repository, key, loading as androidx.compose.runtime.MutableState<String?>, model).run() }

/** [launchOnce] with the dialog's states held untyped, as the shared callbacks keep them. */
@Suppress("UNCHECKED_CAST")
fun DialogUi.launchOnce(
    scope: kotlinx.coroutines.CoroutineScope, done: androidx.compose.runtime.MutableState<Any?>,
    alpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    offset: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    onClose: androidx.compose.runtime.MutableState<Any?>, onFinished: (() -> Unit)?,
) = launchOnce(
    scope, done as androidx.compose.runtime.MutableState<Boolean>, alpha, offset,
    onClose as androidx.compose.runtime.State<() -> Unit>, onFinished,
)

/** The accessibility click of a picker: opens or closes it ([open]) and hides its [tip] once opened; always handled. */
fun ToggleAction(
    open: androidx.compose.runtime.MutableState<Any?>, tip: androidx.compose.runtime.MutableState<Any?>,
    pinned: androidx.compose.runtime.MutableState<Any?>, kind: Int,
): () -> Boolean = {
    val now = open.value != true
    open.value = now
    if (now) tip.value = false
    true
}

/** A custom accessibility action running [action] ([kind] 4); always handled. */
fun ActionLambda(kind: Int, action: () -> Unit): () -> Boolean = { action(); true }

/** Item rows (mode 0) built from the untyped fields of a list's content. */
@Suppress("UNCHECKED_CAST")
fun ItemRowRenderer(
    names: List<Any?>, onPick: (Any?) -> Unit, counts: Map<Any?, Any?>, onSelect: (Any?) -> Unit, group: ItemGroup,
    viewModel: GameViewModel, showFacing: Boolean, levels: Map<Any?, Any?>,
): ItemRowRenderer = ItemRowRenderer(names as List<String>, onPick, counts as Map<String, Int>, onSelect, group, viewModel, showFacing, levels)

/** Key rows (mode 1) built from the untyped fields of a list's content. */
@Suppress("UNCHECKED_CAST")
fun ItemRowRenderer(
    keys: List<Any?>, viewModel: GameViewModel, onPick: (Any?) -> Unit, onToggle: (Any?, Any?) -> Unit, selectedKeys: List<Any?>,
    portal: Portal, showFacing: Boolean, counts: Map<Any?, Any?>,
): ItemRowRenderer = ItemRowRenderer(keys as List<KeyInfo>, viewModel, onPick, onToggle, selectedKeys, portal, showFacing, counts as Map<String, Int>)

// ---- a DrawContext under the renamed calls of the canvas blocks (see H2.m_2, L0.u_2, d3.i_2) ----
/** The size, packed. */
fun androidx.compose.ui.graphics.drawscope.DrawContext.u(): Long = H2.m_2(this).u()
/** The canvas, to save ([L0.u_2.m]) and restore ([k]). */
fun androidx.compose.ui.graphics.drawscope.DrawContext.k(): L0.u_2 = L0.u_2(canvas)
/** The transform. */
val androidx.compose.ui.graphics.drawscope.DrawContext.N: d3.i_2 get() = d3.i_2(transform)
/** Puts the size back to [size] (packed). */
fun androidx.compose.ui.graphics.drawscope.DrawContext.L(size: Long) {
    this.size = androidx.compose.ui.geometry.Size(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt()))
}
/** Restores the saved canvas state. */
fun L0.u_2.k() = canvas.restore()
/** rotate(degrees, pivot) around an unpacked pivot. */
fun d3.i_2.z(degrees: Float, pivot: androidx.compose.ui.geometry.Offset) =
    z(degrees, (pivot.x.toRawBits().toLong() shl 32) or (pivot.y.toRawBits().toLong() and 0xFFFFFFFFL))
/** Restores the canvas of [context] and its size [size] (packed), after a failed transformed draw. */
fun B.d_2.v(context: androidx.compose.ui.graphics.drawscope.DrawContext, size: Long) = H2.m_2(context).restore(size)

/** Whether the game is online (false while unknown). */
fun GameViewModel.isOnlineSafe(): Boolean = runCatching { isOnline() }.getOrDefault(false)

/** True when [portal] (the link's source) is already linked with [targetId], so it can't be picked again. */
@Suppress("UNUSED_PARAMETER")
fun LinkPlanner.isTargetUnavailable(mode: LinkMode, sourceCard: androidx.compose.runtime.MutableState<Any?>, game: GameViewModel, portal: Portal, targetId: Int): Boolean =
    isLinked(game, portal, targetId)

/** True when [targetId] is one of the link [candidates] offered from [portal]. */
@Suppress("UNUSED_PARAMETER")
fun LinkPlanner.isSelectableTarget(candidates: List<*>, mode: LinkMode, sourceCard: androidx.compose.runtime.MutableState<Any?>, game: GameViewModel, portal: Portal, targetId: Int): Boolean =
    candidates.any { (it as? LinkCandidate)?.id == targetId }

// ---- item rows (ItemRowRenderer) ----
/** The player level an item needs: the level of a levelled item, none for the others. */
val ItemInfo.requiredLevel: Int? get() = slot

/** Whether the group's items are locked above the player's level. */
val ItemGroup.limitByLevel: Boolean get() = levelled

/** An item row: its label, how many the player holds (and in [levels], per level), dimmed when [locked]. */
@androidx.compose.runtime.Composable
fun ItemRowContent(info: ItemInfo, counts: Map<String, Int>, name: String, locked: Boolean, showFacing: Boolean, levels: Map<*, *>) {
    val color = if (locked) ThemeColors.currentTheme().disabled else ThemeColors.currentTheme().text
    androidx.compose.foundation.layout.Row(
        androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        Theme.styledText(Strings.itemLabel(name), 13, color, true, maxLines = 1)
        Theme.styledText("×" + (counts[name] ?: 0), 12, ThemeColors.currentTheme().textSecondary, maxLines = 1)
        if (showFacing) levels[info.slot]?.let { Theme.styledText(it.toString(), 11, ThemeColors.currentTheme().textSecondary, maxLines = 1) }
        if (locked) Theme.styledText("🔒", 11, color)
    }
}

// ---- the player's stamp (key) cards cached in key-cards.json (KeyCardsCache) ----
/** The stamps of player [playerId] in the cache [file] ({player, at, keys: [...]}); null when missing, unreadable or another player's. */
private fun readKeyCards(file: java.io.File, playerId: Int): List<KeyInfo>? = runCatching {
    if (!file.isFile) return@runCatching null
    val doc = org.json.JSONObject(file.readText())
    if (doc.optInt("player", -1) != playerId) return@runCatching null
    val arr = doc.optJSONArray("keys") ?: org.json.JSONArray()
    (0 until arr.length()).mapNotNull { i ->
        arr.optJSONObject(i)?.let { o ->
            KeyInfo(
                o.getInt("portal_id"), o.optString("name", ""), o.getDouble("lat"), o.getDouble("lon"), o.optInt("count", 1),
                JsonUtils.optStringOrNull("faction", o), JsonUtils.optInteger("level", o), JsonUtils.optStringOrNull("photo_url", o),
                o.optBoolean("test"), JsonUtils.optInteger("links", o), JsonUtils.optInteger("fields", o), JsonUtils.optFiniteDouble("glow", o),
            )
        }
    }
}.getOrNull()

/**
 * Fetches the player's stamps (/v1/me/keys {} -> {keys: [{portal_id, name, lat, lon, count, ...}]})
 * and writes them to [file] for player [playerId]; [KeyCardsCache.files] counts the writes.
 */
suspend fun refreshKeyCards(file: java.io.File, playerId: Int) {
    val reply = ApiClient.request("/v1/me/keys", org.json.JSONObject())
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val doc = org.json.JSONObject().put("player", playerId).put("at", System.currentTimeMillis())
            .put("keys", reply.optJSONArray("keys") ?: org.json.JSONArray())
        val tmp = java.io.File(file.parentFile, file.name + ".tmp")
        tmp.writeText(doc.toString())
        if (!tmp.renameTo(file)) tmp.delete()
    }
    KeyCardsCache.files = KeyCardsCache.files + 1
}

/** Shows the cached stamps of player [playerId] at once, then refreshes them from the server; a failed refresh keeps the cache. */
suspend fun loadKeyCards(playerId: Int, game: GameViewModel, file: java.io.File) {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { readKeyCards(file, playerId) }?.let { game.keyItemsState.value = it }
    try {
        refreshKeyCards(file, playerId)
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { readKeyCards(file, playerId) }?.let { game.keyItemsState.value = it }
    } catch (e: java.util.concurrent.CancellationException) {
        throw e
    } catch (e: Exception) {
        game.logMessage("me/keys: " + GameViewModel.describeError(e))
    }
}

/** The screen density of the pointer scope (px per dp). */
fun androidx.compose.ui.input.pointer.PointerInputScope.b(): Float = density

/** One swipe gesture of [SwipeTracker] as an awaitEachGesture block, with its states held untyped; [extra] is unused (null). */
@Suppress("UNCHECKED_CAST")
fun SwipeTracker(
    flingMinDx: Float, swipeMinX: Float, swipeMinScore: Float, maxDriftY: Float,
    trackerState: androidx.compose.runtime.MutableState<Any?>, divisorState: androidx.compose.runtime.MutableState<Any?>,
    onSwipeState: androidx.compose.runtime.MutableState<Any?>, extra: Any?,
): suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit = {
    SwipeTracker(
        flingMinDx, swipeMinX, swipeMinScore, maxDriftY,
        trackerState as androidx.compose.runtime.MutableState<ListChangeListener?>,
        divisorState as androidx.compose.runtime.MutableState<() -> Int>,
        onSwipeState as androidx.compose.runtime.MutableState<() -> Unit>,
    )
}

/** Looks up own set [sha256] on the server: whether it is approved (see [GlyphSetStore.checkApproval]). */
suspend fun GlyphSetStore.loadSet(sha256: String) = checkApproval(sha256)

// ---- the backpack screen's toolbar parts (InventoryComposables) ----
/**
 * Scrolls [listState] to the next new insert below the first visible row ([positions] maps an
 * insert of [newItems] to its row), wrapping to the first; [scrolledTo] and [highlighted] get that
 * insert. Nothing happens while no new insert has a row.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ScrollToNewInsert(
    items: List<*>, newItems: List<*>, listState: androidx.compose.foundation.lazy.LazyListState, positions: HashMap<*, *>,
    scope: kotlinx.coroutines.CoroutineScope, scrolledTo: androidx.compose.runtime.MutableState<*>, highlighted: androidx.compose.runtime.MutableState<*>,
): () -> Unit = {
    val rows = newItems.mapNotNull { id -> (positions[id] as? Number)?.toInt()?.let { id to it } }.sortedBy { it.second }
    if (rows.isNotEmpty()) {
        val next = rows.firstOrNull { it.second > listState.firstVisibleItemIndex } ?: rows.first()
        (scrolledTo as androidx.compose.runtime.MutableState<Any?>).value = next.first
        (highlighted as androidx.compose.runtime.MutableState<Any?>).value = next.first
        scope.launch { listState.animateScrollToItem(next.second) }
    }
}

/** A chip with [label] for the screen reader and [content] inside; a tap runs [onClick]. */
@androidx.compose.runtime.Composable
fun ChipButton(label: String, onClick: () -> Unit, content: @androidx.compose.runtime.Composable () -> Unit) =
    Theme.pressableBox(onClickLabel = label, onClick = onClick) {
        androidx.compose.foundation.layout.Row(
            androidx.compose.ui.Modifier.border(1.dp, ThemeColors.currentTheme().accent).padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) { content() }
    }

/** The count of new inserts on their chip ([kind] 3). */
fun NewInsertCounter(kind: Int, counter: androidx.compose.runtime.MutableIntState): @androidx.compose.runtime.Composable () -> Unit = {
    Theme.styledText("+" + counter.intValue, 12, ThemeColors.currentTheme().accent, true, maxLines = 1)
}

/** A toolbar button: [icon] and [label] in [color]; [description] is what the screen reader says. */
@androidx.compose.runtime.Composable
fun ToolbarAction(
    icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, color: androidx.compose.ui.graphics.Color,
    enabled: Boolean = true, description: String? = null, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, onClick: () -> Unit,
) = Theme.pressableBox(enabled = enabled, modifier = modifier, onClickLabel = description ?: label, onClick = onClick) {
    androidx.compose.foundation.layout.Row(
        androidx.compose.ui.Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        AppIcon(icon, color, 18)
        Theme.styledText(label, 12, color, true, maxLines = 1)
    }
}

/** The container's title: its name, else the name of its kind. */
val ItemBox.title: String get() = name.ifBlank { Strings.itemLabel(kind) }

/** A reference to container [id]. */
fun ItemRef(id: Int): ItemRef = ItemRef(id.toString())

/** The container that items are taken out of (ItemSyncJob → GameScreens.takeCapsule). */
typealias ItemSyncer = ItemBox

/** Whether glyph cell [i] holds a stroke: its stroke list is not empty, or it is marked in [occupied]. */
fun GameScreens3.isCellFilled(i: Int, cells: List<*>, occupied: Collection<*>): Boolean =
    (cells.getOrNull(i) as? List<*>)?.isNotEmpty() == true || occupied.contains(i)

// ---- a pointer watch under the renamed calls (LoadingWatcherCoroutine) ----
/** awaitPointerEvent([pass]). */
suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.a(pass: androidx.compose.ui.input.pointer.PointerEventPass): androidx.compose.ui.input.pointer.PointerEvent =
    awaitPointerEvent(pass)
/** The changes of the event. */
val androidx.compose.ui.input.pointer.PointerEvent.a: List<androidx.compose.ui.input.pointer.PointerInputChange> get() = changes
/** The pointer's id. */
val androidx.compose.ui.input.pointer.PointerInputChange.a: androidx.compose.ui.input.pointer.PointerId get() = id
/** Whether the pointer is down. */
val androidx.compose.ui.input.pointer.PointerInputChange.d: Boolean get() = pressed
