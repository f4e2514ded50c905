package app.ui2

import android.os.SystemClock
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

// The selected spot's card (its owner, level, lamps and hack status) and its actions, joined to the actions' own
// code (SendStatusLambda mode 1, BackfireSendAction with the level chooser, LinkStatusContent, LinkListContent, MapCallbacks2's
// fire, putOn, RewriteCoroutine, showPickupList); the chooser of a tap on a spot and a pile together.

/** The actions on [portal]: hack, deploy, recharge (here and remote), fire, gizmo, tape, and the piles near it. */
@Composable
internal fun spotActions(viewModel: GameViewModel, portal: Portal, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val clock = remember { mutableLongStateOf(SystemClock.elapsedRealtime() - 1000L) }
    val bannerText = remember { mutableStateOf<Any?>(null) }
    val bannerColor = remember { mutableStateOf<Any?>(null) }
    val counter = remember { mutableIntStateOf(0) }
    val action = remember { mutableStateOf<ActionKind?>(null) }
    val pending = remember { mutableStateOf(false) }
    val level = remember { mutableStateOf<Boolean?>(null) }
    val upgrade = remember { mutableStateOf<Boolean?>(null) }
    val success = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    // The lamp level chosen in the card's level chooser (ScreenContent: a tap on a level picks it).
    val chosen = remember { mutableIntStateOf(1) }
    val lampChooser = remember { listOf(mutableStateOf<Int?>(null), mutableStateOf<Boolean?>(null), mutableStateOf(1f), mutableStateOf(1f)) }
    val picked = remember { mutableIntStateOf(0) }
    val cap = viewModel.player?.level ?: 1
    // The lamp level goes in as the press's index (BackfireSendAction hands it to DeployLampCoroutine as the target level,
    // the player's level as the lock level); on the player's full spot with a weaker lamp the press is an upgrade (planLight).
    fun press(mode: ActionKind, charging: Boolean) = BackfireSendAction(
        mode, ActState(true, null), viewModel, chosen.intValue, charging, portal, null, false, null, scope, clock, pending, action, view,
        bannerText, bannerColor, counter, planLight(false, false, portal, viewModel, mutableStateOf(null), chosen.intValue)?.kind == EmitPlan.Kind.FRIENDLY_SWAP,
        true, level, cap, upgrade, success, sending,
    ).invoke()
    val rewriteDone = remember { mutableStateOf(0L) }
    val linkError = remember { mutableStateOf<String?>(null) }
    val rewriteState = remember { mutableStateOf<RewriteScanDialog?>(null) }
    // The card's spot as the server has it now (/map/portal/{id}), loaded when the spot is selected and again after each
    // answer that brings the player back (an action, as a link made from here); its links and fields from the same answer.
    val card = remember(portal.id) { mutableStateOf<CachedStats?>(null) }
    androidx.compose.runtime.LaunchedEffect(portal.id, viewModel.player) { card.value = viewModel.refreshPortal(portal) }
    // Back closes the card as the card's close action does (ActionDispatcher7 10: no route sheet, the portal card cleared),
    // while no sheet of its own is open over it.
    androidx.activity.compose.BackHandler(viewModel.activeSheetState.value == null) { ActionDispatcher7(null, 10, viewModel).invoke() }
    Column(modifier.background(Theme.currentPalette().surface).padding(12.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Theme.styledText(portal.name, 14, Theme.currentPalette().text, true)
        // The owner (Strings.spotDescription), the level and the lamp ring (LampArcDrawer: each lit slot drawn full; the
        // app has no lamp's capacity to draw its charge in fifths), and the hack status (HackStatusContent).
        val owner = portal.owner
        Theme.styledText(Strings.spotDescription(portal.owner_id != null && portal.owner_id == viewModel.player?.id,
            portal.faction?.takeIf { it == "res" || it == "enl" }, owner?.name, owner?.bot == true, owner?.tape == true, owner?.hidden == true),
            12, Theme.accentColor(portal.faction))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val hits = ArrayList<Number>((0 until 8).map { s -> if (portal.res.any { (it.getOrNull(0) as? Number)?.toInt() == s }) 5 else 0 })
            val color = Theme.accentColor(portal.faction).toArgb()
            Canvas(Modifier.size((64 / LocalDensity.current.density).dp)) { drawIntoCanvas { LampArcDrawer(false, color, false, hits).invoke(it.nativeCanvas) } }
            Theme.styledText(Strings.levelLabel2(portal.level) + " · " + portal.res.size + "/8", 12, Theme.currentPalette().text)
        }
        HackStatusContent(HackPhase.Cooldown, portal)
        // The card's banner, where the actions announce a refusal (announceText: the text and its colour).
        (bannerText.value as? String)?.let { Theme.styledText(it, 12, bannerColor.value as? Color ?: Theme.currentPalette().textSecondary) }
        Theme.chip(LocalizedText.localize("ХАК", "HACK")) {
            SendStatusLambda(false, viewModel, portal, scope, view, bannerText, bannerColor, counter, clock, action).invoke()
        }
        // The glyph hack (GlyphJoins.startGlyphHack; the round opens over the map).
        Theme.chip(LocalizedText.localize("ГЛИФ-ХАК", "GLYPH HACK")) { scope.launch { startGlyphHack(viewModel, portal) } }
        ScreenContent(true, cap, viewModel, portal, false, false, emptyMap<Int, DeployRoomConstraint>(), view, scope, lampChooser[0], chosen,
            lampChooser[1], lampChooser[2], lampChooser[3], picked).invoke(currentComposer, 0)
        Theme.chip(LocalizedText.localize("ЗАЖЕЧЬ", "DEPLOY")) { press(ActionKind.LIGHT, false) }
        Theme.chip(LocalizedText.localize("ЗАРЯДИТЬ", "RECHARGE")) { press(ActionKind.CHARGE, false) }
        Theme.chip(LocalizedText.localize("ЗАРЯДИТЬ ИЗДАЛЕКА", "RECHARGE REMOTELY")) { press(ActionKind.CHARGE, true) }
        Theme.chip(LocalizedText.localize("СВЯЗЬ", "LINK")) { press(ActionKind.LINK, false) }
        // In link mode from this spot: a target for every other spot whose key the player holds (LinkCheckJob sends the link
        // and, once it is made, clears the anchor: link mode ends).
        if (viewModel.linkAnchorState.value?.first?.id == portal.id) for (t in viewModel.portals) if (t.id != portal.id && viewModel.itemCount("key:${t.id}") > 0) {
            // Whether a link from here to the stamp's spot can be made (LinkStatusContent: the check's answer or its button).
            StampLinkChecker.stampFlow.intValue
            LinkStatusContent(Theme.currentPalette().textSecondary, StampLinkChecker.findCachedRow(t.id, portal), portal,
                KeyInfo(t.id, t.name, t.lat, t.lon, viewModel.itemCount("key:${t.id}"), t.faction, t.level), viewModel, scope, true, "key").invoke(false, currentComposer, 0)
            Theme.chip(LocalizedText.localize("СВЯЗЬ С ", "LINK TO ") + t.name) {
                scope.launch {
                    LinkCheckJob(viewModel, portal, LinkCandidate(t.id, t.name, t.lat, t.lon, t.faction, 1), mutableStateOf(true), 0L, scope,
                        mutableStateOf(null), mutableStateOf(null), mutableStateOf(null), linkError, viewModel.linkAnchorState,
                        mutableStateOf(androidx.compose.ui.geometry.Offset.Zero), mutableStateOf(0), mutableStateOf(false), mutableStateOf(null)).run()
                }
            }
        }
        linkError.value?.let { Theme.styledText(it, 12, Theme.currentPalette().textSecondary) }
        // The spot's links and fields (LinkListContent).
        LinkListContent(ArrayList(card.value?.links.orEmpty().filterIsInstance<Link>()), portal, viewModel).invoke(currentComposer, 0)
        LinkListContent(ArrayList(card.value?.fields.orEmpty().filterIsInstance<Field2>()), viewModel, portal).invoke(currentComposer, 0)
        Theme.chip(LocalizedText.localize("УДАР", "FIRE")) { MapCallbacks2(28, viewModel).invoke(0.0) }
        Theme.chip(LocalizedText.localize("ИЗОЛЕНТА", "SHIELD")) { scope.launch { viewModel.putOn("shield_common", portal) } }
        Theme.chip(LocalizedText.localize("ПЕРЕЗАПИСЬ", "RECORD OVER")) {
            scope.launch {
                RewriteCoroutine(viewModel, portal, "tape_rew", scope, rewriteDone, 0, remember0(), remember0(), mutableStateOf(null), remember0(), rewriteState)
            }
        }
        (rewriteState.value as? Refused2)?.let { Theme.styledText(it.text, 12, Theme.currentPalette().textSecondary) }
        GameComposables.showPickupList(viewModel, portal, currentComposer, 0)
        // The spot's contributions (ContribJoins), in the card's flow.
        spotContribActions(viewModel)
    }
}

private fun remember0() = mutableStateOf(false)

/**
 * The chooser that a tap on a spot and a pile lying together opens (MapController.handleMapClick), at the tap: each
 * target as its card body (LambdaContent 22 for a spot, 23 for a pile); a tap on one opens it (MapUtils.select). A pile
 * so opened shows its card ([modifier] places it) until it is closed or picked up.
 */
@Composable
internal fun targetChooser(viewModel: GameViewModel, modifier: Modifier) {
    viewModel.chooserState.value?.let { chooser ->
        Column(Modifier.offset { IntOffset(chooser.anchor.x.toInt(), chooser.anchor.y.toInt()) }.width(240.dp)
            .background(Theme.currentPalette().surface, RoundedCornerShape(8.dp)).padding(6.dp)) {
            for (t in chooser.targets) androidx.compose.foundation.layout.Box(Modifier.clickable { viewModel.offlineClient2(null); MapUtils.select(viewModel, t) }) {
                when (t) {
                    is LampTarget -> LambdaContent(22, viewModel).invoke(t.lamp, currentComposer, 0)
                    is PileTarget -> LambdaContent(23, viewModel).invoke(t.pile, currentComposer, 0)
                }
            }
        }
    }
    viewModel.selectedPile.value?.let { pile ->
        Column(modifier.padding(12.dp).width(240.dp).background(Theme.currentPalette().surface, RoundedCornerShape(8.dp)).padding(6.dp)) {
            Theme.chip(text = "✕", onClick = { viewModel.selectedPile.value = null })
            LambdaContent(23, viewModel).invoke(pile, currentComposer, 0)
        }
    }
}

/**
 * What the last hack brought (GameScreens.renderBackpack, "Received", through DispatchLambda22 16) while its loot box is
 * open (hackPortalJob, a glyph hack's submit, GlyphSubmitter: LootBoxes.show); its ✕ closes it.
 */
@Composable
internal fun lootBox(viewModel: GameViewModel, modifier: Modifier) {
    val box = viewModel.lootBoxState.value
    if (!viewModel.lootBoxOpen.value || box == null) return
    Column(modifier.padding(16.dp).width(240.dp).background(Theme.currentPalette().card, RoundedCornerShape(12.dp))
        .border(1.dp, Theme.currentPalette().accent, RoundedCornerShape(12.dp)).padding(6.dp)) {
        Theme.chip(text = "✕", onClick = { viewModel.lootBoxOpen.value = false })
        // Over a glyph round, the notice shown now (its "Glyphs: n/n"), which the round hides under it.
        if (viewModel.activeSheet() is GlyphSession) StringKeyedContent(viewModel, currentComposer, 0)
        DispatchLambda22(viewModel, box, 0, 16).invoke(currentComposer, 0)
    }
}
