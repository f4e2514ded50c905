package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// What starts and shows the glyph hack and the glyph sets shared into the app.
// The glyph hack: the spot card's GLYPH HACK chip (SpotActionsHost) -> startGlyphHack (glyph_start) -> the round as the
//     sheet over the map (activeSheetState); gameContent (GameRootJoins) draws it with glyphRound -> GlyphScreenContent,
//     GlyphDrawSequence shows the glyphs; DONE sends them (FinishAction -> GlyphReadyTimerJob -> submitGlyphs, glyph_submit);
//     the last DONE (ActionHandler 10, dismissPanel) closes the sheet. Glyphs queued while the network was down
//     (PendingGlyphs) go from the sync loop (GameViewModel.startSync -> sendQueuedGlyphs -> GlyphSubmitter).
// A shared set: a file shared into the app (ACTION_SEND, MainActivity) -> onShareIntent puts it in the share inbox ->
//     loadLatestFileCoroutine (ShareInboxLoader) offers it (delayState) -> gameContent draws sharedSetOffer;
//     ADD uploads it as an own set (GlyphSetStore.uploadFile) and drops the file (ComposeEffectCallbacks kind 10).

/** Asks for a glyph round at [portal] (glyph_start) and opens it; a refusal is shown as a notice. */
suspend fun startGlyphHack(viewModel: GameViewModel, portal: Portal) {
    val r = viewModel.sendWithRetry(JSONObject().put("type", "glyph_start").put("portal_id", portal.id)) ?: return
    val d = r.detail
    val session = d.session
    if (!r.ok || session == null) {
        viewModel.showNotice(errorMessage(r) ?: r.result)
        return
    }
    val t = d.timing
    val round = GlyphSession(
        portal, session, ArrayList(d.glyphs.orEmpty().filterIsInstance<Glyph>()), ArrayList(d.nodes.orEmpty()),
        d.time_limit ?: 0.0, (d.snap_r ?: 0.0).toFloat(), d.phrase?.text,
        d.phrase?.words?.let { w -> ArrayList(w.map { it.toString() }) },
        (t?.showMs ?: 0.0) / 1000.0, (t?.countdownMs ?: 0.0) / 1000.0, (t?.confirmMs ?: 0.0) / 1000.0,
        d.commands.orEmpty().map { it.toString() }, d.pack?.id,
    )
    viewModel.glyphSessionState.value = round
    viewModel.activeSheetState.value = round
}

/** The states of one glyph round, kept over its recompositions. */
private class GlyphRoundStates {
    val state = mutableStateOf<AnswerState>(ShowingState(0))
    val timerStart = mutableStateOf<Long?>(null)
    val clock = mutableLongStateOf(0L)
    val timer = mutableLongStateOf(0L)
    val drawStart = mutableLongStateOf(0L)
    val count = mutableIntStateOf(0)
    val attempts = mutableIntStateOf(0)
    val board = mutableIntStateOf(0)
    val selection = mutableStateListOf<Any?>()
    val pending = mutableStateListOf<Any?>()
    val target = mutableStateListOf<Any?>()
    val hint = mutableStateOf<Any?>(null)
    val score = mutableStateOf<Any?>(null)
    val submitted = mutableStateOf<Any?>(null)
    val feedback = mutableStateOf<String?>(null)
    val shape = mutableStateOf<Any?>(null)
    val lastResult = mutableStateOf<Any?>(null)
    val progress = mutableStateOf<Any?>(null)
    val tooFar = mutableStateOf(false)
}

/** The glyph round [round] over the map: the glyphs shown one by one, then drawn and sent (GlyphScreenContent). */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun glyphRound(viewModel: GameViewModel, round: GlyphSession) {
    val s = remember { GlyphRoundStates() }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // The glyphs are shown (GlyphDrawSequence sets the drawing phase and when it started), then the clock ticks.
    LaunchedEffect(round.session) {
        GlyphDrawSequence(
            round, s.clock, mutableStateOf(null), s.state as MutableState<Any?>, mutableIntStateOf(0), s.drawStart,
            mutableStateOf(GlyphPhases(round.showStep, round.countdown, round.confirm)), mutableIntStateOf(0), mutableIntStateOf(0),
        ).run()
        while (true) { s.timer.longValue = withFrameMillis { it }; s.clock.longValue = s.timer.longValue }
    }
    // ✕ (CloseAction) ends the round while it is drawn: the sheet goes with it.
    val live = viewModel.glyphSessionState.value
    LaunchedEffect(live) {
        if (live == null && s.state.value != AnswerPhase.Submitting && s.state.value != AnswerPhase.Done) viewModel.dismissPanel()
    }
    Column(Modifier.fillMaxSize().background(Theme.currentPalette().background).padding(12.dp)) {
        // The board shows the glyph being shown, then the strokes drawn so far; DONE is open once every glyph slot holds one.
        GlyphScreenContent(
            ArrayList((s.state.value as? ShowingState)?.let { listOfNotNull(round.glyphs.getOrNull(it.index)?.path) } ?: s.target.filterNotNull()), round, s.timerStart, s.clock, s.state, s.count, view, scope, round.glyphs.size,
            s.selection, s.pending, s.hint, s.score, s.attempts, s.target, s.board, viewModel, round.portal, s.submitted,
            s.feedback, s.shape, s.lastResult, round.words ?: listOfNotNull(round.phrase), s.timer, s.drawStart, s.tooFar, 0,
            s.progress, 0L, s.state.value == AnswerPhase.Ready,
        ).invoke(this)
    }
}

/** A file shared into the app (ACTION_SEND with a stream): kept in the share inbox, then offered as a glyph set. */
@Suppress("DEPRECATION")
fun GameViewModel.onShareIntent(intent: android.content.Intent?) {
    if (intent?.action != android.content.Intent.ACTION_SEND) return
    val uri = intent.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM) ?: return
    viewModelScope.launch {
        val kept = withContext(Dispatchers.IO) {
            val bytes = runCatching { uri.readBytes(AppContext.context) }.getOrNull() ?: return@withContext false
            val dir = java.io.File(AppContext.context.filesDir, "share-inbox").apply { mkdirs() }
            runCatching { java.io.File(dir, "${System.currentTimeMillis()}.json").writeBytes(bytes) }.isSuccess
        }
        if (kept) loadLatestFileCoroutine()
    }
}

/** The shared glyph set [offer]: ADD uploads it as an own set, NO drops it. */
@Composable
internal fun sharedSetOffer(viewModel: GameViewModel, offer: PackOffer) {
    val scope = rememberCoroutineScope()
    Column(
        Modifier.fillMaxWidth().background(Theme.currentPalette().background).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Theme.styledText(LocalizedText.localize("Набор глифов: ", "Glyph set: ") + (offer.name ?: offer.id), 14, Theme.currentPalette().text, true)
        Theme.chip(LocalizedText.localize("ДОБАВИТЬ", "ADD")) {
            scope.launch {
                viewModel.actionQueue.uploadFile(android.net.Uri.fromFile(offer.file))
                viewModel.actionQueue.getMessage()?.let { viewModel.showNotice(it) }
                viewModel.delayState.value = null
                // The file stays when the upload failed (ComposeEffectCallbacks 10 deletes it only on false).
                ComposeEffectCallbacks(viewModel, 10, offer).invoke(viewModel.actionQueue.failed)
            }
        }
        Theme.chip(LocalizedText.localize("НЕ НАДО", "NO")) { CardBuilder.finishFileAction(viewModel, false) }
    }
}

/** Sends the glyph submissions queued while the network was down (PendingGlyphs), oldest first, one at a time (GlyphSubmitter). */
suspend fun GameViewModel.sendQueuedGlyphs() {
    while (!glyphSubmitRunning) {
        // All sent: the round no longer waits for the network.
        val item = PendingGlyphs.first() ?: run { hackingState.value = false; return }
        glyphSubmitRunning = true
        GlyphSubmitter(item, this).submit()
        // Still queued: the network failed again, the next sync tries again.
        if (PendingGlyphs.first() === item) return
    }
}
