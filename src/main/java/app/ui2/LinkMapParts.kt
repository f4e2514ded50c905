package app.ui2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round

/** The map's portals as the link overlay reads them (id, name, level, position). */
typealias PortalEntry = Portal

/** The portal link mode starts from. */
typealias LinkOrigin = Portal

/** A row of link mode: the link check of one target, keyed by the target's id. */
typealias ViewModelFindLocationsEntry = LinkCheckRow

/** A point of a link's end, for projecting it onto the screen. */
typealias CachedChar = LatLon

/** The link mode rows by target id. */
val LinkMode.portalStates: Map<Int, LinkCheckRow> get() = rows.mapNotNull { (k, v) -> k.toIntOrNull()?.let { it to v } }.toMap()

/** What a link to the row's target would make: its field preview. */
val LinkCheckRow.fieldInfo: LinkPreview? get() = preview

/** The field mass a link would add. */
val LinkPreview.gain: Long? get() = mu

/** The player as the link overlay names it; [team] is the side. */
fun GameViewModel.currentAgent(): Profile? = currentPlayer()
val Profile.team: String get() = faction

/** Number formats of the map overlays. */
object Fmt {
    fun distance(meters: Double): String = Strings.formatDistance(meters)
    fun levelLabel(level: Int): String = Strings.shortLevelLabel(level)
    fun amount(value: Long): String = Messages.formatThousands(value)
}

/** The colours of the map's heads-up texts and panels, by theme. */
class HudPalette(val panel: Color, val text: Color, val outline: Color)

val HudLightPalette = HudPalette(Color(0xFFF4F6F8), Color(0xFF1B1F24), Color(0xFFC9CFD6))
val HudDarkPalette = HudPalette(Color(0xFF15181C), Color(0xFFE8EBEF), Color(0xFF3A3F47))

/** Whether the map's heads-up layer is drawn dark (the dark theme is on). */
val hudDark: Boolean get() = ThemeColors.currentTheme() === Theme.darkColors

fun hudColors(): HudPalette = if (hudDark) HudDarkPalette else HudLightPalette

/** Text of the heads-up layer (the same text as Theme.styledText). */
@Composable
fun HudText(text: String, size: Int, color: Color, bold: Boolean = false, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE, textAlign: TextAlign? = null) =
    Theme.styledText(text, size, color, bold, modifier, maxLines, textAlign)

/** The side colour of the link marker. */
enum class FactionTint(val key: String?) {
    FWD("enl"), REW("res"), NEUTRAL(null);

    val color: Color get() = Theme.accentColor(key)
}

/** How the link marker is drawn; only the active ring is used. */
enum class MarkerVariant { ACTIVE }

/** A portal held under the finger while picking a link target. */
data class DragTarget(val portalId: Int, val released: Boolean, val needsMove: Boolean)

/** A link target picked and waiting for the player to confirm. */
data class PendingLink(val portalId: Int)

/** The map's viewport at one moment, as the link overlay reads it (see OverlayConfig). */
typealias ViewportSnapshot = OverlayConfig

/** What the link overlay knows about a link from [origin] to [targetId]: link mode and its row. */
class LinkContext(val mode: LinkMode, val origin: Portal, val targetId: Int, val row: LinkCheckRow?, val model: GameViewModel)

/** Whether a link can be made: status 0 yes, 1 already linked, 2 no (with [reason]). */
class LinkVerdict(val status: Int, val reason: String)

@Suppress("UNUSED_PARAMETER")
fun buildLinkContext(mode: LinkMode, panState: Any?, model: GameViewModel, origin: Portal, targetId: Int): LinkContext =
    LinkContext(mode, origin, targetId, mode.rows[targetId.toString()], model)

fun evaluateLink(model: GameViewModel, entry: Portal, ctx: LinkContext): LinkVerdict {
    if (LinkPlanner.isLinked(model, ctx.origin, entry.id)) return LinkVerdict(1, LocalizedText.localize("связь уже есть", "already linked"))
    val row = ctx.row ?: return LinkVerdict(2, if (ctx.mode.checking) LocalizedText.localize("проверяем…", "checking…") else LocalizedText.localize("не проверено", "not checked"))
    if (row.ok) return LinkVerdict(0, "")
    val key = KeyInfo(entry.id, entry.name, entry.lat, entry.lon, 0, entry.faction, entry.level)
    return LinkVerdict(2, StampLinkChecker.linkStatusText(model, row, ctx.origin, key))
}

/** Metres from the origin portal to [entry]. */
fun distanceTo(origin: Portal, entry: Portal): Double =
    GameScreens3.distanceMeters(LatLon(origin.lat, origin.lon), LatLon(entry.lat, entry.lon))

/** The pulse of the link marker, 0 to 1 and back while [active]; 0 otherwise. */
@Composable
fun rememberPulseState(active: Boolean): State<Float> {
    if (!active) return remember { mutableFloatStateOf(0f) }
    val transition = rememberInfiniteTransition(label = "linkPulse")
    return transition.animateFloat(0f, 1f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse), label = "linkPulse")
}

/** The ring over the link origin, in the side's colour, growing with [pulse] while [active]. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun LinkPulseMarker(pulse: State<Float>, active: Boolean, modifier: Modifier, variant: MarkerVariant, tint: FactionTint) {
    if (!active) return
    val color = tint.color
    Canvas(modifier) {
        val r = size.minDimension / 2f
        drawCircle(color.copy(alpha = 0.25f * (1f - pulse.value)), r * (0.6f + 0.4f * pulse.value))
        drawCircle(color, r * 0.6f, style = Stroke(2f * density))
    }
}

/** A value the overlay derives from the viewport: kind 9 whether there is a start point, kind 10 the reachable ids. */
fun ViewportDerivedValue(kind: Int, anchorState: State<() -> ViewportSnapshot>): () -> Any? = {
    val snapshot = anchorState.value.invoke()
    if (kind == 9) snapshot.start != null else snapshot.reachable
}

/** Whether the reach label shows: there is a start point (kind 2, the only one). */
@Suppress("UNUSED_PARAMETER")
fun ViewportVisibility(anchorState: State<() -> ViewportSnapshot>, density: Float, kind: Int): () -> Any? = {
    anchorState.value.invoke().start != null
}

/**
 * Offsets from the start point: kind 0 the touch layer, [n] px up and left of it (anchorOffset);
 * kind 1 the reach label, 60 dp left of and 40 dp below it ([n] is the density).
 */
fun ViewportOffsetLambda(anchorState: MutableState<() -> ViewportSnapshot>, n: Float, kind: Int): Density.() -> IntOffset = {
    if (kind == 0) {
        LinkMapContent.anchorOffset(anchorState, n).round()
    } else {
        val s = anchorState.value.invoke().start ?: Offset.Zero
        Offset(s.x - 60 * n, s.y + 40 * n).round()
    }
}

/** The link marker's offset: the 44 dp marker centred on the start point (kind 2, the only one). */
@Suppress("UNUSED_PARAMETER")
fun DensityOffsetLambda(density: Float, kind: Int, anchorState: MutableState<() -> ViewportSnapshot>, nodeOffsets: MutableState<Int?>): Density.() -> IntOffset = {
    val s = anchorState.value.invoke().start ?: Offset.Zero
    Offset(s.x - 22 * density, s.y - 22 * density).round()
}

/** A 44 dp target centred on portal [portalId] on the screen. */
fun PortalOffsetLambda(anchorState: MutableState<() -> ViewportSnapshot>, density: Float, portalId: Int): Density.() -> IntOffset = {
    val p = anchorState.value.invoke().positions[portalId] ?: Offset.Zero
    Offset(p.x - 22 * density, p.y - 22 * density).round()
}

/** The map portal with a given id, or null (kinds 1 and 2: the gesture handler's and the pending panel's lookup). */
@Suppress("UNUSED_PARAMETER")
fun NodeListFunction(nodes: List<Portal>, kind: Int): (Int) -> Portal? = { id -> nodes.firstOrNull { it.id == id } }

/** The link context of a target id, for the pending panel (kind 2, the only one). */
@Suppress("UNUSED_PARAMETER")
fun LinkContextLambda(mode: LinkMode, panState: MutableState<*>, model: GameViewModel, origin: Portal, nodes: List<Portal>, kind: Int): (Int) -> LinkContext =
    { id -> buildLinkContext(mode, panState, model, origin, id) }

/**
 * Makes the link from [origin] to a target id: sends it and, once made, ends the pick (the drag
 * states go); a refusal is shown as a notice.
 */
@Suppress("UNUSED_PARAMETER")
class LinkCommitAction(
    val origin: Portal,
    val model: GameViewModel,
    val mode: LinkMode,
    val paths: ArrayList<*>,
    val panState: MutableState<*>,
    val nodeOffsets: MutableState<Int?>,
    val linkingFrom: MutableState<*>,
    val hoverTarget: MutableState<*>,
    val dropTarget: MutableState<*>,
) : (Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(targetId: Int) {
        model.viewModelScope.launch {
            val err = LinkPlanner.sendLinkRequest(model, origin, targetId, null)
            if (err == null) {
                for (s in listOf(linkingFrom, hoverTarget, dropTarget)) (s as MutableState<Any?>).value = null
                nodeOffsets.value = null
            } else {
                model.showNotice(describeRange(err) ?: model.errorMessage(err.code, null))
            }
        }
    }
}

/** What a screen reader says about a reachable portal ([description], [summary]); a click links to it. */
@Suppress("UNUSED_PARAMETER")
fun PortalSemantics(
    description: String, entry: Portal, origin: Portal, model: GameViewModel, mode: LinkMode, paths: ArrayList<*>,
    panState: MutableState<*>, nodeOffsets: MutableState<Int?>, linkingFrom: MutableState<*>, hoverTarget: MutableState<*>,
    dropTarget: MutableState<*>, view: View, summary: String,
): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = description
    stateDescription = summary
    onClick {
        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        LinkCommitAction(origin, model, mode, paths, panState, nodeOffsets, linkingFrom, hoverTarget, dropTarget).invoke(entry.id)
        true
    }
}

/** The panel of a picked target waiting for confirmation: its name and whether the link can be made. */
@Composable
fun PendingLinkPanel(pending: PendingLink, nodeMapper: (Int) -> Portal?, linkContext: (Int) -> LinkContext, color: Color) {
    val entry = nodeMapper(pending.portalId) ?: return
    val ctx = linkContext(entry.id)
    val verdict = evaluateLink(ctx.model, entry, ctx)
    Column(
        Modifier.padding(12.dp).background(hudColors().panel.copy(alpha = 0.92f), RoundedCornerShape(10.dp)).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        HudText(entry.name, 14, color, true, maxLines = 1)
        HudText(if (verdict.status == 0) LocalizedText.localize("можно связать", "can link") else verdict.reason, 12, hudColors().text, maxLines = 2)
    }
}

/**
 * The card next to the finger while a portal is held: its [name] and [level], why it can or can't
 * be linked, and the [instruction] before release. It keeps [topInset] / [bottomInset] dp from the
 * start point and is at most [maxHeight] px tall.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun DragHintCard(
    target: DragTarget, name: String, level: String, verdict: LinkVerdict, instruction: String?, color: Color,
    topInset: Float, bottomInset: Float, cardWidth: Float, maxHeight: Float, start: Offset?,
) {
    val density = LocalDensity.current.density
    val at = start ?: return
    Column(
        Modifier.offset { IntOffset((at.x - cardWidth / 2).toInt(), (at.y - (topInset + 64) * density).toInt().coerceAtLeast(0)) }
            .width((cardWidth / density).dp).heightIn(max = (maxHeight / density).dp)
            .background(hudColors().panel.copy(alpha = 0.92f), RoundedCornerShape(9.dp)).padding(6.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        HudText("$name · $level", 12, color, true, maxLines = 1)
        if (verdict.status != 0) HudText(verdict.reason, 11, hudColors().text, maxLines = 2)
        if (instruction != null) HudText(instruction, 11, hudColors().text, maxLines = 1)
    }
}

/**
 * The hint bubble over the chosen target ([nodeOffsets] holds its id): the id, the text (the
 * distance when the link can be made, else why not) and whether the link can be made; null without
 * a target or when the target is not on the map.
 */
@Suppress("UNUSED_PARAMETER")
fun LinkHintCalculation(
    nodeOffsets: MutableState<Int?>, pinOffsets: MutableState<*>, anchorState: MutableState<() -> ViewportSnapshot>,
    mode: State<LinkMode>, model: GameViewModel, origin: Portal,
): () -> Any? = hint@{
    val id = nodeOffsets.value ?: return@hint null
    val entry = model.tiles.firstOrNull { it.id == id } ?: return@hint null
    val verdict = evaluateLink(model, entry, buildLinkContext(mode.value, null, model, origin, id))
    val text = if (verdict.status == 0) Fmt.distance(distanceTo(origin, entry)) else verdict.reason
    Triple(id, text, verdict.status == 0)
}

/**
 * Places the hint bubble centred [spacing] px above portal [portalId], kept inside the canvas
 * ([tooltipState]) and above the bottom panel ([bottomInset] px); records the hint in [haptics].
 */
@Suppress("UNUSED_PARAMETER")
fun HintBubbleLayout(
    anchorState: MutableState<() -> ViewportSnapshot>, density: Float, spacing: Float, haptics: CacheMaps, portalId: Int,
    tooltipState: MutableState<androidx.compose.ui.geometry.Size>, bottomInset: MutableState<Float>,
): androidx.compose.ui.layout.MeasureScope.(androidx.compose.ui.layout.Measurable, androidx.compose.ui.unit.Constraints) -> androidx.compose.ui.layout.MeasureResult = { measurable, constraints ->
    val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
    haptics.activeHint = portalId
    val p = anchorState.value.invoke().positions[portalId] ?: Offset.Zero
    val canvas = tooltipState.value
    val x = (p.x - placeable.width / 2f).coerceIn(0f, maxOf(0f, canvas.width - placeable.width))
    val y = (p.y - spacing - placeable.height).coerceIn(0f, maxOf(0f, canvas.height - bottomInset.value - placeable.height))
    layout(placeable.width, placeable.height) { placeable.place(x.toInt(), y.toInt()) }
}
