/*
 * Runs a Compose panel for recording over a map spot with a tape: the player picks a tape, sees
 * the Echo cost, what will drop and any cooldown or reach block, then starts the rewrite.
 * showSpotPanel keeps all per-panel state in remembered MutableStates and passes them to
 * startRewind. startRewind sets the rewrite state to RUNNING, starts sound and haptics, calls
 * recordOver in a coroutine and writes the outcome back. drawCassette and drawDiskGauge only read
 * that state: the cassette animates from the two timestamps startRewind sets, and the disk ring
 * empties when the done flag turns true. A generation counter bumped on each start lets a late
 * result from an older run be dropped, and drawLabelText centres native canvas text with one
 * lazily created Paint shared by every call.
 */
package app.ui2

import android.graphics.Paint
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import haptic.Envelope
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Its composables keep their state in Compose remember slots or in MutableStates passed in from
 * showSpotPanel; the only object-level value is textPaint.
 */
object TapeScreens {
    /** [drawLabelText] in the compiled call form Java uses: the center and the color packed. */
    @JvmStatic
    fun drawLabelText(scope: DrawingScope, s: String, center: Long, textSize: Float, color: Long) =
        with(scope) { drawLabelText(s, unpackOffset(center), textSize, androidx.compose.ui.graphics.Color(color.toULong())) }

    /**
     * Renders a cassette whose reels turn by how far the tape has wound since startedAt; armAt
     * marks when driving ends and a 0.8 s slowdown begins. With startedAt null the reels stay at
     * rest, with progress and direction 0.
     */
    @Composable
    fun drawCassette(
        kind: String,
        startedAt: Long?,
        armAt: Long?,
        rewind: Boolean,
        modifier: Modifier,
    ) {
        // f is true only when the tape's short code is "enl"; it flips the sign of the reel
        // rotation below.
        val f = TapeCodes.toShortCode(kind) == "enl"
        val faceColor = Theme.accentColor(TapeCodes.toShortCode(kind))
        // nowTick is the clock the reel math reads; it starts at the time of first composition and
        // moves only while rewind is true.
        var nowTick by remember { mutableLongStateOf(System.currentTimeMillis()) }
        // Because LaunchedEffect sits inside this if, it leaves composition and its loop is
        // cancelled as soon as rewind turns false, and it is relaunched when rewind turns true
        // again.
        if (rewind) {
            LaunchedEffect(Unit) {
                // force a redraw every frame for the reel animation
                while (true) {
                    // withFrameMillis suspends until the next frame, so the loop writes nowTick
                    // once per frame instead of spinning; each write invalidates this composable
                    // and recomputes the reels.
                    withFrameMillis { nowTick = System.currentTimeMillis() }
                }
            }
        }
        var reelProgress = 0.0
        var reelDir = 0.0
        if (startedAt != null) {
            // Elapsed seconds since start, clamped at 0 so that a startedAt later than now yields
            // no motion.
            val raw = max(0.0, (nowTick - startedAt) / 1000.0)
            // the tape speeds up for 0.4 s to 14 units/s, then runs at that speed
            val prog = if (armAt != null) {
                // spoolTime is how long the tape was driven before arming; headEngageDelay is the
                // time since arming, capped at 0.8 s, and spun caps raw at spoolTime.
                val spoolTime = max(0.0, (armAt - startedAt) / 1000.0)
                val headEngageDelay = min(0.8, max(0.0, raw - spoolTime))
                // Example with spoolTime = 1.0 and raw = 1.5: spun = 1.0, wound = 11.2,
                // headEngageDelay = 0.5, and the slowdown adds (0.5 − 0.25/1.6)·14 ≈ 4.81, for a
                // total of ≈ 16.01. From raw = 1.8 on, the added part stays at (0.8 − 0.4)·14 =
                // 5.6, so the reels stop.
                val spun = min(raw, spoolTime)
                // Constant acceleration to 14 over 0.4 s covers 14·t²/0.8 units, which is 2.8 at t
                // = 0.4; after that the distance grows linearly, so t = 1.0 gives 0.6·14 + 2.8 =
                // 11.2.
                val wound = if (spun <= 0.4) {
                    14.0 * spun * spun / (2 * 0.4)
                } else {
                    (spun - 0.4) * 14.0 + 14.0 * 0.4 / 2
                }
                // after arming it slows down to a stop within 0.8 s
                wound + (if (raw > spoolTime) (headEngageDelay - headEngageDelay * headEngageDelay / (2 * 0.8)) * 14.0 else 0.0)
            } else if (raw <= 0.4) {
                // Without armAt the same speed-up curve runs from raw alone and never stops; for
                // example raw = 2.0 gives 1.6·14 + 2.8 = 25.2.
                14.0 * raw * raw / (2 * 0.4)
            } else {
                (raw - 0.4) * 14.0 + 14.0 * 0.4 / 2
            }
            // Spool progress is prog/40 clamped to 1, so the spool sizes stop changing once prog
            // reaches 40; for example prog 11.2 gives 0.28.
            reelProgress = min(1.0, prog / 40)
            // The reel angle uses the unclamped prog, so the hubs keep turning after the spool
            // sizes settle; non-"enl" tapes turn the opposite way.
            reelDir = if (!f) -prog else prog
        }
        // The chassis colour fills the body and also draws the hub spokes, so the spokes read as
        // cut-outs in the spools.
        val chassis = Color(0.32f, 0.20f, 0.12f)

        Canvas(modifier) {
            // The corner radius is 8% of the smaller side of the canvas.
            drawRoundRect(chassis, cornerRadius = CornerRadius(size.minDimension * 0.08f))
            // Both spools share one base radius, 22% of the height, and are centred at 30% and 70%
            // of the width.
            val radius = size.height * 0.22f
            val leftHub = Offset(size.width * 0.3f, size.height * 0.45f)
            val rightHub = Offset(size.width * 0.7f, size.height * 0.45f)
            // the tape winds from one spool onto the other
            drawCircle(faceColor, radius * (1f - 0.5f * reelProgress.toFloat()), leftHub)
            // The right spool grows from half to full radius as progress goes from 0 to 1,
            // mirroring the left one shrinking from full to half; at progress 0.28 the right is
            // 0.64 and the left 0.86 of the radius.
            drawCircle(faceColor, radius * (0.5f + 0.5f * reelProgress.toFloat()), rightHub)
            for (hub in listOf(leftHub, rightHub)) {
                // Each hub rotates about its own centre by 30 degrees per unit of reelDir; prog
                // 11.2 turns the spoke 336 degrees.
                rotate(reelDir.toFloat() * 30f, hub) {
                    // The spoke spans 0.6 of the radius across the hub, with a stroke width of 12%
                    // of the radius.
                    drawLine(
                        chassis,
                        Offset(hub.x - radius * 0.3f, hub.y),
                        Offset(hub.x + radius * 0.3f, hub.y),
                        strokeWidth = radius * 0.12f,
                    )
                }
            }
            // The label is the uppercased short code, centred at 85% of the height with a text
            // size of 12% of the height, drawn through the DrawScope extension below.
            drawLabelText(
                TapeCodes.toShortCode(kind).uppercase(),
                Offset(size.width / 2, size.height * 0.85f),
                size.height * 0.12f,
                faceColor,
            )
        }
    }


    /**
     * Shows a tinted disk with a full ring and a level label; when cut turns true the ring sweeps
     * away over 600 ms, and when cut turns false the ring snaps back to full.
     */
    @Composable
    fun drawDiskGauge(
        color: Color,
        hackerRank: Int,
        cut: Boolean,
        modifier: Modifier,
    ) {
        // Colour changes crossfade over 1 s, so the disk, ring and label shift to a new faction
        // colour instead of jumping.
        val tint by animateColorAsState(color, tween(1000), label = "disk")
        // spin survives recomposition; 0 means a full ring and 1 means no ring.
        val spin = remember { Animatable(0f) }
        // Keyed on cut, so each change of cut cancels any running animation and starts the
        // matching one.
        LaunchedEffect(cut) {
            if (cut) spin.animateTo(1f, tween(600)) else spin.snapTo(0f)
        }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // A faint filled backdrop: the same tint at 18% alpha, inset by 10 dp.
            Box(
                modifier = Modifier.fillMaxSize().padding(10.dp).alpha(0.18f).drawBehind { drawCircle(tint) },
            )
            Canvas(Modifier.fillMaxSize()) {
                // The arc starts at the top (−90°) and sweeps 360·(1 − spin) degrees without a
                // centre wedge, so spin 0.5 leaves a half ring; the stroke is 6% of the smaller
                // side.
                drawArc(
                    tint,
                    -90f,
                    360f * (1f - spin.value),
                    false,
                    style = Stroke(size.minDimension * 0.06f),
                )
            }
            // The level label is drawn over the canvas in the animated tint, with hackerRank
            // passed to Messages.levelLabel.
            Theme.styledText(Messages.levelLabel(hackerRank), 16, tint, true)
        }
    }

    /**
     * The panel for one spot resolves the spot and keeps all rewrite state for its lifetime. It
     * shows the picker, cost and blockers while idle or failed, a status line while running, and
     * the result with a close button when done. onBusy is told whenever a run starts or ends.
     */
    @JvmStatic
    @Composable
    fun showSpotPanel(
        game: GameViewModel,
        id: Int,
        fallback: Portal,
        onBusy: (Boolean) -> Unit,
    ) {
        // The live entry from game.spots() comes first, then the selected spot only if its id
        // matches, and only then the passed fallback, so the panel shows current data while it is
        // open.
        val spot = game.spots().firstOrNull { it.id == id } ?: game.selectedSpot()?.takeIf { it.id == id } ?: fallback
        // dismiss closes the hosting dialog; the Done chip calls it.
        val dismiss = Dialogs.LocalDismiss.current
        // This scope is tied to the composable, and startRewind launches recordOver in it, so that
        // call is cancelled if the panel leaves composition.
        val scope = rememberCoroutineScope()
        // This is the single source of the phase shown below; startRewind sets it to RUNNING and
        // later to the outcome.
        val rewriteState = remember { mutableStateOf<RewriteState>(RewriteStep.IDLE) }
        val recordIds = GameScreens.usableTapes(game, spot)
        // The initial tape is the first usable one; remember takes this value only once, so later
        // changes to recordIds do not reset the selection.
        val selectedTape = remember { mutableStateOf(recordIds.firstOrNull()) }
        val showConfirm = remember { mutableStateOf(false) }
        // startedAt and armAt feed drawCassette; startRewind writes them under swapped names, with
        // its armedAt setting startedAt and its playStarted setting armAt.
        val startedAt = remember { mutableStateOf<Long?>(null) }
        val armAt = remember { mutableStateOf<Long?>(null) }
        // This starts as the spot's faction and becomes the recorded tape's short code after a
        // successful rewrite, so the colours take the new faction as soon as the result arrives.
        val spotFaction = remember { mutableStateOf<String?>(spot.faction) }
        // cut drives the disk gauge ring, and running drives the per-frame cassette animation.
        val cut = remember { mutableStateOf(false) }
        val running = remember { mutableStateOf(false) }
        // A generation counter bumped by each startRewind; a result is applied only if the counter
        // is unchanged when the result arrives.
        val rewindTag = remember { mutableStateOf(0) }
        // The short code of the selected tape, or null when none is selected; it gates the cost
        // panel and picks accent colours.
        val loading = selectedTape.value?.let { TapeCodes.toShortCode(it) }
        // Echo per level comes from the config when positive, otherwise 1000; a missing instance,
        // a missing config or a value of 0 all fall back to 1000.
        val hackerMul = AppState.instance?.config?.echoPerLevel?.takeIf { it > 0 } ?: 1000
        // The cost scales with level, with any level below 1 counted as 1: level 0 costs 1·1000 =
        // 1000, and level 3 at 500 per level costs 1500.
        val creation = maxOf(1, spot.level) * hackerMul
        // The remaining cooldown in seconds at this composition; any value above 0 blocks the
        // button and shows the countdown.
        val current = Spot.cooldownSeconds(spot)
        // All three conditions must hold: the spot is within reach, the receiver is on, and the
        // location is not approximate.
        val authorized = SpotRules.inReach(game, spot) && !game.isReceiverOff() && !game.location().approximate
        val busy = rewriteState.value == RewriteStep.RUNNING
        // Runs on first composition and again whenever busy changes, so the caller hears both the
        // start and the end of a run.
        LaunchedEffect(busy) { onBusy(busy) }
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Theme.styledText(
                    LocalizedText.localize("\u041f\u0415\u0420\u0415\u0417\u0410\u041f\u0418\u0421\u042c", "RECORD OVER"),
                    12,
                    ThemeColors.currentTheme().textSecondary,
                    true,
                )
                Theme.styledText(
                    spot.title,
                    17,
                    Theme.accentColor(spotFaction.value ?: spot.faction),
                    true,
                    maxLines = 2,
                    textAlign = TextAlign.Center,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawDiskGauge(
                    Theme.accentColor(spotFaction.value ?: spot.faction),
                    spot.level,
                    cut.value,
                    Modifier.size(74.dp),
                )
                drawCassette(
                    selectedTape.value ?: "tape_rew",
                    startedAt.value,
                    armAt.value,
                    running.value,
                    Modifier.height(118.dp).widthIn(max = 260.dp).fillMaxWidth(),
                )
            }

            // The phase decides the body: IDLE and RewriteFailed share the picker, with the
            // failure message shown above it.
            when (val phase = rewriteState.value) {
                RewriteStep.IDLE, is RewriteFailed -> {
                    if (phase is RewriteFailed) {
                        Theme.styledText(phase.message, 12, ThemeColors.currentTheme().danger, true, textAlign = TextAlign.Center)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // There is one button per known tape code, including codes this spot can't
                        // take; only codes in recordIds get an accent tint.
                        for (code in TapeCodes.tapeCodes) {
                            val count = game.itemCount(code)
                            val has = code in recordIds
                            val tint = if (has) Theme.accentColor(TapeCodes.toShortCode(code)) else ThemeColors.currentTheme().textSecondary
                            val prefix = LocalizedText.localize("\u041a\u0430\u0441\u0441\u0435\u0442\u0430 ", "Cassette ")
                            val side = if (code == "tape_fwd") {
                                LocalizedText.localize("FWD, \u0432\u043f\u0435\u0440\u0451\u0434", "FWD, forward")
                            } else {
                                LocalizedText.localize("REW, \u043d\u0430\u0437\u0430\u0434", "REW, back")
                            }
                            // Messages.plural picks one of the three word forms from count.
                            val pieces = Messages.plural(
                                count,
                                LocalizedText.localize("\u0448\u0442\u0443\u043a\u0430", "piece"),
                                LocalizedText.localize("\u0448\u0442\u0443\u043a\u0438", "pieces"),
                                LocalizedText.localize("\u0448\u0442\u0443\u043a", "pieces"),
                            )
                            // The suffix is added only for tapes that are not in recordIds.
                            val misfit = if (has) "" else LocalizedText.localize(
                                ", \u043d\u0435 \u043f\u043e\u0434\u0445\u043e\u0434\u0438\u0442 \u043a \u044d\u0442\u043e\u0439 \u0442\u043e\u0447\u043a\u0435",
                                ", doesn't fit this spot",
                            )
                            // Joins prefix, side, count, plural form and any misfit suffix into
                            // the description passed to pressableBox.
                            val description = prefix + side + ", " + count + " " + pieces + misfit
                            // has is passed as the first argument; tapping sets this code as the
                            // selected tape, which changes loading on the next composition.
                            Theme.pressableBox(has, Modifier.weight(1f), description, false, { selectedTape.value = code }) {
                                // The glyph depends only on whether code is "tape_fwd"; the fourth
                                // argument is true only for the selected tape.
                                Theme.styledText(
                                    if (code == "tape_fwd") "\u25b6\u25b6" else "\u25c0\u25c0",
                                    16,
                                    tint,
                                    selectedTape.value == code,
                                )
                                Theme.styledText("\u00d7$count", 12, tint)
                            }
                        }
                    }
                    // With no usable tape only the explanation is shown, with no cost panel and no
                    // button.
                    if (recordIds.isEmpty()) {
                        Theme.styledText(
                            LocalizedText.localize(
                                "\u041a\u0430\u0441\u0441\u0435\u0442\u044b \u0434\u0440\u0443\u0433\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b \u043d\u0435\u0442: \u0442\u043e\u0447\u043a\u0430 \u0438 \u0442\u0430\u043a " +
                                    Messages.factionName(spot.faction) + ".",
                                "You don't have the other side's cassette: the spot is already " +
                                    Messages.factionName(spot.faction) + ".",
                            ),
                            11,
                            ThemeColors.currentTheme().textSecondary,
                            textAlign = TextAlign.Center,
                        )
                    } else if (loading != null) {
                        // The displayed balance is the player's echo, or 0 without a player; the
                        // button below checks spendableEcho instead.
                        val balance = game.player()?.echo ?: 0
                        Column(
                            modifier = Theme.panel(Theme.accentColor(loading), Modifier.fillMaxWidth()),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // Warns when the balance is below the cost, for example a cost of 1500
                            // with 1200 echo; equal amounts count as enough.
                            if (balance < creation) {
                                Theme.styledText(Messages.notEnoughEcho(creation, balance), 12, ThemeColors.currentTheme().warning, true)
                            } else {
                                Theme.styledText(
                                    LocalizedText.localize(
                                        "\u0426\u0435\u043d\u0430: $creation \u042d\u0445\u0430 \u00b7 \u0443 \u0442\u0435\u0431\u044f $balance",
                                        "Cost: $creation Echo \u00b7 you have $balance",
                                    ),
                                    11,
                                    ThemeColors.currentTheme().positive,
                                    true,
                                )
                            }
                            // Counts links with the spot at either end; a link with both ends here
                            // counts once.
                            val linksDown = game.links().count { it.from.id == spot.id || it.to.id == spot.id }
                            // A field counts once if any of its points has at least two
                            // coordinates and both lie within 1e-6 of the spot's lat and lng;
                            // points with fewer than two coordinates are skipped.
                            val fieldsDown = game.fields().count { field ->
                                field.points.any { point ->
                                    point.size >= 2 &&
                                        abs(point[0].toDouble() - spot.lat) < 1e-06 &&
                                        abs(point[1].toDouble() - spot.lng) < 1e-06
                                }
                            }
                            // With nothing to drop, a single sentence is shown; otherwise the link
                            // count always appears, and the field part appears only when
                            // fieldsDown > 0.
                            val dropText = if (linksDown == 0 && fieldsDown == 0) {
                                LocalizedText.localize(
                                    "\u0421\u0432\u044f\u0437\u0435\u0439 \u0443 \u0442\u043e\u0447\u043a\u0438 \u043d\u0435\u0442 \u2014 \u043f\u0430\u0434\u0430\u0442\u044c \u043d\u0435\u0447\u0435\u043c\u0443.",
                                    "The spot has no links, so nothing will drop.",
                                )
                            } else {
                                LocalizedText.localize(
                                    "\u0423\u043f\u0430\u0434\u0443\u0442 \u0441\u0432\u044f\u0437\u0438 \u0442\u043e\u0447\u043a\u0438: $linksDown",
                                    "Links that will drop: $linksDown",
                                ) +
                                    (if (fieldsDown > 0) LocalizedText.localize(", \u043f\u043e\u043b\u044f: $fieldsDown", ", fields: $fieldsDown") else "") +
                                    LocalizedText.localize(
                                        ". \u041e\u043f\u044b\u0442 \u0437\u0430 \u044d\u0442\u043e \u043d\u0438\u043a\u0442\u043e \u043d\u0435 \u043f\u043e\u043b\u0443\u0447\u0438\u0442.",
                                        ". Nobody gets XP for this.",
                                    )
                            }
                            Theme.styledText(dropText, 12, ThemeColors.currentTheme().secondary)
                            // Compares the tape's short code with the player's faction to choose
                            // between the own-side text and the other-side text.
                            val ownText = if (loading == game.player()?.faction()) {
                                LocalizedText.localize(
                                    "\u0421\u0432\u043e\u0435\u0439 \u043a\u0430\u0441\u0441\u0435\u0442\u043e\u0439: \u0442\u043e\u0447\u043a\u0430, \u0435\u0451 \u043b\u0430\u043c\u043f\u044b \u0438 \u043f\u0440\u0438\u043c\u043e\u0447\u043a\u0438 \u043f\u0435\u0440\u0435\u0439\u0434\u0443\u0442 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u0436\u0443 \u0442\u0432\u043e\u0435\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b. \u0421\u0432\u043e\u0438 \u043b\u0430\u043c\u043f\u044b \u0438 \u043f\u0440\u0438\u043c\u043e\u0447\u043a\u0438 \u0441\u043c\u043e\u0436\u0435\u0448\u044c \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u043f\u043e\u0432\u0435\u0440\u0445.",
                                    "With your side's cassette, the spot, its lamps and gizmos go to your side's character. You can add your own lamps and gizmos on top.",
                                )
                            } else {
                                LocalizedText.localize(
                                    "\u041a\u0430\u0441\u0441\u0435\u0442\u043e\u0439 \u0434\u0440\u0443\u0433\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b: \u0442\u043e\u0447\u043a\u0430 \u0441\u0442\u0430\u043d\u0435\u0442 " +
                                        Messages.factionName(loading) +
                                        ", \u0430 \u043b\u0430\u043c\u043f\u044b \u0438 \u043f\u0440\u0438\u043c\u043e\u0447\u043a\u0438 \u043f\u0435\u0440\u0435\u0439\u0434\u0443\u0442 \u0435\u0451 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u0436\u0443.",
                                    "With the other side's cassette, the spot turns " + Messages.factionName(loading) +
                                        ", and its lamps and gizmos go to that side's character.",
                                )
                            }
                            Theme.styledText(ownText, 12, ThemeColors.currentTheme().secondary)
                            Theme.styledText(
                                LocalizedText.localize(
                                    "\u041b\u0430\u043c\u043f\u044b \u0433\u043e\u0440\u044f\u0442 \u0434\u0430\u043b\u044c\u0448\u0435 \u2014 \u0441 \u0442\u0435\u043c \u0436\u0435 \u043d\u0430\u043a\u0430\u043b\u043e\u043c, \u043d\u0430 \u0442\u0435\u0445 \u0436\u0435 \u043c\u0435\u0441\u0442\u0430\u0445.",
                                    "Lamps stay lit, with the same glow, in the same places.",
                                ),
                                12,
                                ThemeColors.currentTheme().secondary,
                            )
                        }
                        // The countdown takes precedence over the reach reason, so while it shows,
                        // no reason is shown.
                        if (current > 0.0) {
                            // The remember and LaunchedEffect in this branch exist only while the
                            // cooldown lasts; both are dropped when current reaches 0 and the
                            // branch leaves composition.
                            var tick by remember { mutableLongStateOf(0L) }
                            LaunchedEffect(Unit) {
                                // The loop ends when the branch leaves composition; delay(1000)
                                // limits it to one write per second.
                                while (true) {
                                    tick = System.currentTimeMillis()
                                    delay(1000)
                                }
                            }
                            // reading the ticking state recomposes the countdown every second
                            tick
                            // left is recomputed on each tick-driven recomposition, so the
                            // displayed time counts down.
                            val left = Spot.cooldownSeconds(spot)
                            Theme.styledText(
                                "\u23cf " + LocalizedText.localize(
                                    "\u041f\u0415\u0420\u0415\u0417\u0410\u041f\u0418\u0421\u0410\u0422\u042c \u041c\u041e\u0416\u041d\u041e \u0427\u0415\u0420\u0415\u0417 ",
                                    "RECORD OVER IN ",
                                ) + Messages.formatDuration(left).uppercase(Locale.ROOT),
                                11,
                                ThemeColors.currentTheme().warning,
                                true,
                            )
                        } else if (!authorized) {
                            // The checks run in order: receiver off wins over waiting for
                            // location, and the distance message covers every other unauthorized
                            // case.
                            val reason = if (game.isReceiverOff()) {
                                LocalizedText.localize(
                                    "\u041f\u0420\u0418\u0401\u041c\u041d\u0418\u041a \u0412\u042b\u041a\u041b\u042e\u0427\u0415\u041d",
                                    "RECEIVER OFF",
                                )
                            } else if (game.isWaitingForFix()) {
                                LocalizedText.localize(
                                    "\u0416\u0434\u0451\u043c \u0442\u043e\u0447\u043d\u044b\u0439 \u0441\u0438\u0433\u043d\u0430\u043b",
                                    "Waiting for precise location",
                                ).uppercase(Locale.ROOT)
                            } else {
                                LocalizedText.localize(
                                    "\u041f\u041e\u0414\u041e\u0419\u0414\u0418 \u0411\u041b\u0418\u0416\u0415 40 \u041c",
                                    "COME 40 M CLOSER",
                                )
                            }
                            Theme.styledText(reason, 11, ThemeColors.currentTheme().warning)
                        }
                        // Uses spendableEcho, or 0 without a player, so the button can be off even
                        // when the displayed balance covers the cost.
                        val notEnough = (game.player()?.spendableEcho() ?: 0) < creation
                        // The prefix glyph depends on whether the tape's short code is "enl".
                        val buttonText = (if (loading == "enl") "\u25b6\u25b6 " else "\u25c0\u25c0 ") + LocalizedText.localize(
                            "\u041f\u0415\u0420\u0415\u0417\u0410\u041f\u0418\u0421\u0410\u0422\u042c \u00b7 \u2212$creation \u042d\u0425\u041e",
                            "RECORD OVER \u00b7 \u2212$creation ECHO",
                        )
                        // Enabled only when authorized, off cooldown and not busy; when the player
                        // lacks echo, the chip uses the secondary colour and its onClick does
                        // nothing.
                        Theme.chip(
                            buttonText,
                            if (notEnough) ThemeColors.currentTheme().secondary else Theme.accentColor(loading),
                            !notEnough,
                            authorized && current <= 0.0 && !busy,
                            Modifier.fillMaxWidth(),
                            44.dp,
                            onClick = {
                                if (!notEnough) {
                                    // Recording over a spot of the player's own faction goes
                                    // through the confirm dialog; any other spot starts at once.
                                    if (spot.faction == game.player()?.faction()) {
                                        showConfirm.value = true
                                    } else {
                                        startRewind(
                                            busy, game, spot, scope, selectedTape, rewriteState, armAt, startedAt,
                                            cut, running, rewindTag, spotFaction,
                                        )
                                    }
                                }
                            },
                        )
                    }
                }
                // While running, only a status line is shown; the picker and the button are gone,
                // so no second start can be tapped here.
                RewriteStep.RUNNING -> Theme.styledText(
                    LocalizedText.localize(
                        "\u041f\u0415\u0420\u0415\u0417\u0410\u041f\u0418\u0421\u042b\u0412\u0410\u0415\u041c\u2026",
                        "RECORDING OVER\u2026",
                    ),
                    13,
                    ThemeColors.currentTheme().accent,
                    true,
                )
                is RewriteDone -> Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The headline faction is the updated spotFaction, then the selected tape,
                    // then "res".
                    val shownFaction = spotFaction.value ?: loading ?: "res"
                    Theme.styledText(
                        LocalizedText.localize(
                            "\u0422\u041e\u0427\u041a\u0410 \u041f\u0415\u0420\u0415\u0417\u0410\u041f\u0418\u0421\u0410\u041d\u0410 \u041d\u0410 ",
                            "SPOT RECORDED OVER TO ",
                        ) + Messages.factionName(shownFaction),
                        15,
                        Theme.accentColor(spotFaction.value),
                        true,
                        textAlign = TextAlign.Center,
                    )
                    val linksDown = phase.linksDown
                    // A missing field count counts as 0, but a missing link count hides the
                    // summary entirely.
                    val fieldsDown = phase.fieldsDown ?: 0
                    // For example, linksDown 3 with fieldsDown 0 gives only the link part, while
                    // linksDown 0 with fieldsDown 2 shows both parts.
                    val summary = if (linksDown != null && (linksDown > 0 || fieldsDown > 0)) {
                        LocalizedText.localize(
                            "\u0423\u041f\u0410\u041b\u041e \u0421\u0412\u042f\u0417\u0415\u0419: $linksDown",
                            "LINKS DOWN: $linksDown",
                        ) + (
                            if (fieldsDown > 0) {
                                LocalizedText.localize(
                                    " \u00b7 \u041f\u041e\u041b\u0415\u0419: $fieldsDown",
                                    " \u00b7 FIELDS: $fieldsDown",
                                )
                            } else {
                                ""
                            }
                            )
                    } else {
                        null
                    }
                    if (summary != null) {
                        Theme.styledText(summary, 11, ThemeColors.currentTheme().textSecondary)
                    }
                    // Done closes the hosting dialog through dismiss.
                    Theme.chip(
                        Messages.doneLabel(),
                        Theme.accentColor(spotFaction.value),
                        true,
                        modifier = Modifier.fillMaxWidth(),
                        minHeight = 44.dp,
                        onClick = { dismiss() },
                    )
                }
            }
        }
        // The dialog names the selected tape's faction, or "enl" when no tape is selected.
        val dialogFaction = loading ?: "enl"
        // The dialog is composed every time; showConfirm decides whether it is visible, and the
        // dismiss lambda hides it.
        Dialogs.ConfirmDialog(
            showConfirm.value,
            { showConfirm.value = false },
            LocalizedText.localize(
                "\u041f\u0435\u0440\u0435\u0437\u0430\u043f\u0438\u0441\u0430\u0442\u044c \u0441\u0432\u043e\u044e \u0442\u043e\u0447\u043a\u0443?",
                "Record over your own spot?",
            ),
            LocalizedText.localize(
                "\u0422\u043e\u0447\u043a\u0430 \u0441\u0442\u0430\u043d\u0435\u0442 " + Messages.factionName(dialogFaction) +
                    " \u2014 \u0447\u0443\u0436\u043e\u0439 \u0434\u043b\u044f \u0442\u0435\u0431\u044f. \u0421\u0432\u044f\u0437\u0438 \u0438 \u043f\u043e\u043b\u044f \u0443\u043f\u0430\u0434\u0443\u0442.",
                "The spot turns " + Messages.factionName(dialogFaction) +
                    ", so it'll belong to the other side. Links and fields will drop.",
            ),
            buttons = listOf(
                DialogButton(Messages.cancelLabel(), ButtonStyle.CANCEL, onClick = {}),
                DialogButton(
                    LocalizedText.localize("\u041f\u0415\u0420\u0415\u0417\u0410\u041f\u0418\u0421\u042c", "RECORD OVER"),
                    ButtonStyle.DANGER,
                    true,
                ) {
                    // This is the same call as the direct path; busy here is the value from the
                    // composition that built this dialog.
                    startRewind(
                        busy, game, spot, scope, selectedTape, rewriteState, armAt, startedAt,
                        cut, running, rewindTag, spotFaction,
                    )
                },
            ),
        )
    }

    /**
     * Starts one rewrite run. It returns early with no tape, when st is true, or when a "rewrite"
     * request is pending; otherwise it sets the running state, plays sound and haptics, and
     * launches recordOver in v, writing the outcome back only if no newer run has started.
     */
    @JvmStatic
    fun startRewind(
        st: Boolean,
        kb: GameViewModel,
        spot: Portal,
        v: CoroutineScope,
        playingKind: MutableState<String?>,
        playingImageDeck: MutableState<RewriteState>,
        playStarted: MutableState<Long?>,
        armedAt: MutableState<Long?>,
        finished: MutableState<Boolean>,
        rewinding: MutableState<Boolean>,
        spotCode: MutableState<Int>,
        rewindingPlayer: MutableState<String?>,
    ) {
        // With no selected tape nothing happens, not even a state change.
        val currentTape = playingKind.value ?: return
        if (st) return
        if (kb.isPending("rewrite")) return
        // Set first, so the panel switches to its status line and busy turns true on the next
        // composition.
        playingImageDeck.value = RewriteStep.RUNNING
        // showSpotPanel passes its armAt as playStarted and its startedAt as armedAt, so clearing
        // armAt and stamping startedAt with now restarts the reel spin-up from zero.
        playStarted.value = null
        armedAt.value = System.currentTimeMillis()
        // Resets the disk gauge ring to full through snapTo(0) and turns on the per-frame cassette
        // redraws.
        finished.value = false
        rewinding.value = true
        // Bumps the generation; tag holds this run's value for the coroutine to compare against.
        spotCode.value = spotCode.value + 1
        val tag = spotCode.value
        val viaDisk = TapeCodes.toShortCode(currentTape) == "enl"
        // The sound name and the pattern passed as onDone depend on whether the tape's short code
        // is "enl".
        SoundPlayer.play(if (viaDisk) "rewindF" else "rewindR", volume = 0.8f, onDone = SoundPatternFactory(2, viaDisk))
        // One hum covers the start, followed by the tick list the loop builds.
        val delays = arrayListOf<HapticEvent>(HapticHum(0.0, 1.4, 0.45))
        var acc = 0.0
        var step = 0.16
        // Gaps start at 0.16 and shrink by 18% per tick down to 0.05: ticks fall at 0, 0.16, 0.29,
        // 0.40, 0.49, 0.56, 0.62 and 0.67, then every 0.05 up to 1.32, for 21 ticks before acc
        // passes 1.35.
        while (acc < 1.35) {
            delays.add(HapticTick(acc, 0.5, 0.9))
            acc += step // ticks come closer together as the tape speeds up
            step = max(0.05, step * 0.82)
        }
        // The ticks and the hum play under one envelope at IMPORTANT priority.
        Haptics.play(
            HapticPriority.IMPORTANT,
            delays,
            Envelope(listOf(0.0 to 0.4, 0.4 to 1.0, 1.2 to 0.8, 1.4 to 0.0)),
        )
        // recordOver is awaited inside the launched coroutine, after all the synchronous setup
        // above has already updated the UI state.
        v.launch {
            val outcome = kb.recordOver(spot, currentTape)
            // a newer rewind has started meanwhile
            if (spotCode.value != tag) return@launch
            // Stamps armAt in showSpotPanel, which starts the cassette's 0.8 s slowdown.
            playStarted.value = System.currentTimeMillis()
            // Only success changes the faction colour and empties the gauge ring; a failure leaves
            // both as they were.
            if (outcome is RewriteDone) {
                rewindingPlayer.value = TapeCodes.toShortCode(currentTape)
                finished.value = true
            }
            // Turning rewinding off stops the cassette frame loop; writing the outcome last ends
            // RUNNING, so busy and onBusy turn false.
            rewinding.value = false
            playingImageDeck.value = outcome
        }
    }

    // draws s centred vertically on the given point
    fun DrawScope.drawLabelText(s: String, center: Offset, textSize: Float, color: Color) {
        // Draws on the platform canvas because the text uses an android.graphics.Paint.
        val canvas = drawContext.canvas.nativeCanvas
        // Each call resets the size, colour and alignment on the shared paint, so settings from an
        // earlier call never carry over.
        textPaint.value.textSize = textSize
        textPaint.value.color = color.toArgb()
        textPaint.value.textAlign = Paint.Align.CENTER
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph box
        // on center.y; for example, ascent −10 and descent 3 put the baseline at y + 3.5.
        val metrics = textPaint.value.fontMetrics
        canvas.drawText(s, center.x, center.y - (metrics.ascent + metrics.descent) / 2, textPaint.value)
    }

    /**
     * Created on first use and then shared by every drawLabelText call.
     */
    val textPaint = lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
}
