package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import render.PinLayout
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.unit.dp

// Names the files ItemLambda, Mz, ItemCard, LinkCheckJob, LevelScaleTask,
// MarkLayer and LinkMapContent call that were declared nowhere.

// ---- ItemLambda ----

/** An item type the details block describes: its code and its rarity (null: the team's default). */
internal class Entry(val type: String, val subtype: String?)

/** Whose item it is: the colour of its type line and the rarity used when the entry has none. */
internal class Team(val defaultName: String?, private val tint: Color) {
    fun color(): Color = tint
}

/** The item type's name. */
fun Labels.typeName(type: String): String = Messages.itemName(type)

/** The rarity word that qualifies the type ([name] is the rarity code), or null. */
fun Labels.qualifier(type: String, name: String?): String? = Messages.rarityLabel(type, name)

/** What the item type does (with the default backpack room). */
fun Labels.describe(type: String): String = Messages.itemDescription(type, null)

/** A count shown as "×n" at text [size]. */
@Composable
fun CountBadge(count: Int, size: Int) {
    Theme.styledText("\u00d7$count", size, ThemeColors.currentTheme().text, bold = true, maxLines = 1)
}

/** Generated capsule icons by box id and count. */
private val itemIconCache = BitmapLruCache(1 shl 20, 5)

/**
 * The icon of box [id] holding [count] items: a rounded square in the accent colour with the count
 * on it, drawn once per id and count.
 */
fun itemIcon(id: Int, count: Int): ImageBitmap {
    val key = "box:$id:$count:${ThemeColors.currentTheme().accent.toArgbInt()}"
    val cached = itemIconCache.get(key)
    if (cached != null) return cached.asImageBitmap()
    val side = 96
    val bitmap = android.graphics.Bitmap.createBitmap(side, side, android.graphics.Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    paint.color = ThemeColors.currentTheme().accent.toArgbInt()
    canvas.drawRoundRect(android.graphics.RectF(4f, 4f, side - 4f, side - 4f), 18f, 18f, paint)
    paint.color = android.graphics.Color.WHITE
    paint.textSize = 34f
    paint.textAlign = android.graphics.Paint.Align.CENTER
    canvas.drawText(count.toString(), side / 2f, side / 2f + 12f, paint)
    itemIconCache.put(key, bitmap)
    return bitmap.asImageBitmap()
}

private fun Color.toArgbInt(): Int =
    android.graphics.Color.argb((alpha * 255).toInt(), (red * 255).toInt(), (green * 255).toInt(), (blue * 255).toInt())

/**
 * A box card: its icon, its [name] and a gauge filled to [fill] (0..1); dimmed while [offline].
 */
@Composable
fun ItemIconGauge(name: String, fill: Double, modifier: Modifier, bitmap: ImageBitmap?, offline: Boolean) {
    val palette = ThemeColors.currentTheme()
    Box(modifier.background(palette.card, RoundedCornerShape(CardRadius)).alpha(if (offline) 0.5f else 1f)) {
        Row(
            Modifier.padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (bitmap != null) Image(bitmap, null, Modifier.size(56.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Theme.styledText(name, 14, palette.text, bold = true, maxLines = 1)
                Box(Modifier.fillMaxWidth().height(6.dp).background(palette.textSecondary.copy(alpha = 0.25f), RoundedCornerShape(3.dp))) {
                    Box(Modifier.fillMaxWidth(fill.toFloat().coerceIn(0f, 1f)).height(6.dp).background(palette.accent, RoundedCornerShape(3.dp)))
                }
            }
        }
    }
}

// ---- Mz (the lamp level chooser) ----

/** A per-level deploy limit of a spot: at most [max] lamps of [level] per player. */
class DeployRoomConstraint(val level: Int, val max: Int) {
    val text: String
        get() = LocalizedText.localize("не больше $max на точку", "at most $max per spot")
}

/** How many items of [name] the backpack holds. */
fun GameViewModel.remaining(name: String): Int = countFor(name)

/** Room left per lamp level on this spot (the portal's deploy_room, "level" -> "count"); null without it. */
val Portal.levelQuota: Map<Int, Int>?
    get() = deploy_room?.entries?.mapNotNull { (k, v) ->
        val level = k.toIntOrNull() ?: return@mapNotNull null
        val room = v.toIntOrNull() ?: return@mapNotNull null
        level to room
    }?.toMap()

/**
 * Why lamp level [lvl] can't be put on [portal] by a player of level [index], or null when it can:
 * the level is above the player's, none are in the backpack, or the spot has no room for it.
 */
@Suppress("UNUSED_PARAMETER")
fun describeSlot(
    index: Int, resources: GameViewModel, portal: Portal, limits: Map<Int, DeployRoomConstraint>, animate: Boolean,
    showLimit: Boolean, selected: MutableState<Int?>, lvl: Int,
): String? {
    if (lvl > index) return LocalizedText.localize("нужен уровень $lvl", "needs level $lvl")
    if (resources.remaining("res$lvl") <= 0) return LocalizedText.localize("нет в рюкзаке", "none in backpack")
    val quota = portal.levelQuota
    if (quota != null && quota[lvl] == 0) return LocalizedText.localize("нет места", "no room")
    val limit = limits[lvl]
    if (showLimit && limit != null) return limit.text
    return null
}

/** A chooser level: its [count], why it can't be used ([reason]), its [badge], and whether it is above the player's level. */
internal fun LevelEntry(level: Int, count: Int, reason: String?, badge: String?, above: Boolean): LevelEntry =
    LevelEntry(level, count, above || reason != null, reason, badge)

/**
 * The level chooser over [items]: a double tap picks a level ([onPick]); tapping a level that can't
 * be used opens the details ([onExpanded]) instead of the inline reason.
 */
@Composable
internal fun ItemChooser(
    title: String,
    items: List<LevelEntry>,
    selected: Int,
    onSelect: (Int) -> Unit,
    describe: (Int) -> String?,
    onLongPress: (Int) -> Unit,
    onExpanded: (Boolean?) -> Unit,
    enabled: Boolean,
    onPick: (Int) -> Any?,
) = ItemChooser(
    title,
    ArrayList(items.map { ItemState(it.level, it.count, it.locked, it.unavailable) }),
    selected,
    onSelect,
    describe,
    onLongPress,
    { level: Int -> onPick(level); Unit },
    enabled,
    { _: String -> onExpanded(true) },
)

// ---- ItemCard ----

/** What the capsule has cooked (its "grown" block). */
val ItemBox.history: GrowthInfo? get() = grown

// ---- LevelScaleTask ----

/** Animates to [targetValue] with [spec] (the renamed animateTo). */
suspend fun Animatable<Float, *>.c(targetValue: Float, spec: AnimationSpec<Float>) {
    animateTo(targetValue, spec)
}

// ---- LinkCheckJob ----

/** The anchor of link mode that LinkCheckJob clears once a link is made (GameViewModel.linkAnchorState): its portal and first target. */
typealias LinkSelection = Pair<Portal, Int?>

// ---- MarkLayer ----

/** A text label queued for the native mark renderer: the text and its screen position. */
class SelBtn(val text: String, val x: Float, val y: Float)

/** The mark renderer's atlas pieces. */
object MusicUi {
    /** One bitmap uploaded to the atlas under [name]. */
    class AtlasEntry(val name: String, val bitmap: android.graphics.Bitmap)
}

/** A count of answered link checks. */
class LinkCheckCounter {
    private var count = 0
    fun getCount(): Int = count
    fun setCount(value: Int) {
        count = value
    }
}

// ---- LinkMapContent ----

/**
 * Draws the link screen: the links on the map (thin), a dot per reachable portal (ringed in [tint]
 * when it can be linked) and the line from the origin to the chosen target ([nodeOffsets]).
 */
@Suppress("UNUSED_PARAMETER")
fun LinkCanvasDraw(
    canvasSize: Size, density: Float, tint: Color, linkStyle: Array<Pair<*, *>>, pins: PinLayout, origin: Portal,
    model: GameViewModel, scene: ViewportSnapshot, nodes: List<Portal>, scale: Double, mode: LinkMode,
    sizeState: MutableState<*>, nodeOffsets: MutableState<Int?>, selectedLinkId: MutableState<Float>, items: List<*>,
    spacing: Float, panState: MutableState<*>, pinOffsets: MutableState<*>, pinSizes: MutableFloatState,
    listState: MutableState<*>, dragActive: MutableState<*>,
): DrawScope.() -> Unit = {
    val outline = hudColors().outline
    for (link in model.getLinks()) {
        val seg = scene.segmentFn(CachedChar(link.p1.lat, link.p1.lon), CachedChar(link.p2.lat, link.p2.lon)) ?: continue
        drawLine(outline, seg.first, seg.second, strokeWidth = 1.5f * density)
    }
    val start = scene.start
    val target = nodeOffsets.value?.let { scene.positions[it] }
    if (start != null && target != null) {
        drawLine(tint, start, target, strokeWidth = 3f * density)
    }
    for (id in scene.reachable) {
        val at = scene.positions[id] ?: continue
        val entry = nodes.firstOrNull { it.id == id } ?: continue
        val verdict = evaluateLink(model, entry, buildLinkContext(mode, panState, model, origin, id))
        drawCircle(if (verdict.status == 0) tint else outline, pins.radius, at)
        if (verdict.status == 0) drawCircle(tint, pins.radius + pins.ringWidth * 2, at, style = Stroke(pins.ringWidth))
    }
}

/**
 * The touch hit test of the link screen: the reachable portal nearest to a canvas point, within
 * 32 dp of it; null when none is that close.
 */
@Suppress("UNUSED_PARAMETER")
fun PortalLookup(
    canvasSize: MutableState<Size>, model: GameViewModel, scene: ViewportSnapshot, nodes: List<Portal>, scale: Double,
    mode: LinkMode, sizeState: MutableState<*>, nodeOffsets: MutableState<Int?>, selectedLinkId: MutableState<Float>,
    density: Float, origin: Portal, items: List<*>, spacing: Float, panState: MutableState<*>,
): (Offset) -> Int? = { point ->
    val reach = 32 * density
    scene.reachable
        .mapNotNull { id -> scene.positions[id]?.let { id to (it - point).getDistance() } }
        .filter { it.second <= reach }
        .minByOrNull { it.second }
        ?.first
}

/**
 * The drag from the link marker: while the finger moves, the portal under it becomes the drag target
 * ([anchorStateHolder]; over the origin itself the card asks to slide on); on release the target
 * becomes the pending link ([pendingEvent]). A tap while a link is pending makes it.
 */
@Suppress("UNUSED_PARAMETER")
fun LinkGestureHandler(
    hitTest: State<(Offset) -> Int?>, path: PathState, anchorState: MutableState<() -> ViewportSnapshot>, touchSlop: Float,
    pulseState: MutableState<*>, startPoint: MutableState<*>, endPoint: MutableState<*>, scope: CoroutineScope,
    portalLookup: State<*>, nodeOffsets: MutableState<Int?>, listState: MutableState<*>, pinOffsets: MutableState<*>,
    anchorStateHolder: MutableState<DragTarget?>, nodeLookup: State<(Int) -> Portal?>, model: GameViewModel,
    mode: LinkMode, panState: MutableState<*>, origin: Portal, linkingFrom: MutableState<*>, hoverTarget: MutableState<*>,
    commitLink: State<(Int) -> Unit>, nodes: List<Portal>, pendingEvent: MutableState<PendingLink?>,
): suspend PointerInputScope.() -> Unit = {
    coroutineScope {
        launch {
            detectTapGestures(onTap = {
                val pending = pendingEvent.value
                if (pending != null) {
                    pendingEvent.value = null
                    commitLink.value(pending.portalId)
                }
            })
        }
        launch {
            var finger = Offset.Zero
            detectDragGestures(
                onDragStart = { local ->
                    finger = LinkMapContent.anchorOffset(anchorState, touchSlop) + local
                    path.active = true
                    path.startLayer = finger
                    pendingEvent.value = null
                },
                onDragEnd = {
                    val target = anchorStateHolder.value
                    anchorStateHolder.value = null
                    path.active = false
                    path.endLayer = finger
                    if (target != null && !target.needsMove && nodeLookup.value(target.portalId) != null) {
                        nodeOffsets.value = target.portalId
                        pendingEvent.value = PendingLink(target.portalId)
                    }
                },
                onDragCancel = {
                    anchorStateHolder.value = null
                    path.active = false
                },
                onDrag = { change, amount ->
                    change.consume()
                    finger += amount
                    val id = hitTest.value(finger) ?: if ((finger - (anchorState.value.invoke().start ?: finger)).getDistance() < touchSlop) origin.id else null
                    anchorStateHolder.value = id?.let { DragTarget(it, released = false, needsMove = it == origin.id) }
                },
            )
        }
    }
}

/**
 * The candidates' name tags ([NameTag]s) above their portals ([tagOffset] gives a portal's screen
 * point), kept inside [panelBounds]; while a link is pending only the bold tags stay.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun CandidateStrip(
    candidates: ArrayList<*>, haptics: CacheMaps, tagOffset: (Any?) -> Any?, clearRects: () -> Any?,
    panelBounds: () -> Any?, pending: Boolean,
) {
    val bounds = panelBounds() as Rect?
    for (tag in candidates) {
        tag as NameTag
        if (pending && !tag.bold) continue
        val at = tagOffset(tag.id) as Offset? ?: continue
        Box(
            Modifier.offset {
                val lift = (tag.ringDp + 18) * density
                var x = at.x - 40 * density
                var y = at.y - lift
                if (bounds != null) {
                    x = x.coerceIn(bounds.left, maxOf(bounds.left, bounds.right - 80 * density))
                    y = y.coerceIn(bounds.top, maxOf(bounds.top, bounds.bottom))
                }
                IntOffset(x.toInt(), y.toInt())
            }.background(hudColors().panel.copy(alpha = 0.85f), RoundedCornerShape(6.dp)).padding(horizontal = 6.dp),
        ) {
            HudText(tag.text, if (tag.bold) 12 else 11, hudColors().text, tag.bold, maxLines = 1)
        }
    }
}

// ---- InventoryComposables ----

/** The inventory's view model (the game's). */
typealias InventoryModel = GameViewModel

/** The part of the inventory the items are shown from: the backpack (box 0) or a container. */
class InventorySection(val boxId: Int)

/** The put-away toolbar icon. */
fun putAwayIcon(): ImageVector = Icons.Filled.MoveToInbox

/** Item codes of [targets] (codes, [ItemRef]s or [ItemBox] item maps) with their counts. */
private fun itemCounts(targets: List<*>): Map<String, Int> {
    val counts = LinkedHashMap<String, Int>()
    for (t in targets) {
        when (t) {
            is String -> counts[t] = (counts[t] ?: 0) + 1
            is ItemRef -> counts[t.code] = (counts[t.code] ?: 0) + maxOf(1, t.availableCount)
            is Map.Entry<*, *> -> (t.key as? String)?.let { counts[it] = (counts[it] ?: 0) + ((t.value as? Number)?.toInt() ?: 1) }
        }
    }
    return counts
}

@Suppress("UNCHECKED_CAST")
private fun clearState(state: MutableState<*>) {
    val s = state as MutableState<Any?>
    s.value = when (s.value) {
        is Boolean -> false
        is Collection<*> -> emptyList<Any?>()
        is Map<*, *> -> emptyMap<Any?, Any?>()
        else -> null
    }
}

/**
 * Puts the chosen items ([targets]) from [section] into the first selected container, then clears
 * the two selection states, counts the move in [counter] and calls [onDone].
 */
fun PutAwayClick(
    onDone: () -> Unit, selected: ArrayList<ItemBox>, targets: ArrayList<*>, firstState: MutableState<*>,
    secondState: MutableState<*>, counter: MutableIntState, model: InventoryModel, section: InventorySection,
): () -> Unit = {
    val box = selected.firstOrNull()
    val items = itemCounts(targets)
    if (box != null && items.isNotEmpty()) {
        model.viewModelScope.launch {
            if (section.boxId == 0) {
                model.putItems(items, box)
            } else {
                val from = model.itemList.firstOrNull { it.id == section.boxId }
                if (from != null) model.transferItemsBetween(items, from, box) else model.putItems(items, box)
            }
            clearState(firstState)
            clearState(secondState)
            counter.intValue += 1
            onDone()
        }
    }
}

/**
 * Changes how many of an item the details panel has marked ([firstField], code -> count; 0 drops
 * it); [secondField] keeps the open panel's container id.
 */
@Suppress("UNUSED_PARAMETER")
fun ItemDetailsChange(
    secondField: SnapshotStateMap<Any?, Any?>, item: ItemBox, firstField: SnapshotStateMap<Any?, Any?>, model: InventoryModel,
    firstState: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>, kind: Int,
): (String, Int) -> Unit = { code, count ->
    secondField["open"] = item.id
    val max = item.items[code] ?: 0
    val value = count.coerceIn(0, max)
    if (value == 0) firstField.remove(code) else firstField[code] = value
}

/** Closes the details panel: forgets its container ([kind] 3, the only one). */
@Suppress("UNUSED_PARAMETER")
fun ItemDetailsDismiss(secondField: SnapshotStateMap<Any?, Any?>, kind: Int): () -> Unit = {
    secondField.remove("open")
}

/**
 * The details of container [ref] (found in [items]): a row per item with its count, the number
 * marked ([marked]) and buttons to mark one more or one less; a close button.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ItemDetails(
    model: InventoryModel, items: List<*>, ref: ItemRef, marked: SnapshotStateMap<Any?, Any?>,
    onChange: (String, Int) -> Unit, onDismiss: () -> Unit,
) {
    val box = items.firstOrNull { it is ItemBox && it.id.toString() == ref.code } as ItemBox?
        ?: model.itemList.firstOrNull { it.id.toString() == ref.code }
        ?: return
    val palette = ThemeColors.currentTheme()
    Column(
        Modifier.fillMaxWidth().background(palette.card, RoundedCornerShape(CardRadius)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Theme.styledText(box.title, 15, palette.text, bold = true, modifier = Modifier.weight(1f), maxLines = 1)
            Theme.pressableBox(onClickLabel = LocalizedText.localize("Закрыть", "Close"), onClick = onDismiss) {
                Theme.styledText("\u00d7", 18, palette.textSecondary, bold = true)
            }
        }
        if (box.items.isEmpty()) {
            Theme.styledText(LocalizedText.localize("Пусто.", "Empty."), 12, palette.textSecondary)
        }
        for ((code, count) in box.items) {
            val picked = (marked[code] as? Number)?.toInt() ?: 0
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.styledText(Strings.itemLabel(code) + " \u00d7" + count, 13, palette.text, modifier = Modifier.weight(1f), maxLines = 1)
                Theme.pressableBox(enabled = picked > 0, onClickLabel = "-1", onClick = { onChange(code, picked - 1) }) {
                    Theme.styledText("\u2212", 16, palette.accent, bold = true)
                }
                Theme.styledText(picked.toString(), 13, palette.text)
                Theme.pressableBox(enabled = picked < count, onClickLabel = "+1", onClick = { onChange(code, picked + 1) }) {
                    Theme.styledText("+", 16, palette.accent, bold = true)
                }
            }
        }
    }
}

// ---- LightSayFunction (the lamp chooser's hint) ----

/** The lamp the player picked on the spot ([slot, level, energy, owner]; level 0: an empty slot). */
typealias PlayerProfile2 = Resource

private fun Resource.lampLevel(): Int = (getOrNull(1) as? Number)?.toInt() ?: 0
private fun Resource.lampOwner(): Int? = (getOrNull(3) as? Number)?.toInt()

/**
 * Why a lamp of level [value] can't be lit on [portal], or null: the player's level [lampIndex] is
 * lower, none are in the backpack, or the player already has [lamps][value] of that level there.
 */
@Suppress("UNUSED_PARAMETER")
fun lightBlockReason(
    lampIndex: Int, model: GameViewModel, portal: Portal, lamps: Map<Int, Int>, highlighted: Boolean, secondary: Boolean,
    chosenState: MutableState<PlayerProfile2?>, value: Int,
): String? {
    if (value > lampIndex) return Strings.localize("нужен уровень $value", "needs level $value")
    if (model.remaining("res$value") <= 0) return Strings.localize("нет в рюкзаке", "none in backpack")
    val limit = lamps[value]
    val me = model.player?.id
    if (limit != null && me != null) {
        val mine = portal.res.count { it.lampLevel() == value && it.lampOwner() == me }
        if (mine >= limit) return Strings.localize("не больше $limit Л$value на точку", "at most $limit L$value per spot")
    }
    return null
}

/**
 * Where a lamp of level [value] would go on [portal]: an unclaimed spot is claimed; on the player's
 * side the picked slot ([chosenState]) or a free one is used, else the weakest own-side lamp below
 * [value] is replaced. Null when nothing fits (e.g. the other side's spot).
 */
@Suppress("UNUSED_PARAMETER")
fun planLight(
    secondary: Boolean, highlighted: Boolean, portal: Portal, model: GameViewModel, chosenState: MutableState<PlayerProfile2?>,
    value: Int,
): EmitPlan? {
    val lamps = portal.res
    if (lamps.isEmpty() || portal.faction == null) return EmitPlan(EmitPlan.Kind.FLIP, false, 0)
    val side = model.player?.faction
    if (side != null && portal.faction != side) return null
    val chosen = chosenState.value
    if (chosen != null) {
        val level = chosen.lampLevel()
        return when {
            level == 0 -> EmitPlan(EmitPlan.Kind.FREE, true, 0)
            level < value -> EmitPlan(EmitPlan.Kind.FRIENDLY_SWAP, true, level)
            else -> null
        }
    }
    if (lamps.size < 8) return EmitPlan(EmitPlan.Kind.FREE, false, 0)
    val weakest = lamps.map { it.lampLevel() }.filter { it in 1 until value }.minOrNull() ?: return null
    return EmitPlan(EmitPlan.Kind.FRIENDLY_SWAP, false, weakest)
}

// ---- LoadAndSendAction ----

/** The EXIF block sent with a spot photo (kept as shot, or with the current fix and time). */
typealias PhotoStamp = ExifData

/** Whether the photo is the player's own (the send passes their ids as the photos they had). */
val PortalPhoto.selected: Boolean? get() = mine

/** Whether the photo is hidden from the spot. */
val PortalPhoto.deleted: Boolean get() = hidden == true

/**
 * Ends a photo send that was refused: [message] goes to [callback], the busy flag is cleared and
 * [doneState] tells whether the send went through (not when [isError]).
 */
fun applyInput(
    callback: (Any) -> Unit, busyState: MutableState<Boolean>, doneState: MutableState<Boolean>, message: String,
    isError: Boolean,
) {
    callback(message)
    busyState.value = false
    doneState.value = !isError
}

// ---- LoadWithTimeoutCoroutine (the key-card pager's loading of one card) ----

/** A loaded card of the pager: a portal with its links and fields. */
typealias PageResult = CachedStats

/** The pager's request: the portal ids it pages through. */
typealias LoadConfig = KeyCardRequest

/** Whether the card was loaded with its links and fields. */
val CachedStats.complete: Boolean get() = full

private var cardRetryEnabled = true

/** Whether a card not in the player's cache may be taken from the shared card cache. */
var Utils.retryEnabled: Boolean
    get() = cardRetryEnabled
    set(value) {
        cardRetryEnabled = value
    }

/** The portal id at pager position [position] of [config], or null. */
private fun cardIdAt(config: LoadConfig, position: Int): Int? = (config.ids.getOrNull(position) as? Number)?.toInt()

/** The cached complete card of portal [id] for the player, unless its load was given up. */
fun Utils.tryLoad(id: Int, loading: SnapshotStateMap<Int, Boolean>, store: GameViewModel): PageResult? {
    if (loading[id] == true) return null
    return StatsCache.getCachedStats(id, store)?.takeIf { it.complete }
}

/** The complete card of portal [id] from the card cache, whoever stored it. */
fun Utils.retryLoad(id: Int): PageResult? = StatsCache.statsCache.get(id)?.takeIf { it.complete }

/** Keeps [result] as the card of portal [id]: in the pager, in the card cache, and marks its position loaded. */
fun Utils.storeResult(
    flags: BooleanArray, config: LoadConfig, pages: SnapshotStateMap<Int, PageResult>, store: GameViewModel, id: Int,
    result: PageResult?,
) {
    if (result == null) return
    pages[id] = result
    StatsCache.cacheStats(store, id, result)
    val position = config.ids.indexOfFirst { (it as? Number)?.toInt() == id }
    if (position in flags.indices) flags[position] = true
}

/** Fills the pager's cards around position [current] from the card cache where they are there already. */
fun Utils.refresh(
    config: LoadConfig, pages: SnapshotStateMap<Int, PageResult>, loading: SnapshotStateMap<Int, Boolean>,
    store: GameViewModel, flags: BooleanArray, current: Int,
) {
    for (position in (current - 1)..(current + 1)) {
        val id = cardIdAt(config, position) ?: continue
        if (pages[id] != null) continue
        val cached = tryLoad(id, loading, store) ?: continue
        pages[id] = cached
        if (position in flags.indices) flags[position] = true
    }
}

/**
 * Loads the card of portal [id] from the server (/map/portal/{id}) and stores it; a failed load
 * flags the id in [loading], which ends the wait for it.
 */
@Suppress("UNUSED_PARAMETER")
fun LoadJobCoroutine(
    id: Int, completion: Any?, pages: SnapshotStateMap<Int, PageResult>, loading: SnapshotStateMap<Int, Boolean>,
    store: GameViewModel, config: LoadConfig, flags: BooleanArray,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    try {
        val json = ApiClient.fetchPortal(id)
        val card = IntegrityHelper.parsePortal(json, System.currentTimeMillis())
        if (card != null) Utils.storeResult(flags, config, pages, store, id, card) else loading[id] = true
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        store.logMessage("portal card $id: " + GameViewModel.describeError(e))
        loading[id] = true
    }
}

/** After 8 s, marks card [id] as still pending when it has neither loaded nor been given up ([CacheWarmupTask]). */
@Suppress("UNUSED_PARAMETER")
fun PendingFlagCoroutine(
    pages: SnapshotStateMap<Int, PageResult>, id: Int, loading: SnapshotStateMap<Int, Boolean>,
    pending: SnapshotStateMap<Int, Boolean>, completion: Any?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    CacheWarmupTask(pages, id, loading, pending).warmUp()
}

/** The view model's follow-up after a card was stored (kind 2): lets the screen take the new card first. */
@Suppress("UNUSED_PARAMETER")
fun ViewModelCoroutine(kind: Int, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    kotlinx.coroutines.yield()
}

// ---- LevelSelectAction (picking a link candidate in the list) ----

/** The candidate as a row of the link list: its distance from [portal] and no field count yet. */
private fun LinkCandidate.asRow(portal: Portal): DrumRow =
    DrumRow(id, name, Fmt.distance(GameScreens3.distanceMeters(LatLon(portal.lat, portal.lon), LatLon(lat, lon))), null)

/** Picks [candidate] in the link list (the untyped states of the list's action, see the DrumRow form). */
@Suppress("UNCHECKED_CAST")
fun LevelUtils.updateSelection(
    portal: Portal, game: GameViewModel, mode: LinkMode, candidates: ArrayList<Any?>, selectedState: MutableState<Any?>,
    expandedState: MutableState<Any?>, errorState: MutableState<Any?>, messageState: MutableState<Any?>,
    hintState: MutableState<Any?>, candidate: LinkCandidate, animate: Boolean,
) = updateSelection(
    portal, game, mode, candidates.mapNotNull { (it as? LinkCandidate)?.asRow(portal) ?: it as? DrumRow },
    selectedState as MutableState<Int?>, expandedState as MutableState<Int?>, errorState as MutableState<String?>,
    messageState as MutableState<String?>, hintState as MutableState<String?>, candidate.asRow(portal), animate,
)

/** Shows the planned link from [portal] to [candidate] on the map (the overlay draws the link anchor). */
fun LevelUtils.addLinkLine(game: GameViewModel, portal: Portal, candidate: LinkCandidate) =
    LinkPlanner.setLinkAnchor(game, portal, candidate.linkId)
