package app.ui2

import android.os.SystemClock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

// D2, D4, D5, D7, D8, D9, D10: the action row of the selected spot's card, joined to the actions' own code
// (SendStatusLambda mode 1, BackfireSendAction, MapCallbacks2's fire, putOn, RewriteCoroutine, showPickupList).

/** The actions on [portal]: hack, deploy, recharge (here and remote), fire, gizmo, tape, and the piles near it. */
@Composable
internal fun spotActions(viewModel: GameViewModel, portal: Portal, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val clock = remember { mutableLongStateOf(SystemClock.elapsedRealtime() - 1000L) }
    val busy = remember { mutableStateOf<Boolean?>(null) }
    val error = remember { mutableStateOf<Boolean?>(null) }
    val counter = remember { mutableIntStateOf(0) }
    val action = remember { mutableStateOf<ActionKind?>(null) }
    val pending = remember { mutableStateOf(false) }
    val level = remember { mutableStateOf<Boolean?>(null) }
    val upgrade = remember { mutableStateOf<Boolean?>(null) }
    val success = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    // The lamp level goes in as the press's index (BackfireSendAction hands it to DeployLampCoroutine as the target level).
    fun press(mode: ActionKind, charging: Boolean) = BackfireSendAction(
        mode, ActState(true, null), viewModel, 1, charging, portal, null, false, null, scope, clock, pending, action, view,
        busy, error, counter, false, true, level, 1, upgrade, success, sending,
    ).invoke()
    val rewriteDone = remember { mutableStateOf(0L) }
    val linkError = remember { mutableStateOf<String?>(null) }
    val rewriteState = remember { mutableStateOf<RewriteScanDialog?>(null) }
    // The card's spot as the server has it now (/map/portal/{id}), loaded when the spot is selected.
    androidx.compose.runtime.LaunchedEffect(portal.id) { viewModel.refreshPortal(portal) }
    Column(modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Theme.styledText(portal.name, 14, Theme.currentPalette().text, true)
        Theme.chip(LocalizedText.localize("ХАК", "HACK")) {
            SendStatusLambda(false, viewModel, portal, scope, view, busy, error, counter, clock, action).invoke()
        }
        // D3: the glyph hack (GlyphJoins.startGlyphHack; the round opens over the map).
        Theme.chip(LocalizedText.localize("ГЛИФ-ХАК", "GLYPH HACK")) { scope.launch { startGlyphHack(viewModel, portal) } }
        Theme.chip(LocalizedText.localize("ЗАЖЕЧЬ", "DEPLOY")) { press(ActionKind.LIGHT, false) }
        Theme.chip(LocalizedText.localize("ЗАРЯДИТЬ", "RECHARGE")) { press(ActionKind.CHARGE, false) }
        Theme.chip(LocalizedText.localize("ЗАРЯДИТЬ ИЗДАЛЕКА", "RECHARGE REMOTELY")) { press(ActionKind.CHARGE, true) }
        Theme.chip(LocalizedText.localize("СВЯЗЬ", "LINK")) { press(ActionKind.LINK, false) }
        // In link mode from this spot: a target for every other spot whose key the player holds (LinkCheckJob sends the link).
        if (viewModel.linkAnchorState.value?.first?.id == portal.id) for (t in viewModel.portals) if (t.id != portal.id && viewModel.itemCount("key:${t.id}") > 0) {
            Theme.chip(LocalizedText.localize("СВЯЗЬ С ", "LINK TO ") + t.name) {
                scope.launch {
                    LinkCheckJob(viewModel, portal, LinkCandidate(t.id, t.name, t.lat, t.lon, t.faction, 1), mutableStateOf(true), 0L, scope,
                        mutableStateOf(null), mutableStateOf(null), linkError, mutableStateOf(null), mutableStateOf(null),
                        mutableStateOf(androidx.compose.ui.geometry.Offset.Zero), mutableStateOf(0), mutableStateOf(false), mutableStateOf(null)).run()
                }
            }
        }
        linkError.value?.let { Theme.styledText(it, 12, Theme.currentPalette().textSecondary) }
        Theme.chip(LocalizedText.localize("УДАР", "FIRE")) { MapCallbacks2(28, viewModel).invoke(0.0) }
        Theme.chip(LocalizedText.localize("ИЗОЛЕНТА", "SHIELD")) { scope.launch { viewModel.putOn("shield_common", portal) } }
        Theme.chip(LocalizedText.localize("ПЕРЕЗАПИСЬ", "RECORD OVER")) {
            scope.launch {
                RewriteCoroutine(viewModel, portal, "tape_rew", scope, rewriteDone, 0, remember0(), remember0(), mutableStateOf(null), remember0(), rewriteState)
            }
        }
        (rewriteState.value as? Refused2)?.let { Theme.styledText(it.text, 12, Theme.currentPalette().textSecondary) }
        GameComposables.showPickupList(viewModel, portal, currentComposer, 0)
    }
}

private fun remember0() = mutableStateOf(false)
