@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui2

import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.asImageBitmap

// Joins for names the callers use for members that exist under other names, and
// small types and members they name that nobody declared.

/** An autofill node's bounding box under its field name (the node's second field). */
var AutofillNode.b: Rect?
    get() = boundingBox
    set(value) { boundingBox = value }

/** The bounds of [other] in this coordinate system (the compiled name of localBoundingBoxOf). */
fun LayoutCoordinates.a(other: LayoutCoordinates, clipBounds: Boolean): Rect = localBoundingBoxOf(other, clipBounds)

/** The callback run with a positioned value: the callbacks object itself. */
val PortalCallbacks.onPositioned: (Any?) -> Any? get() = this

/** What a confirm sends for: the insert card whose command the player confirmed (ActionHandler2 mode 0). */
typealias CostEntry = InsertCard

/** [ConfirmTask] with the status line held in an untyped state (the insert card's callback). */
@Suppress("UNCHECKED_CAST")
@JvmName("confirmTaskAnyStatus")
suspend fun ConfirmTask(
    viewModel: GameViewModel,
    nextCost: CostEntry,
    amount: Int,
    text: String,
    statusMessage: androidx.compose.runtime.MutableState<*>,
    pending: List<*>,
    dismiss: () -> Unit,
    isFetching: androidx.compose.runtime.MutableState<Boolean>,
): Unit = ConfirmTask(viewModel, nextCost, amount, text, statusMessage as androidx.compose.runtime.MutableState<String>, pending, dismiss, isFetching)

/** Picks [candidate] (a LinkCandidate) in the link list held in untyped states (ActionHandler2 mode 1). */
@Suppress("UNCHECKED_CAST")
fun LinkPlanner.updateSelection(
    portal: Portal, game: GameViewModel, mode: LinkMode, candidates: ArrayList<*>, selectedState: androidx.compose.runtime.MutableState<*>,
    expandedState: androidx.compose.runtime.MutableState<*>, errorState: androidx.compose.runtime.MutableState<*>,
    messageState: androidx.compose.runtime.MutableState<*>, hintState: androidx.compose.runtime.MutableState<*>,
    candidate: Any, animate: Boolean,
) = LevelUtils.updateSelection(
    portal, game, mode, candidates as ArrayList<Any?>, selectedState as androidx.compose.runtime.MutableState<Any?>,
    expandedState as androidx.compose.runtime.MutableState<Any?>, errorState as androidx.compose.runtime.MutableState<Any?>,
    messageState as androidx.compose.runtime.MutableState<Any?>, hintState as androidx.compose.runtime.MutableState<Any?>,
    candidate as LinkCandidate, animate,
)

/** A submission of the council's queue: its name, text, photo and votes ([CouncilSlot] draws the voting form). */
@androidx.compose.runtime.Composable
fun GameScreens4.Companion.ModSubContent(store: GameViewModel, sub: ModSub) {
    val p = Theme.currentPalette()
    androidx.compose.foundation.layout.Column(
        androidx.compose.ui.Modifier.fillMaxWidth()
            .background(p.card, androidx.compose.foundation.shape.RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
    ) {
        Theme.styledText(sub.name ?: "—", 14, p.text, true)
        sub.descr?.takeIf { it.isNotEmpty() }?.let { Theme.styledText(it, 12, p.textSecondary, false) }
        sub.photo_url?.let { url ->
            Theme.ImageLoader(if (url.startsWith("/")) EndpointRegistry.apiUrl + url else url, androidx.compose.ui.Modifier.fillMaxWidth().height(180.dp))
        }
        Theme.styledText("▲ ${sub.up}  ▼ ${sub.down}", 12, p.text, false)
    }
}

/**
 * Sends a feedback message to /v1/feedback: the fields of [FeedbackDraft.toJson] and [extra]
 * (further fields of the body).
 */
suspend fun ApiClient.submitFeedback(kind: String, text: String, images: List<String>, reqId: String, extra: Map<String, Any?>): org.json.JSONObject {
    val body = org.json.JSONObject()
        .put("req_id", reqId)
        .put("kind", kind)
        .put("text", text)
        .put("images", org.json.JSONArray(images))
    for ((k, v) in extra) body.put(k, v)
    return request("/v1/feedback", body)
}

/** How many items of a refused claim did not fit: what it needs beyond the free room. */
val ActionDetail.overflow: Int?
    get() {
        val n = need ?: return null
        val r = room ?: return null
        return maxOf(0, n - r)
    }

/** The offset the panel stands at now. */
fun currentOffset(offsetState: androidx.compose.runtime.MutableState<Float>): Float = offsetState.value

/** Closes the panel that was swiped away. */
fun hidePanel(viewModel: GameViewModel) = viewModel.dismissPanel()

/** [StateSetterLambda] over two states of one value type (a zoom and its pan). */
@Suppress("UNCHECKED_CAST")
fun StateSetterLambda(kind: Int, primary: androidx.compose.runtime.MutableState<*>, secondary: androidx.compose.runtime.MutableState<*>): StateSetterLambda =
    StateSetterLambda(kind, primary as androidx.compose.runtime.MutableState<Any?>, secondary as androidx.compose.runtime.MutableState<Any?>)

/** Runs the transform gesture detector with [onGesture] (centroid, pan, zoom, rotation). */
@Suppress("UNCHECKED_CAST")
suspend fun transformGestures(scope: androidx.compose.ui.input.pointer.PointerInputScope, onGesture: Function4<*, *, *, *, *>) =
    scope.detectTransformGestures(onGesture = onGesture as (androidx.compose.ui.geometry.Offset, androidx.compose.ui.geometry.Offset, Float, Float) -> Unit)

/** The player whose key cards are loaded now (the cache's player id). */
val KeyCardsCache.activeId: Int? get() = playerId

/** The count of key-card loads, as a state the card lists observe ([KeyCardsCache.files]). */
val KeyCardsCache.progress: androidx.compose.runtime.MutableIntState get() = KeyCardsProgress

private object KeyCardsProgress : androidx.compose.runtime.MutableIntState {
    override var intValue: Int
        get() = KeyCardsCache.files
        set(value) { KeyCardsCache.files = value }
    override var value: Int
        get() = intValue
        set(value) { intValue = value }
    override fun component1(): Int = intValue
    override fun component2(): (Int) -> Unit = { intValue = it }
}

/**
 * An insert card at [size] dp: its picture, or with [synth] (or no picture) the drawn face with
 * number and title; [active] frames it in the accent colour.
 */
@androidx.compose.runtime.Composable
fun InsertCardContent(card: InsertCard, size: Float, synth: Boolean, active: Boolean) {
    val url = card.image_url ?: card.thumb_url
    androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.size(size.dp)) {
        if (!synth && url != null) {
            Theme.ImageLoader(if (url.startsWith("/")) EndpointRegistry.apiUrl + url else url, androidx.compose.ui.Modifier.fillMaxSize())
        } else {
            val none = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Int?>(null) }
            InsertCardFace(card, size.dp, card.read == false, active, none)
        }
    }
}

/**
 * The overlay on the picked card: a tint of [chipColor] with a frame [alphaScale] px wide; a tap
 * dismisses it while [mid] (the card can be used) holds.
 */
@androidx.compose.runtime.Composable
fun ChipOverlay(chipColor: androidx.compose.ui.graphics.Color, mid: Boolean, alphaScale: Float, onDismiss: () -> Unit) {
    val density = androidx.compose.ui.platform.LocalDensity.current.density
    androidx.compose.foundation.layout.Box(
        androidx.compose.ui.Modifier.fillMaxSize()
            .background(chipColor.copy(alpha = 0.22f))
            .border((alphaScale / kotlin.math.max(1f, density) / 4f).dp, chipColor)
            .clickable(enabled = mid, onClick = onDismiss),
    )
}

/** A small badge text (the copy count of a card). */
@androidx.compose.runtime.Composable
fun BadgeText(text: String, fontSize: Float, color: androidx.compose.ui.graphics.Color, bold: Boolean, modifier: androidx.compose.ui.Modifier) =
    Theme.styledText(text, fontSize, color, bold, modifier, maxLines = 1)

/** Draws [key] in [color] (a Color's packed bits) with [draw], through the icon cache ([CloudScene.renderCached]). */
fun androidx.compose.ui.graphics.drawscope.DrawScope.renderCached(key: String, color: Long, draw: (Any?) -> Any?) =
    CloudScene.renderCached(this, key, color, draw)

/** The emblem at [center], [width] across, with its core grown by [amount] ([Numbers.drawEmblem]). */
fun GameComposables.Companion.drawEmblem(scope: androidx.compose.ui.graphics.drawscope.DrawScope, center: androidx.compose.ui.geometry.Offset, width: Float, amount: Float) =
    Numbers.drawEmblem(scope, center, width, amount)

/** An offset of [x] and [y] (the compiled name of the Offset(x, y) factory). */
fun OffsetUtil.d(x: Float, y: Float): androidx.compose.ui.geometry.Offset = androidx.compose.ui.geometry.Offset(x, y)

/** Shows [content] in a column ([spacing] dp apart) only while [visible] holds. */
@androidx.compose.runtime.Composable
fun ProgressGate(
    visible: Boolean,
    spacing: Int,
    horizontalAlignment: androidx.compose.ui.Alignment.Horizontal,
    content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit,
) {
    if (!visible) return
    androidx.compose.foundation.layout.Column(
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(spacing.dp),
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}

/** The picture [bmp] fitted into its box, or, while there is none, the empty-picture mark; [highlighted] tints it. */
@androidx.compose.runtime.Composable
fun BitmapPreview(bmp: android.graphics.Bitmap?, highlighted: Boolean) {
    val p = Theme.currentPalette()
    if (bmp != null) {
        val image = androidx.compose.runtime.remember(bmp) { bmp.asImageBitmap() }
        androidx.compose.foundation.Image(image, contentDescription = null, modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            contentScale = androidx.compose.ui.layout.ContentScale.Fit)
    } else {
        Theme.styledText(LocalizedText.localize("НЕТ ФОТО", "NO PHOTO"), 12, if (highlighted) p.accent else p.textSecondary, true)
    }
}

/** [icon] tinted [color], [size] across. */
@androidx.compose.runtime.Composable
fun TintIcon(icon: androidx.compose.ui.graphics.vector.ImageVector, color: androidx.compose.ui.graphics.Color, size: androidx.compose.ui.unit.Dp) =
    Theme.icon(icon, color, size)

/** [modifier] in a 1 dp frame of [accent] with the content 8 dp inside (a row of a list). */
fun framed(accent: androidx.compose.ui.graphics.Color, modifier: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier =
    modifier.border(1.dp, accent, androidx.compose.ui.graphics.RectangleShape).padding(8.dp)

/**
 * A spot's picture at [url] (the empty frame while there is none), with its level in the colour
 * of its side ([levelAndFaction]: level to faction) in the corner.
 */
@androidx.compose.runtime.Composable
fun PortalThumb(url: String?, modifier: androidx.compose.ui.Modifier, levelAndFaction: Pair<Int, String?>) {
    androidx.compose.foundation.layout.Box(modifier) {
        if (url != null) {
            Theme.ImageLoader(if (url.startsWith("/")) EndpointRegistry.apiUrl + url else url, androidx.compose.ui.Modifier.fillMaxSize())
        }
        Theme.styledText(
            Strings.shortLevelLabel(levelAndFaction.first), 10, Theme.accentColor(levelAndFaction.second), true,
            androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.BottomEnd)
                .background(ThemeColors.currentTheme().background.copy(alpha = 0.7f)).padding(horizontal = 2.dp),
        )
    }
}

/** The lamps standing on the spot (one entry per filled slot). */
val Portal.resonators: List<Resource> get() = res

/** The spot a location button opens in the map app: a key card's spot. */
typealias LocationTarget = KeyInfo

/** Opens [target]'s spot in the device's map app ([GameComposables.openLocation]); [item] is the card's item. */
@Suppress("UNUSED_PARAMETER")
fun ActionHelper.openLocation(viewModel: GameViewModel, target: LocationTarget, context: android.content.Context, item: ItemRef) =
    GameComposables.openLocation(viewModel, target, context, null)
