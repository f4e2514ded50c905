package app.ui2

import android.content.Context
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.launch
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.ContentCopy

// ---- GlyphSetStore: the player's own glyph sets (/v1/glyphs/mine) ----

/** An own set is keyed by the sha256 of its file. */
val UserPack.id: String get() = sha256

/** The context the store reads picked files with. */
val GlyphSetStore.ctx: Context get() = glyphApi.context

/** The bytes behind a picked document; null when it cannot be opened. */
fun Uri.readBytes(ctx: Context): ByteArray? = ctx.contentResolver.openInputStream(this)?.use { it.readBytes() }

/** A server notice about the sets: a text to show, else a code. */
class PackNotice(val text: String?, val code: String?)

/** What an upload reported: the file was known already, the set is approved, its warnings. */
class PackUpload(val alreadyOwned: Boolean?, val approved: Boolean?, val warnings: List<String>?)

/** The state the server returns after each own-set action. */
class UserPacksResponse(
    val sets: ArrayList<UserPack>?,
    val currentSet: String?,
    val canSelect: Boolean?,
    val activeSet: ActivePack?,
    val glyphs: JSONObject?,
    val notice: PackNotice?,
    val uploaded: PackUpload?,
)

/** One own set as the server describes it; null info when it does not know the set. */
class UserPackInfoResponse(val info: UserPack?)

private fun JSONObject.optStr(key: String): String? = if (isNull(key)) null else optString(key, "").ifEmpty { null }
private fun JSONObject.optBool(key: String): Boolean? = if (!has(key) || isNull(key)) null else optBoolean(key)
private fun JSONObject.optIntOrNull(key: String): Int? = if (!has(key) || isNull(key)) null else optInt(key)
private fun JSONObject.optDoubleOrNull(key: String): Double? = if (!has(key) || isNull(key)) null else optDouble(key).takeIf { !it.isNaN() }
private fun JSONArray?.toArrayList(): ArrayList<Any?>? = this?.let { a -> ArrayList((0 until a.length()).map { a.opt(it) }) }

/** A set from its JSON; null without a sha256. */
fun parseUserPack(o: JSONObject): UserPack? {
    val sha = o.optStr("sha256") ?: return null
    return UserPack(
        sha, o.optStr("name"), o.optStr("version"), o.optStr("author"), o.optIntOrNull("glyphs"),
        o.optIntOrNull("phrases"), o.optIntOrNull("size"), o.optStr("format"), o.optBool("allowed"),
        o.optStr("status"), o.optStr("reason"), o.optBool("selected"), o.optStr("preview"),
        o.optDoubleOrNull("uploaded_ts"), o.optJSONArray("warnings").toArrayList(), o.optBool("repeat"),
        o.optStr("grid"), o.optJSONArray("nodes").toArrayList(), o.optDoubleOrNull("snap_r"),
        o.optJSONArray("commands").toArrayList(),
    )
}

fun parseUserPacksResponse(o: JSONObject): UserPacksResponse {
    val sets = o.optJSONArray("sets")?.let { a ->
        ArrayList((0 until a.length()).mapNotNull { a.optJSONObject(it)?.let(::parseUserPack) })
    }
    val active = o.optJSONObject("active_set")?.let {
        ActivePack(it.optStr("sha256"), it.optBool("user"), it.optJSONArray("nodes").toArrayList(), it.optDoubleOrNull("snap_r"),
            it.optJSONArray("commands").toArrayList(), it.optStr("id"))
    }
    val notice = o.optJSONObject("notice")?.let { PackNotice(it.optStr("text"), it.optStr("code")) }
    val uploaded = o.optJSONObject("uploaded")?.let { u ->
        PackUpload(u.optBool("already_owned"), u.optBool("approved"),
            u.optJSONArray("warnings")?.let { w -> (0 until w.length()).map { w.optString(it) } })
    }
    return UserPacksResponse(sets, o.optStr("current_set"), o.optBool("can_select"), active,
        o.optJSONObject("glyphs"), notice, uploaded)
}

/** Runs one own-set call with the client and the session token, retried as a screen call. */
suspend fun <T> GameViewModel.sendRequestWithRetry(block: suspend (ApiClient, String?) -> T, enqueueOnFailure: Boolean): T =
    retryOnScreenCall({ block(ApiClient, Session.token()) }, enqueueOnFailure)

/** Posts an own-set [action] ("" only reloads) with [payload]. */
suspend fun ApiClient.glyphPacks(action: String, payload: JSONObject, bearer: String?): UserPacksResponse {
    val body = JSONObject(payload.toString())
    if (action.isNotEmpty()) body.put("action", action)
    return parseUserPacksResponse(request("/v1/glyphs/mine", body, token = bearer))
}

/** Asks for one own set by its sha256. */
suspend fun ApiClient.glyphPack(sha256: String, bearer: String?): UserPackInfoResponse {
    val reply = request("/v1/glyphs/mine/get", JSONObject().put("sha256", sha256), token = bearer)
    return UserPackInfoResponse(reply.optJSONObject("info")?.let(::parseUserPack))
}

/** A set is approved when the server allows it or marks it approved; the sha must match. */
fun GlyphManager.isApproved(sha256: String, info: UserPack): Boolean =
    info.sha256.equals(sha256, ignoreCase = true) && (info.allowed == true || info.status == "approved")

/** Applies the own-set state the server returned to the glyph manager. */
object GlyphSync {
    /** The server sent the glyphs of the set in use: keep them and use that set. */
    fun applyPack(viewModel: GameViewModel, glyphs: JSONObject) {
        val sha = glyphs.optString("sha256", "")
        if (sha.isNotEmpty() && GlyphManager.saveOwnGlyphSet(sha, glyphs)) {
            GlyphManager.selectGlyphSet("own:$sha")
        } else {
            viewModel.log("glyphs/mine: pack without a valid set")
        }
    }

    /**
     * Uses the current own set while switching is allowed and it is in the list and kept on the
     * device; otherwise the server's active set, else the stored server choice.
     */
    fun applySelection(viewModel: GameViewModel, current: String?, canSelect: Boolean, sets: List<UserPack>, active: String?) {
        if (current != null && canSelect && sets.any { it.sha256.equals(current, ignoreCase = true) } &&
            GlyphManager.getOwnGlyphSets().keys.any { it.equals(current, ignoreCase = true) }
        ) {
            GlyphManager.selectGlyphSet("own:$current")
            return
        }
        val fallback = active ?: GlyphManager.getSelectedGlyphSetId() ?: return
        GlyphManager.selectGlyphSet(fallback)
    }
}

/** A notice from the server: a glyph-pack code gets its text; any other text is shown as it is, with the set's name. */
fun Messages.noticeMessage(text: String, setCode: String): String = when {
    text.startsWith("glyph_pack_") -> glyphPackError(text)
    setCode.isEmpty() -> text
    else -> "$text ($setCode)"
}

/** The text for a glyph-pack error code; a missing code gives the generic text. */
fun Messages.errorMessage(code: String?): String = glyphPackError(code)

// ---- CodeResolver / DelayedStateJob: a picked item code waiting to be routed ----

/** The item group of an item code (GameScreens3.findByCode). */
fun categoryOf(code: String): ItemGroup = GameScreens3.findByCode(code)

/** The item groups under the name CodeResolver uses. */
object CodeCategory {
    /** The group whose codes end in a rarity (_c, _r, _vr): the gizmos. */
    val TIERED: ItemGroup get() = ItemGroup.gizmoGroup
}

/** The container a picked code goes into (null: the backpack). */
val CodeEntry.payload: Int? get() = box

/** A code entry handed over from a screen: the [path] it came from and the picked [item], if any. */
class PendingCode(val path: String?, val item: CodeEntry?)

/** Where DelayedStateJob reads the pending code from. */
class TickerSource(val state: androidx.compose.runtime.MutableState<PendingCode?>)

// ---- DeleteOrRunAction: the mission draft's steps as items ----

/** The draft's steps, as the step list calls them. */
val MissionDraft.items: List<Any> get() = steps

/** The draft with other steps. */
fun MissionDraft.copy(items: List<Any>): MissionDraft = copy(steps = items)

/** The mission draft being written. */
fun GameViewModel.currentDraft(): MissionDraft = draftState.value
fun GameViewModel.updateDraft(draft: MissionDraft) = setSettings(draft)

/** GameScreens4's form of [GameViewModel.maybeAutoSave]. */
fun GameScreens4.Companion.maybeAutoSave(viewModel: GameViewModel) = viewModel.maybeAutoSave()

// ---- ElapsedTimer: haptic feedback under the names it uses ----
typealias FeedbackManager = Haptics
typealias FeedbackPriority = LabelKind
typealias FeedbackPulse = TiltSegmentEnd

// ---- EventStreamCollector: the stream's path and revision ----

/** The stream path the token answer gave (default `/v1/stream`). */
val StreamSession.path: String get() = streamPath

/** The last revision seen on the stream; sent again when reconnecting. */
val StreamSession.lastRevision: Int? get() = revision

/**
 * Holds the stream open with [token] until it ends (StreamSession.resolveStatus): CLOSED when the
 * server ended it, DROPPED otherwise; HTTP failures reach the caller. [onCall] gets the
 * connection once it was made, so the caller can tell it from a newer one.
 */
suspend fun kotlinx.coroutines.CoroutineScope.listenStream(token: String, g: GameViewModel, onCall: (okhttp3.Call) -> Unit): StreamEndReason {
    val callRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
    try {
        return EventStreamCollector(token, callRef, g).collect(this) as? StreamEndReason ?: StreamEndReason.DROPPED
    } finally {
        (callRef.element as? okhttp3.Call)?.let(onCall)
    }
}

// ---- DataRefresher: the turn clock ----

/** Told of the move to the next turn: the turn before and the new one. */
typealias BoardActionHandler = (TurnState, TurnState) -> Unit

/** When the next turn starts: the end of this one (epoch seconds). */
val TurnState.next: Double get() = end

/** Whether the app is in front, so a turn change may be announced. */
object AppHolder {
    val active: Boolean get() = AppContext.isForeground
}

// ---- DrawDispatch: cached icon drawing and the cassette symbol ----

/** Draws map-side icons by key; [layoutCache] keeps the computed layouts by key. */
object CloudScene {
    val layoutCache = HashMap<String, Any?>()

    /** Draws [key] in [color] (a Color's packed bits) with [draw], as [RgbF.renderCached]. */
    fun renderCached(scope: androidx.compose.ui.graphics.drawscope.DrawScope, key: String, color: Long, draw: (Any?) -> Any?) =
        RgbF.renderCached(scope, key, androidx.compose.ui.graphics.Color(color.toULong()), draw)
}

/**
 * The cassette icon in [color] (a Color's packed bits): a rounded body with a window and two reels.
 */
fun GameScreens3.drawSymbol(scope: androidx.compose.ui.graphics.drawscope.DrawScope, color: Long) {
    val c = androidx.compose.ui.graphics.Color(color.toULong())
    val w = scope.size.width
    val h = scope.size.height
    val s = minOf(w, h)
    val stroke = androidx.compose.ui.graphics.drawscope.Stroke(s * 0.07f)
    val bodyW = s * 0.9f
    val bodyH = s * 0.6f
    val left = (w - bodyW) / 2f
    val top = (h - bodyH) / 2f
    scope.drawRoundRect(c, androidx.compose.ui.geometry.Offset(left, top), androidx.compose.ui.geometry.Size(bodyW, bodyH),
        androidx.compose.ui.geometry.CornerRadius(s * 0.08f), style = stroke)
    val reelY = top + bodyH * 0.45f
    val reelR = s * 0.09f
    scope.drawCircle(c, reelR, androidx.compose.ui.geometry.Offset(w / 2f - bodyW * 0.22f, reelY), style = stroke)
    scope.drawCircle(c, reelR, androidx.compose.ui.geometry.Offset(w / 2f + bodyW * 0.22f, reelY), style = stroke)
    scope.drawLine(c, androidx.compose.ui.geometry.Offset(left + bodyW * 0.2f, top + bodyH * 0.82f),
        androidx.compose.ui.geometry.Offset(left + bodyW * 0.8f, top + bodyH * 0.82f), s * 0.06f)
}

// ---- CycleStatsScreens.hasNoExtras: what can be open over the map ----

/** The pile whose item list is open. */
fun GameViewModel.getItemList(): Pile? = selectedPile.value
/** A target choice waiting for the player. */
fun GameViewModel.getPendingAction(): TargetChooser? = chooserState.value
/** The bottom sheet open now. */
fun GameViewModel.getOpenSheet(): Any? = activeSheet()
/** The help or FAQ overlay open now. */
fun GameViewModel.getActiveOverlay(): Any? = getHelpMode() ?: faqState.value
/** The result popup shown now. */
fun GameViewModel.getPopup(): String? = getShowResultPopup()

// ---- GlyphResult.toString: the tail of a built text ----
object BuilderText {
    /** Appends [value] and [end] to [builder] and returns the whole text. */
    fun c(builder: StringBuilder, value: Any?, end: String): String = builder.append(value).append(end).toString()

    // The same step under the names the Java toString methods call it by (static for Java).
    @JvmStatic fun appendInt(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun appendIntAndBuild(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun appendIntAndSuffix(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun appendWithSuffix(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun appendAndClose(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun append(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun finish(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
    @JvmStatic fun b(builder: StringBuilder, value: Any?, end: String): String = c(builder, value, end)
}

// ---- ConfigProvider: the minimap's satellite switch as a state ----

/** The minimap's satellite layer switch ([MinimapRepository.satellite]) as a state to write. */
val MinimapRepository.infoState: androidx.compose.runtime.MutableState<Boolean>
    get() = object : androidx.compose.runtime.MutableState<Boolean> {
        override var value: Boolean
            get() = satellite
            set(v) { satellite = v }
        override fun component1(): Boolean = value
        override fun component2(): (Boolean) -> Unit = { value = it }
    }

// ---- GameMenuButtons: shared texts, palette and font ----

/** The button under an action card, which closes it (GameStrings.actionLabel). */
fun Strings.actionLabel(): String = GameStrings.actionLabel()

/** The palette of the theme in use. */
val defaultPalette get() = ThemeColors.currentTheme()

/** The app's fonts: the bundled display family. */
object AppFonts {
    val display: androidx.compose.ui.text.font.FontFamily get() = TypefaceCache.FONT_FAMILY
}

/** A radial gradient through colors given as packed Color bits. */
fun androidx.compose.ui.graphics.Brush.Companion.radialGradient(colors: List<Long>, center: androidx.compose.ui.geometry.Offset, radius: Float): androidx.compose.ui.graphics.Brush =
    radialGradient(colors.map { androidx.compose.ui.graphics.Color(it.toULong()) }, center, radius)

/** This offset moved by an offset given as its packed bits (x in the high 32 bits, y in the low). */
operator fun androidx.compose.ui.geometry.Offset.plus(packed: Long): androidx.compose.ui.geometry.Offset =
    androidx.compose.ui.geometry.Offset(x + Float.fromBits((packed ushr 32).toInt()), y + Float.fromBits(packed.toInt()))

/** A location request and when it was made (epoch ms); null before it was sent. */
class LocationRequest2(val timestamp: Long?)

/** The location side's copy of the level energy costs. */
object LocationTracking {
    val levelEnergyCosts: DoubleArray get() = GameViewModel.levelEnergyCosts
}

/** A sample taken at [time] (System.nanoTime) that stays valid for [value] seconds. */
class TimedSample(var time: Long, val value: Double)

// ---- DashedRingDrawer, DrawGauge: crop bounds and palette names ----

/** The part of a [width]×[height] picture that this crop shows (GameScreens.toBounds). */
fun CropFrame.toBounds(width: Int, height: Int): androidx.compose.ui.geometry.Rect = GameScreens.toBounds(this, width, height)

/** The colors of the theme in use, under the names the drawers use. */
object ColorRes {
    val palette: Theme.ColorPalette get() = ThemeColors.currentTheme()
}

object Col {
    /** The fill behind a gauge: the card color. */
    val surfaceVar: androidx.compose.ui.graphics.Color get() = ThemeColors.currentTheme().card
    fun currentTheme(): Theme.ColorPalette = ThemeColors.currentTheme()
}

/** The frame drawn around a picture: the theme's stroke color. */
val Theme.ColorPalette.frameColor: androidx.compose.ui.graphics.Color get() = stroke

/** Thin lines inside a drawing: the secondary text color. */
val Theme.ColorPalette.lineColor: androidx.compose.ui.graphics.Color get() = textSecondary

/** The outline of [bounds] inset by [inset], with corners cut at 45° by [corner]. */
fun createBorderPath(bounds: androidx.compose.ui.geometry.Rect, inset: Float, corner: Float): androidx.compose.ui.graphics.Path =
    androidx.compose.ui.graphics.Path().apply {
        val l = bounds.left + inset
        val t = bounds.top + inset
        val r = bounds.right - inset
        val b = bounds.bottom - inset
        moveTo(l + corner, t)
        lineTo(r - corner, t)
        lineTo(r, t + corner)
        lineTo(r, b - corner)
        lineTo(r - corner, b)
        lineTo(l + corner, b)
        lineTo(l, b - corner)
        lineTo(l, t + corner)
        close()
    }

// ---- DrawModifier: recording the content into a layer ----

/** Draws [scope]'s content into whatever scope records it; [kind] tells the call sites apart. */
fun RecordAction(scope: androidx.compose.ui.graphics.drawscope.ContentDrawScope, kind: Int): androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit =
    { scope.drawContent() }

// ---- DragDetector: the press animation of a draggable tile ----

/** Shrinks the tile a little while it is pressed. */
suspend fun pressIn(scale: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    scale.animateTo(0.94f, androidx.compose.animation.core.tween(90))
}

/** Springs the tile back after the press was given up. */
suspend fun cancelPress(scale: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    scale.animateTo(1f, androidx.compose.animation.core.spring())
}

/** Springs the tile back after a tap. */
suspend fun releasePress(scale: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    scale.animateTo(1f, androidx.compose.animation.core.spring(dampingRatio = 0.5f))
}

/** A short flash (up to 1 and back to 0) on a disabled tile. */
suspend fun flash(alpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    alpha.snapTo(1f)
    alpha.animateTo(0f, androidx.compose.animation.core.tween(350))
}

/**
 * After a long press (450 ms) the tile starts dragging: [dragging] is set, [state] gets the drag
 * start, the [onDragStart] callback runs and the tile springs back to full size.
 */
suspend fun longPressTimer(
    dragging: androidx.compose.runtime.MutableState<Boolean>,
    state: androidx.compose.runtime.MutableState<Any?>,
    onDragStart: androidx.compose.runtime.MutableState<Any?>,
    scope: kotlinx.coroutines.CoroutineScope,
    scale: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    kotlinx.coroutines.delay(450L)
    dragging.value = true
    state.value = android.os.SystemClock.uptimeMillis()
    Haptics.performLongPress()
    @Suppress("UNCHECKED_CAST")
    (onDragStart.value as? () -> Unit)?.invoke()
    scope.launch { scale.animateTo(1f, androidx.compose.animation.core.spring()) }
}

// ---- EffectSpawner: a map effect ----

/**
 * One map effect of [kind] at ([x], [y]) with [strength] and [color] (packed Color bits), started
 * at [startMs] (epoch ms) and [uptimeMs] (uptime), with an optional [label] and [size].
 */
data class Pulse(
    val startMs: Long, val x: Double, val y: Double, val strength: Double, val color: Long,
    val kind: EffectKind, val uptimeMs: Long, val label: String, val size: Float,
) {
    /** When the effect started, on the uptime clock. */
    val startTime: Long get() = uptimeMs
}

// ---- DeviceStats: dropped frames ----

/** Frames over 33 ms in the current sampling window. */
val PerfStats.cachedCount: Int get() = countOver33

/** Their share of the frames counted, in percent. */
val PerfStats.cachedValue: Double get() = if (frameCount > 0) countOver33 * 100.0 / frameCount else 0.0

// ---- FieldClosedCoroutine, FieldInfoCard, FieldTextContent: a link that closed fields ----

/** The link moment under the names the field screens use. */
typealias FieldData = LinkMoment
typealias BlobGeo = LinkMoment

/** Shows [text] for [delayMs] in the accent color (the field summary after a link). */
fun GameViewModel.Companion.notifyAfterDelay(game: GameViewModel, text: String, delayMs: Long) =
    game.recordPlace(text, ThemeColors.currentTheme().accent, delayMs)

/** The accent to use when a text brings no accent of its own. */
val Theme.ColorPalette.accentFallback: androidx.compose.ui.graphics.Color get() = accent

/** [Theme.styledText] for a text that may be missing: nothing missing shows as empty. */
@androidx.compose.runtime.Composable
fun Theme.styledText(
    text: String?,
    size: Number,
    color: androidx.compose.ui.graphics.Color,
    bold: Boolean = false,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: androidx.compose.ui.text.style.TextAlign? = null,
    letterSpacing: Float = 0f,
    extraBold: Boolean = false,
) = styledText(text ?: "", size, color, bold, modifier, maxLines, textAlign, letterSpacing, extraBold)

// ---- FieldPanelContent: counts on the spot panel ----

/** A label with its count after it ("STAMPS · 3"). */
fun Strings.withCount(count: Int, label: String): String = countLabel(count, label)

/** Text drawn on the highlight color: the background color. */
val Theme.ColorPalette.onHighlight: androidx.compose.ui.graphics.Color get() = background

object Badges {
    /** [count] large in an accent ring of [size]. */
    @androidx.compose.runtime.Composable
    fun numberBadge(count: Int, size: androidx.compose.ui.unit.Dp) {
        val accent = ThemeColors.currentTheme().accent
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier.size(size)
                .border(2.dp, accent, androidx.compose.foundation.shape.CircleShape),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            Theme.styledText(count.toString(), size.value * 0.4f, accent, true, maxLines = 1)
        }
    }
}

// ---- GameStatsLoader: the player's stats (/v1/me/stats) ----

/** Fetches the signed-in player's stats; [kind] tells the call sites apart. */
class StatsFetcher(private val kind: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.request("/v1/me/stats", JSONObject())
}

private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { opt(it) }

/** The stats answer: the raw numbers and labels, the medals, the next level and the catalog version. */
fun parseProfile(json: JSONObject): StatsResponse {
    val base = ProfileStore.parseStats(json)
    return StatsResponse(
        json.optString("nonce", ""),
        json.optJSONObject("stats")?.toMap() ?: emptyMap<String, Any?>(),
        base.medals,
        json.optJSONObject("labels")?.toMap(),
        base.nextLevel,
        json.optJSONArray("missions").toArrayList(),
        json.optStr("medals_version"),
    )
}

/** The medal catalog version the stats were made with. */
val StatsResponse.medalsVersion: String? get() = medals_version

/** Keeps [raw] as the cached answer of [kind] for [playerId], with the time it was stored. */
fun CachedPlayerRawLoader(kind: String, playerId: Int, raw: JSONObject) {
    runCatching {
        val entry = JSONObject().put("player", playerId).put("at", System.currentTimeMillis()).put("raw", raw)
        IntegrityHelper.cacheFileFor(kind).writeText(entry.toString())
    }
}

// ---- fixPollLoop: the view model as the location and sync tracker ----

typealias Tracker = GameViewModel

/** How long the loop waits between syncs. */
val GameViewModel.timeoutMs: Long get() = 30_000L

/** Syncs now; a failure is only logged. */
suspend fun GameViewModel.refreshState() = refresh(false)

// ---- DualModeRequest: the two player report forms ----

/** Runs a report send as a screen call. */
suspend fun GameViewModel.retryOnScreenCall(call: SendReportCoroutine, enqueueOnFailure: Boolean) =
    retryOnScreenCall({ call.run() }, enqueueOnFailure)

/** The call sign form's send: the chosen category as the kind and the player's words. */
class SendReportCoroutine2(private val tx: PlayerRef, private val category: String, private val text: String) {
    suspend fun run() {
        ApiClient.sendReport(tx.id, category, text)
    }
}

suspend fun GameViewModel.retryOnScreenCall(call: SendReportCoroutine2, enqueueOnFailure: Boolean) =
    retryOnScreenCall({ call.run() }, enqueueOnFailure)

// ---- ComposableContent: the empty backpack ----

/** An empty list: [icon] over [message], centred; compiled call form. */
fun emptyState(
    message: String,
    modifier: androidx.compose.ui.Modifier,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    defaults: Int,
) = composeWith(composer) {
    androidx.compose.foundation.layout.Column(
        modifier.fillMaxWidth().padding(vertical = 32.dp),
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp),
    ) {
        Theme.icon(icon, ThemeColors.currentTheme().textSecondary, 40.dp)
        Theme.styledText(message, 13, ThemeColors.currentTheme().textSecondary, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
    }
}

// ---- GlyphDrawSequence: showing the glyphs one after another ----

/** The frame clock now (ms), kept in [clock]; [remaining] is left as it is. */
suspend fun GameScreens3.remainingTime(remaining: androidx.compose.runtime.MutableState<Any?>, clock: androidx.compose.runtime.MutableLongState): Long {
    val now = androidx.compose.runtime.withFrameMillis { it }
    clock.longValue = now
    return now
}

/**
 * Shows the current glyph for [durationMs], frame by frame, with the time left in [remaining].
 * True once the time ran out; false when [gate] moved meanwhile (the showing was interrupted and
 * starts again).
 */
suspend fun GameScreens3.pollUntilExpired(
    gate: androidx.compose.runtime.MutableIntState,
    clock: androidx.compose.runtime.MutableLongState,
    remaining: androidx.compose.runtime.MutableState<Any?>,
    durationMs: Long,
): Boolean {
    val startGate = gate.intValue
    val start = remainingTime(remaining, clock)
    while (true) {
        val now = remainingTime(remaining, clock)
        if (gate.intValue != startGate) return false
        remaining.value = (durationMs - (now - start)).coerceAtLeast(0L)
        if (now - start >= durationMs) return true
    }
}

/** Starts the drawing phase after the glyphs were shown. */
fun GameScreens3.setupGlyph(pendingDraw: androidx.compose.runtime.MutableIntState) {
    pendingDraw.intValue = pendingDraw.intValue + 1
}

// ---- GameScreens2: the types of its panels ----

/** One entry of an expandable panel: its [title] and the [body] shown when it is open. */
data class PanelItem(val title: String, val body: String)

/** The Android permissions the app asks for, as the settings list shows them. */
class PermissionList(val permissions: List<String>)

/** A picture credit: the author's [text] and the [url] it links to. */
data class Credit(val text: String, val url: String) {
    override fun toString(): String = text
}

// ---- FieldClosedCoroutine: when the field summary is shown ----

/**
 * Seconds until the closed fields have played on the map (GlowEffectDrawer): the first field
 * starts after 0.5 s, each next one 0.45 s later (at most three), and settles in 2 s; a plate
 * adds one second for its hint.
 */
fun GameScreens3.computeDelayFactor(count: Int, plate: Boolean): Double =
    0.5 + 0.45 * (count.coerceAtLeast(1) - 1).coerceAtMost(2) + 2.0 + (if (plate) 1.0 else 0.0)

// ---- HiddenPlayerState, FetchNameStateRoutine: other players ----

/** Hides ([hide]) or shows again player [playerId]: null when done, else the text to show. */
suspend fun GameScreens3.hidePlayer(viewModel: GameViewModel, playerId: Int, hide: Boolean): String? =
    accountCall(viewModel, "player/hide") {
        ApiClient.request("/v1/player/hide", JSONObject().put("id", playerId).put("hidden", hide))
    }

/** The call sign (else the name) of player [playerId]; null when it could not be loaded. */
suspend fun GameViewModel.fetchName(playerId: Int, enqueueOnFailure: Boolean): String? = try {
    val reply = retryOnScreenCall({ ApiClient.request("/v1/player", JSONObject().put("id", playerId)) }, enqueueOnFailure)
    reply.optJSONObject("player")?.let { it.optStr("nick") ?: it.optStr("name") }
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    logMessage("player: ${GameViewModel.describeError(e)}")
    null
}

// ---- GlyphFileLoader: a picked glyph set file ----

/** Checks a picked file as a glyph set and keeps it as an own set under its sha256. */
class GlyphValidator(private val bytes: ByteArray) {
    /** True when the file is a JSON glyph set and was kept; false otherwise. */
    fun read(): Boolean {
        val text = runCatching { Charsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString() }.getOrNull() ?: return false
        val obj = runCatching { JSONObject(text) }.getOrNull() ?: return false
        return GlyphManager.saveOwnGlyphSet(GlyphManager.sha256Hex(bytes), obj)
    }
}

// ---- HackStatusContent, ForEchoButton: icons and colors ----

/** Icons built on first use. */
object LazyFactory {
    /** Copy to the clipboard. */
    fun copyIcon(): androidx.compose.ui.graphics.vector.ImageVector = androidx.compose.material.icons.Icons.Filled.ContentCopy
}

/** The color of Echo (the player's energy): the bright accent. */
val Theme.ColorPalette.echoColor: androidx.compose.ui.graphics.Color get() = accentBright

// ---- delayedResetAction: a long press ----

/**
 * Waits for the pointer that went [down] to lift: true when it lifted within [slop] of where it
 * went down, false when it moved further first.
 */
suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.awaitReleaseWithinSlop(
    down: androidx.compose.ui.input.pointer.PointerInputChange,
    slop: Float,
): Boolean {
    while (true) {
        val event = awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Initial)
        val change = event.changes.firstOrNull { it.id == down.id } ?: return true
        if (!change.pressed) return true
        if ((change.position - down.position).getDistance() > slop) return false
    }
}

// ---- HintListContent: the history of the copies of an insert card ----

/** The history of one copy of an insert card, under the names the list uses. */
internal typealias FoundReport = InsertCopyHistory

/** Who found the copy. */
internal val InsertCopyHistory.finder: InsertWho? get() = foundBy
/** The spot it was found at. */
internal val InsertCopyHistory.place: InsertWho? get() = foundPortal
/** How many times it changed hands. */
internal val InsertCopyHistory.handCount: Int? get() = hands
/** Its moves, oldest first. */
internal val InsertCopyHistory.transfers: List<InsertCopyMove> get() = moves

/** Opens or closes the moves of the copy at [index]. */
class ToggleExpandedAction(
    private val expanded: Boolean,
    private val expandedSet: androidx.compose.runtime.snapshots.SnapshotStateList<Any?>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        if (expanded) expandedSet.remove(index) else expandedSet.add(index)
    }
}

/** The open/closed mark after the moves chip, in [color] (packed Color bits). */
@androidx.compose.runtime.Composable
internal fun TransferChipContent(report: InsertCopyHistory, color: Long, expanded: Boolean) {
    Theme.styledText(if (expanded) "▾" else "▸", 12, androidx.compose.ui.graphics.Color(color.toULong()), true)
}

/** The moves of a copy, one line each (ScreenContent2 kind 0). */
@androidx.compose.runtime.Composable
internal fun TransferList(report: InsertCopyHistory) {
    ScreenContent2(0, report).invoke(null, androidx.compose.runtime.currentComposer, 0)
}

/** A chip with [trailing] content after it. */
@androidx.compose.runtime.Composable
fun Theme.chip(text: String, onClick: () -> Unit, trailing: @androidx.compose.runtime.Composable () -> Unit) {
    androidx.compose.foundation.layout.Row(
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
    ) {
        chip(text, onClick = onClick)
        trailing()
    }
}

// ---- CodeRowContent: an item card of a code row ----

/** An item's badge: its short label in a ring of its color, [size] dp. */
@androidx.compose.runtime.Composable
fun ItemIcon(item: ItemInfo, size: Int) {
    androidx.compose.foundation.layout.Box(
        androidx.compose.ui.Modifier.size(size.dp)
            .border(1.5.dp, item.color, androidx.compose.foundation.shape.CircleShape),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        Theme.styledText(Strings.itemLabel(item.code), size * 0.28f, item.color, true, maxLines = 1)
    }
}

/** The pick mark of a card: a filled accent circle with a tick when [selected], an empty ring otherwise. */
@androidx.compose.runtime.Composable
fun SelectionMark(selected: Boolean, modifier: androidx.compose.ui.Modifier) {
    val accent = ThemeColors.currentTheme().accent
    androidx.compose.foundation.layout.Box(
        modifier.size(18.dp)
            .then(if (selected) androidx.compose.ui.Modifier.background(accent, androidx.compose.foundation.shape.CircleShape) else androidx.compose.ui.Modifier)
            .border(1.5.dp, accent, androidx.compose.foundation.shape.CircleShape),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        if (selected) Theme.styledText("✓", 11, ThemeColors.currentTheme().background, true)
    }
}

// ---- DispatchFunction: compiled call forms ----

/** [TapeScreens.drawCassette] in the compiled call form. */
fun drawCassette(
    kind: String, startedAt: Long?, armAt: Long?, rewind: Boolean, modifier: androidx.compose.ui.Modifier,
    composer: androidx.compose.runtime.Composer, changed: Int,
) = composeWith(composer) { TapeScreens.drawCassette(kind, startedAt, armAt, rewind, modifier) }

/** Picks or unpicks [key] ([GameScreens.toggleSelection]) and clears the pending request. */
@Suppress("UNCHECKED_CAST")
fun toggleSelectionAndReset(
    keys: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    items: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    pending: androidx.compose.runtime.MutableState<Any?>,
    key: String,
) {
    GameScreens.toggleSelection(
        keys as androidx.compose.runtime.snapshots.SnapshotStateMap<String, Any?>,
        items as androidx.compose.runtime.snapshots.SnapshotStateMap<String, Any?>,
        key,
    )
    pending.value = null
}

// ---- CollectEventsContinuation: a pointer scope's events ----

/** The pointer input scope under the name the gesture helpers use. */
typealias AuthUpdates = androidx.compose.ui.input.pointer.PointerInputScope

/** Runs [watcher] over the pointer events of one gesture (the scope goes to it as a parameter). */
@Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
suspend fun androidx.compose.ui.input.pointer.PointerInputScope.collect(watcher: SettleWatcher) =
    awaitPointerEventScope { watcher.watch(this) }

// ---- HighlightDrawer, GlowContent ----

/** A stamp row of the link list, as the row highlight names it. */
typealias RowItem = DrumRow

/** A ring gauge of [size] dp: [percent] (0..100) of the ring in [color] over a faint [trackColor] ring. */
@androidx.compose.runtime.Composable
fun PercentIndicator(percent: Int, color: androidx.compose.ui.graphics.Color, trackColor: androidx.compose.ui.graphics.Color, size: Int) {
    androidx.compose.foundation.Canvas(androidx.compose.ui.Modifier.size(size.dp)) {
        val stroke = androidx.compose.ui.graphics.drawscope.Stroke(this.size.minDimension * 0.14f)
        val inset = stroke.width / 2f
        val arcSize = androidx.compose.ui.geometry.Size(this.size.width - stroke.width, this.size.height - stroke.width)
        val topLeft = androidx.compose.ui.geometry.Offset(inset, inset)
        drawArc(trackColor.copy(alpha = 0.25f), 0f, 360f, false, topLeft, arcSize, style = stroke)
        drawArc(color, -90f, 360f * percent.coerceIn(0, 100) / 100f, false, topLeft, arcSize, style = stroke)
    }
}

// ---- GameScreens2.OpenFullScreenMapButton ----

/** Opens [point] ("lat,lon") in the device's map app at [zoom]; nothing happens when no app takes it. */
fun GameComposables.Companion.openMapLocation(point: String, zoom: Float) {
    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("geo:$point?z=${zoom.toInt()}"))
        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    runCatching { AppContext.get().startActivity(intent) }
}
