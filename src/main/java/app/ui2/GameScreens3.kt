package app.ui2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.json.JSONObject
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Helpers of the game screens that callers reach as GameScreens3.X: geometry for the map and the
 * icons, item groups, permission states and small state setters.
 */
object GameScreens3 {
    // ---- compiled call forms that Java calls as GameScreens3.X (bodies in GameScreens3Bodies.kt) ----
    @JvmStatic
    fun renderLoadingStars(modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { loadingStarsBody(modifier) }

    @JvmStatic
    fun HistoryPanel(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { historyPanelBody(viewModel) }

    @JvmStatic
    fun showInserts(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = showInsertsBody(viewModel, composer, changed)

    @JvmStatic
    fun animatedPanel(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { animatedPanelBody(viewModel) }

    @JvmStatic
    fun TelegramLinkScreen(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = telegramLinkScreenBody(viewModel, composer, changed)

    @JvmStatic
    fun showMyReports(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = showMyReportsBody(viewModel, composer, changed)

    @JvmStatic
    fun showPrivacyNotice(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { privacyNoticeBody(viewModel) }

    @JvmStatic
    fun FeedbackForm(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = feedbackFormBody(viewModel, composer, changed)

    @JvmStatic
    fun GameScreen(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { app.ui2.GameScreen(viewModel) }

    @JvmStatic
    fun drawNoiseBackground(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { noiseBackgroundBody() }

    @JvmStatic
    fun renderHiddenPlayers(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { hiddenPlayersBody(viewModel) }

    /** A button of compiled [icon] and [label] contents; [enabled] defaults to true (defaults bit 4). */
    @JvmStatic
    fun PlayButton(
        onClick: () -> Any?, icon: androidx.compose.runtime.internal.ComposableLambda, enabled: Boolean,
        label: androidx.compose.runtime.internal.ComposableLambda, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) = composeWith(composer) { playButtonBody(onClick, icon, enabled || (defaults and 4) != 0, label) }

    @JvmStatic
    fun setDetails(store: GlyphSetStore, label: String, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { setDetailsBody(store, label) }

    @JvmStatic
    fun GlyphHackSection(store: GlyphSetStore, label: String, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { glyphHackSectionBody(store, label) }

    @JvmStatic
    fun MatchingLabel(store: GlyphSetStore, label: String, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { matchingLabelBody(store, label) }

    /** The loading overlay in the argument order of GameScreens.drawSpinner (size, changed, color, composer). */
    @JvmStatic
    fun loadingOverlay(size: Float, changed: Int, color: Long, composer: androidx.compose.runtime.Composer) = composeWith(composer) { loadingOverlayBody(size, color) }

    /** The status flags of a list: [busy] while it holds anything, [latest] its last entry. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun updateStatusFlags(list: androidx.compose.runtime.snapshots.SnapshotStateList<*>, viewModel: GameViewModel, busy: MutableState<*>, latest: MutableState<*>) {
        (busy as MutableState<Any?>).value = list.isNotEmpty()
        (latest as MutableState<Any?>).value = list.lastOrNull()
    }

    @JvmStatic
    fun showEntryCard(viewModel: GameViewModel, card: InsertCard, payload: String, dark: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { entryCardBody(viewModel, card, payload, dark) }

    @JvmStatic
    fun showIntegrityDialogs(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { integrityScreen(viewModel) }

    @JvmStatic
    fun showIntegrityWarning(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { integrityWarningBody() }

    @JvmStatic
    fun showLocationWarning(viewModel: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { locationWarningBody() }

    @JvmStatic
    fun LabelChip(text: String, enabled: Boolean, selected: Boolean, onClick: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { labelChipBody(text, enabled, selected, onClick) }

    @JvmStatic
    fun renderCallSignCard(player: HiddenPlayer, enabled: Boolean, busy: Boolean, onShow: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { callSignCardBody(player, enabled, busy, onShow) }

    @JvmStatic
    fun renderPlayerCard(viewModel: GameViewModel, key: KeyInfo, index: Int, flags: Int, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { keyRowBody(key, index) }

    @JvmStatic
    fun drawGameScreen(viewModel: GameViewModel, session: GlyphSession, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { glyphGameBody(session) }

    @JvmStatic
    fun showHistoryItem(viewModel: GameViewModel, card: InsertCard, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { historyItemBody(card) }

    @JvmStatic
    fun showTitle(text: String, modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { titleBody(text, modifier) }

    @JvmStatic
    fun showInbox(viewModel: GameViewModel, onClick: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { app.ui2.showInbox(viewModel) { onClick() } }

    @JvmStatic
    fun activityScreen(
        viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity, icon: androidx.compose.ui.graphics.vector.ImageVector, title: String, message: String,
        dismissible: Boolean, onDismiss: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int,
    ) = composeWith(composer) { activityScreenBody(icon, title, message, dismissible, onDismiss) }

    @JvmStatic
    fun renderLoadingRow(text: String, loading: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { loadingRowBody(text, loading) }

    @JvmStatic
    fun drawProgressBar(amplitude: Double, seed: Long, strength: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { progressBarBody(amplitude, seed, strength) }

    @JvmStatic
    fun drawPlaceholder(size: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { placeholderBody(size) }

    @JvmStatic
    fun RarityBadge(text: String, size: Float, color: Long, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { rarityBadgeBody(text, size, color, modifier ?: Modifier) }

    /** The play mark with a string resource, in the argument order of GameScreens.PanelContent. */
    @JvmStatic
    fun renderPlayIcon(textRes: Int, changed: Int, modifier: Modifier, composer: androidx.compose.runtime.Composer) = composeWith(composer) { playIconBody(textRes, modifier) }

    @JvmStatic
    fun GlyphCommandPanel(viewModel: GameViewModel, portal: Portal, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { glyphCommandPanelBody(portal) }

    @JvmStatic
    fun tintedBox(modifier: Modifier, color: Long, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { tintedBoxBody(modifier, color) }

    @JvmStatic
    fun showCode(text: String, color: Long, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { codeBody(text, color) }

    @JvmStatic
    fun drawNumberBadge(number: Int, scale: Float, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { numberBadgeBody(number, scale, modifier ?: Modifier) }

    /** An item of a reward, [size] dp square; [color] is the compiled caller's frame color (unused: the item's own color frames it). */
    @JvmStatic
    fun renderReward(info: ItemInfo, size: Float, color: Any?, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { Box(modifier ?: Modifier) { app.ui2.renderReward(info, size.toInt()) } }

    /** A dictionary shape ([shape] is a DictShape) drawn over [nodes]. */
    @JvmStatic
    fun renderSection(shape: Any, nodes: List<*>, size: Float, modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { sectionBody(shape, nodes, size, modifier) }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun drawSparks(cells: java.util.ArrayList<*>, nodes: List<*>, snapR: Float, onStart: () -> Any?, onStroke: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { drawSparksBody(cells as List<Any>, nodes, snapR, { onStart() }, { onStroke(it) }) }

    @JvmStatic
    fun renderRows(rows: java.util.ArrayList<*>, nodes: List<*>, size: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { rowsBody(rows, nodes, size) }

    @JvmStatic
    suspend fun pollUntilExpired(
        gate: androidx.compose.runtime.MutableIntState, clock: androidx.compose.runtime.MutableLongState, remaining: MutableState<Any?>, durationMs: Long,
    ): Boolean = pollUntilExpiredBody(gate, clock, remaining, durationMs)

    @JvmStatic
    suspend fun hidePlayer(viewModel: GameViewModel, playerId: Int, hide: Boolean): String? = hidePlayerBody(viewModel, playerId, hide)

    @JvmStatic
    fun drawBackground(timeMs: Long, clickable: Boolean, alpha: Float, onClick: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { backgroundBody(timeMs, clickable, alpha, onClick) }

    @JvmStatic
    fun showCloseableProgress(start: Long, end: Long, closeable: Boolean, onClose: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { closeableProgressBody(start, end, closeable, onClose) }

    @JvmStatic
    fun ZoomMassLabel(viewModel: GameViewModel, link: LinkMoment, value: Double, start: Long, end: Long, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { linkLabelBody(link) }

    @JvmStatic
    fun showItemStats(viewModel: GameViewModel, response: ActionResponse, value: Double, time: Long, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { itemStatsBody(response) }

    @JvmStatic
    fun showGlyphDetail(file: GlyphSetFile, progress: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { glyphDetailBody(file, progress) }

    @JvmStatic
    fun ValueContent(value: Long, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { valueContentBody(value) }

    /**
     * [app.ui2.drawNodePath] in the compiled caller's form: [color] packed, [bypass] the faint
     * segments, [progress] the drawn share, eased when [animate]; [origin], [width] and [flag] are unused.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun drawNodePath(
        nodes: List<*>, path: List<*>, origin: Any?, color: Long, modifier: Modifier?, width: Float, bypass: Set<*>?, progress: Float,
        flag: Boolean, animate: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) = composeWith(composer) {
        app.ui2.drawNodePath(nodes, path, modifier, colorOrAccent(color), (bypass ?: emptySet<Pair<Int, Int>>()) as Set<Pair<Int, Int>>, progress, animate)
    }

    @JvmStatic
    fun PhotoThumbnail(url: String?, size: Int, enabled: Boolean, modifier: Modifier?, label: String?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { photoThumbnailBody(url, size, enabled, modifier ?: Modifier, label) }

    /** Sends the glyph round now (see launchReportLoadBody); [target] is the Portal or the Spot of the caller. */
    @JvmStatic
    fun launchReportLoad(
        strokes: androidx.compose.runtime.snapshots.SnapshotStateList<*>, commands: androidx.compose.runtime.snapshots.SnapshotStateList<*>, flag: Boolean,
        startMillis: Long, scope: kotlinx.coroutines.CoroutineScope, busy: MutableState<*>, counter: androidx.compose.runtime.MutableIntState,
        source: MutableState<*>, viewModel: GameViewModel, view: android.view.View, target: Any?, data: MutableState<*>, secondary: MutableState<*>,
        text: MutableState<*>,
    ) = launchReportLoadBody(strokes, commands, startMillis, scope, busy, counter, viewModel, view, target, text)

    /** [launchReportLoad] under the accessor name ResetAndRunAction calls. */
    @JvmStatic
    @JvmName("access\$launchReportLoad")
    fun launchReportLoadAccess(
        strokes: androidx.compose.runtime.snapshots.SnapshotStateList<*>, commands: androidx.compose.runtime.snapshots.SnapshotStateList<*>, flag: Boolean,
        startMillis: Long, scope: kotlinx.coroutines.CoroutineScope, busy: MutableState<*>, counter: androidx.compose.runtime.MutableIntState,
        source: MutableState<*>, viewModel: GameViewModel, view: android.view.View, target: Any?, data: MutableState<*>, secondary: MutableState<*>,
        text: MutableState<*>,
    ) = launchReportLoadBody(strokes, commands, startMillis, scope, busy, counter, viewModel, view, target, text)

    /** Sends the glyph round after [delaySeconds] unless the player drew on (see scheduleTimedRetryBody). */
    @JvmStatic
    fun scheduleTimedRetry(
        scope: kotlinx.coroutines.CoroutineScope, counter: androidx.compose.runtime.MutableIntState, deadline: androidx.compose.runtime.MutableLongState,
        viewModel: GameViewModel, entries: androidx.compose.runtime.snapshots.SnapshotStateList<*>, busy: MutableState<*>, text: MutableState<*>,
        strokes: androidx.compose.runtime.snapshots.SnapshotStateList<*>, commands: androidx.compose.runtime.snapshots.SnapshotStateList<*>, flag: Boolean,
        startMillis: Long, source: MutableState<*>, view: android.view.View, target: Any?, data: MutableState<*>, secondary: MutableState<*>,
        delaySeconds: Double,
    ) = scheduleTimedRetryBody(scope, counter, deadline, viewModel, entries, busy, text, strokes, commands, startMillis, view, target, delaySeconds)

    @JvmStatic
    fun readState(state: MutableState<*>): Boolean = app.ui2.readState(state)

    @JvmStatic
    fun showLabeledBar(label: String, fraction: Double, color: Long, modifier: Modifier?, count: Int, animate: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { labeledBarBody(label, fraction, color, modifier ?: Modifier, count, animate) }

    /** A progress row that shakes sideways by [shake] px while armed (null: still). */
    @JvmStatic
    fun FeedbackItem(title: String, fraction: Double, modifier: Modifier?, shake: Float?, count: Int, animate: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) {
            val shaken = (modifier ?: Modifier).then(if (shake != null) Modifier.sidewaysOffset(shake) else Modifier)
            labeledBarBody(title, fraction, 0L, shaken, count, animate)
        }

    @JvmStatic
    suspend fun unlinkGame(viewModel: GameViewModel): Boolean = unlinkGameBody(viewModel)

    /** Counts [durationMs] down, keeping [clock] and the time left in [left] current. */
    @JvmStatic
    suspend fun pollCountdown(clock: androidx.compose.runtime.MutableLongState, left: MutableState<Any?>, durationMs: Long) = pollCountdownBody(clock, left, durationMs)

    @JvmStatic
    suspend fun mineFeedback(viewModel: GameViewModel): List<FeedbackItem>? = mineFeedbackBody(viewModel)

    @JvmStatic
    fun drawWindCompass(viewModel: GameViewModel, key: KeyInfo, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { windCompassBody(viewModel, key) }

    @JvmStatic
    fun ShowSetStatus(store: GlyphSetStore, pack: UserPack, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { setStatusBody(store, pack) }

    @JvmStatic
    suspend fun retryConnect(viewModel: GameViewModel) = viewModel.connect()

    @JvmStatic
    fun ProgressLabel(label: String, fraction: Double, modifier: Modifier?, count: Int, animate: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) {
            val counter = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(count) }
            counter.intValue = count
            app.ui2.ProgressLabel(label, fraction, modifier ?: Modifier, counter, animate)
        }

    @JvmStatic
    fun drawBonusStats(result: GlyphResult, value: Double, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { bonusStatsBody(result, value) }

    @JvmStatic
    fun findNextCooldown(viewModel: GameViewModel, portal: Portal): HackWait? = nextCooldownBody(portal)

    @JvmStatic
    suspend fun sendFeedback(viewModel: GameViewModel, draft: FeedbackDraft) = app.ui2.sendFeedback(viewModel, draft)

    /** The copy history of card [cardId] (InsertCopyHistory items); empty when it could not be loaded. */
    @JvmStatic
    suspend fun loadHistory(viewModel: GameViewModel, cardId: Int): List<Any> = try {
        loadCopyHistoryBody(cardId)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        viewModel.logMessage("history: ${GameViewModel.describeError(e)}")
        emptyList()
    }

    /** Loads the copy history of [card] into [state]; [error] gets the failure text (null when loaded). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun loadHistory(state: MutableState<*>, viewModel: GameViewModel, card: InsertCard, error: MutableState<*>) {
        try {
            (state as MutableState<Any?>).value = loadCopyHistoryBody(card.id)
            (error as MutableState<Any?>).value = null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            (error as MutableState<Any?>).value = GameViewModel.describeError(e)
        }
    }

    @JvmStatic
    fun showSectionTitle(text: String, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { sectionTitleBody(text) }

    /** [TextChip] in its compiled call form: [color] packed, [minHeight] in dp. */
    @JvmStatic
    @JvmName("TextChip")
    fun textChipCall(
        text: String, color: Long, highlighted: Boolean, enabled: Boolean, modifier: Modifier?, minHeight: Float, onClick: () -> Any?,
        composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) = composeWith(composer) {
        TextChip(
            text, if ((defaults and 2) != 0) ThemeColors.currentTheme().accent else colorOrAccent(color), highlighted, enabled || (defaults and 8) != 0,
            modifier ?: Modifier, minHeight.dp,
        ) { onClick() }
    }

    @JvmStatic
    fun drawSpeedButton(text: String, scale: Float, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { speedButtonBody(text, scale, modifier ?: Modifier) }

    @JvmStatic
    fun FillBar(percent: Int, color: Long, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { fillBarBody(percent, color) }

    @JvmStatic
    fun drawCard(card: InsertCard, size: Float, synth: Boolean, active: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { InsertCardContent(card, size, synth, active) }

    @JvmStatic
    fun renderWordCard(pack: UserPack?, manifest: ManifestSet?, file: GlyphSetFile?, onOpen: () -> Any?, onClose: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { wordCardBody(pack, manifest, file, onOpen, onClose) }

    @JvmStatic
    fun drawHandPanel(viewModel: GameViewModel, cards: List<*>, selected: InsertCard?, counts: Map<*, *>, onClose: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { handPanelBody(cards, selected, counts, onClose) }

    @JvmStatic
    fun drawPlayerCard(key: KeyInfo, count: Int?, extra: Any?, flag: Boolean, badge: Boolean?, size: Int, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        composeWith(composer) { keyCardBody(key, count, badge, size) }
    // ---- end of the compiled call forms ----

    /** The location line of a panel: "location on" in the accent colour while [enabled], else "off" dimmed; [scope] is unused. */
    @JvmStatic
    fun LocationPanel(scope: kotlinx.coroutines.CoroutineScope, enabled: Boolean, modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        androidx.compose.material3.Text(
            if (enabled) LocalizedText.localize("ГЕОПОЗИЦИЯ ВКЛ", "LOCATION ON") else LocalizedText.localize("ГЕОПОЗИЦИЯ ВЫКЛ", "LOCATION OFF"),
            modifier, color = if (enabled) c.accent else c.textSecondary,
        )
    }

    /**
     * A full-size background drawn by [shader] at [time] and [level], with the background colour
     * and wind of [uniforms] and the screen density as its uniforms.
     */
    @JvmStatic
    @Composable
    fun ShaderBackground(shader: android.graphics.RuntimeShader, time: Float, level: Float, uniforms: ShaderParams) {
        androidx.compose.foundation.Canvas(Modifier.fillMaxSize()) {
            IntentShaderHelpers.setDpr(shader, density)
            IntentShaderHelpers.setTime(shader, time)
            IntentShaderHelpers.setLevel(shader, level)
            val bg = Color(uniforms.background.toULong())
            IntentShaderHelpers.setBackground(shader, bg.red, bg.green, bg.blue)
            val wind = uniforms.wind
            val offsets = wind?.offsets
            IntentShaderHelpers.setWind(shader, wind?.wind0 ?: 0f, wind?.wind1 ?: 1f, wind?.wind2 ?: 0f, wind?.wind3 ?: 0f)
            IntentShaderHelpers.setOffsetA(shader, offsets?.get(0) ?: 0f, offsets?.get(1) ?: 0f, offsets?.get(2) ?: 0f, offsets?.get(3) ?: 0f)
            IntentShaderHelpers.setOffsetB(shader, offsets?.get(4) ?: 0f, offsets?.get(5) ?: 0f)
            drawRect(androidx.compose.ui.graphics.ShaderBrush(shader))
        }
    }

    /**
     * The glyph [glyph] as a picture [size] dp square: the board [nodes] as dots and the glyph's
     * path over them (compiled form: composer and changed flags last).
     */
    @JvmStatic
    fun renderItems(glyph: CommandGlyph, nodes: List<*>, size: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val accent = ThemeColors.currentTheme().accent
        val dot = ThemeColors.currentTheme().textSecondary
        androidx.compose.foundation.Canvas(androidx.compose.ui.Modifier.size(size.dp)) {
            val side = this.size.minDimension
            for (n in nodes) {
                val p = glyphNodePoint(n) ?: continue
                drawCircle(dot, 2.dp.toPx(), androidx.compose.ui.geometry.Offset(p.x * side, p.y * side))
            }
            drawGlyphPath(nodes, glyph.path, side, accent)
        }
    }

    /** One glyph set of the player in compiled form: see [GlyphSetCard]. */
    @JvmStatic
    fun SetCard(store: Any?, pack: UserPack, onOpen: () -> Any?, onDismiss: () -> Any?, launch: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { GlyphSetCard(store as GlyphSetStore, pack, onOpen, onDismiss, launch) }

    /** [SetCard] with the set first, as the Java lambdas pass it. */
    @JvmStatic
    fun SetCard(pack: UserPack, store: GlyphSetStore, onOpen: () -> Any?, onDismiss: () -> Any?, launch: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { GlyphSetCard(store, pack, onOpen, onDismiss, launch) }

    /**
     * Adds the pending elapsed time in [timeState] (whole units) to [counter] and clears it, so a
     * tap first settles what was still running (ClickHandlerAction kind 0).
     */
    @JvmStatic
    fun flushElapsedTime(timeState: androidx.compose.runtime.MutableState<*>, target: Any?, valueState: androidx.compose.runtime.MutableState<*>, counter: androidx.compose.runtime.MutableIntState, announce: Boolean) {
        val pending = timeState.value as? Number ?: return
        counter.intValue += pending.toInt()
        @Suppress("UNCHECKED_CAST")
        (timeState as androidx.compose.runtime.MutableState<Any?>).value = null
    }

    /** [flushElapsedTime] under the name ActionTask2 (kind 1) calls it by, with the round's clock as target. */
    @JvmStatic
    fun stop(timeState: androidx.compose.runtime.MutableState<*>, clock: androidx.compose.runtime.MutableLongState, valueState: androidx.compose.runtime.MutableState<*>, counter: androidx.compose.runtime.MutableIntState, announce: Boolean) =
        flushElapsedTime(timeState, clock, valueState, counter, announce)

    /**
     * The glyph set picker (ComposableLambda mode 6): the server's packs and the player's own sets,
     * the chosen one highlighted; a tap hands the set's id to [onSelect] (own sets as "own:<sha>",
     * the form [GlyphManager.selectGlyphSet] takes).
     */
    @JvmStatic
    @Composable
    fun showGlyphSetsScreen(viewModel: GameViewModel, onSelect: (String) -> Unit) {
        val selected = GlyphManager.ownGlyphSetId?.let { "own:$it" } ?: GlyphManager.getSelectedGlyphSetId()
        val sets = GlyphManager.getPacks().map { it.id to (it.name ?: it.id) } +
            GlyphManager.getOwnGlyphSets().map { (sha, file) -> "own:$sha" to (file.name ?: sha.take(8)) }
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth(), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
            Theme.styledText(LocalizedText.localize("НАБОРЫ ГЛИФОВ", "GLYPH SETS"), 14, ThemeColors.currentTheme().text, true)
            if (sets.isEmpty()) Theme.styledText(LocalizedText.localize("Наборов пока нет", "No sets yet"), 12, ThemeColors.currentTheme().textSecondary)
            for ((id, name) in sets) {
                Theme.chip(name, selected = id == selected, modifier = Modifier.fillMaxWidth()) { onSelect(id) }
            }
        }
    }

    /**
     * Ends the wait of a round that was ready to be sent: once a cell changes, the round runs
     * again ([AnswerPhase.Running]) and its clock restarts now.
     */
    @JvmStatic
    fun finishPendingTimer(phase: androidx.compose.runtime.MutableState<*>, first: androidx.compose.runtime.MutableState<*>, second: androidx.compose.runtime.MutableState<*>, clock: androidx.compose.runtime.MutableLongState, timeState: androidx.compose.runtime.MutableState<*>, index: androidx.compose.runtime.MutableIntState) {
        if (phase.value !== AnswerPhase.Ready) return
        @Suppress("UNCHECKED_CAST")
        (phase as androidx.compose.runtime.MutableState<Any?>).value = AnswerPhase.Running
        clock.longValue = android.os.SystemClock.elapsedRealtime()
    }

    /** Mean Earth radius in meters. */
    private const val EARTH_RADIUS_M = 6371008.8

    /** A point of a 48×48 icon grid on the canvas: scaled, then shifted by (ox, oy). */
    @JvmStatic
    fun toColor(ox: Float, scale: Float, oy: Float, x: Float, y: Float): Offset = Offset(ox + x * scale, oy + y * scale)

    /** value clamped to 0..1, as a Float; NaN gives 0. */
    @JvmStatic
    fun toUnitFloat(value: Double): Float = if (value.isNaN()) 0f else value.coerceIn(0.0, 1.0).toFloat()

    /** The point at fraction t of the way from start to end. */
    @JvmStatic
    fun lerpOffset(t: Float, start: Offset, end: Offset): Offset = lerp(start, end, t)

    /** The colour of the glyph game's marks, rings and timer. */
    @JvmStatic
    fun badgeColor(): Color = ThemeColors.highlight

    /** The group whose prefix starts code; a code that matches none is in otherGroup. */
    @JvmStatic
    fun findByCode(code: String): ItemGroup =
        ItemGroup.allGroups.firstOrNull { it.matchesPrefix(code) } ?: ItemGroup.otherGroup

    /** A round-capped line from (x1, y1) to (x2, y2) in color (a Color's packed bits). */
    @JvmStatic
    fun drawDot(scope: DrawScope, color: Long, width: Float, x1: Float, y1: Float, x2: Float, y2: Float) {
        scope.drawLine(Color(color.toULong()), Offset(x1, y1), Offset(x2, y2), width, cap = StrokeCap.Round)
    }

    /**
     * The screen position of point: the map's projection (params, a function of latitude and
     * longitude) less the overlay's own offset held in origin; null when the point is off the map.
     */
    @JvmStatic
    fun subtractOffset(params: Any, origin: MutableState<Any?>, point: LatLon): Offset? {
        @Suppress("UNCHECKED_CAST")
        val project = params as (Double, Double) -> Offset?
        val screen = project(point.lat, point.lon) ?: return null
        val shift = origin.value as? Offset ?: Offset.Zero
        return screen - shift
    }

    /** Great-circle distance in meters (haversine). */
    @JvmStatic
    fun distanceMeters(a: LatLon, b: LatLon): Double {
        val lat1 = Math.toRadians(a.lat)
        val lat2 = Math.toRadians(b.lat)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(b.lon - a.lon)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * asin(min(1.0, sqrt(h)))
    }

    /**
     * Points along the great circle from a to b, one every 20 km or so (at most 128 segments), both
     * ends included, so long links follow the Earth's curve on the map.
     */
    @JvmStatic
    fun greatCirclePoints(a: LatLon, b: LatLon): List<LatLon> {
        val d = distanceMeters(a, b) / EARTH_RADIUS_M
        if (d <= 0.0 || !d.isFinite()) return listOf(a, b)
        val n = ceil(d * EARTH_RADIUS_M / 20000.0).toInt().coerceIn(1, 128)
        val lat1 = Math.toRadians(a.lat)
        val lon1 = Math.toRadians(a.lon)
        val lat2 = Math.toRadians(b.lat)
        val lon2 = Math.toRadians(b.lon)
        val points = ArrayList<LatLon>(n + 1)
        for (i in 0..n) {
            val f = i.toDouble() / n
            val wa = sin((1 - f) * d) / sin(d)
            val wb = sin(f * d) / sin(d)
            val x = wa * cos(lat1) * cos(lon1) + wb * cos(lat2) * cos(lon2)
            val y = wa * cos(lat1) * sin(lon1) + wb * cos(lat2) * sin(lon2)
            val z = wa * sin(lat1) + wb * sin(lat2)
            val lat = atan2(z, sqrt(x * x + y * y))
            var lon = Math.toDegrees(atan2(y, x))
            // Keeps the line continuous across the antimeridian, as the map draws it.
            if (i > 0) {
                val prev = points[i - 1].lon
                while (lon - prev > 180.0) lon -= 360.0
                while (lon - prev < -180.0) lon += 360.0
            }
            points.add(LatLon(Math.toDegrees(lat), lon))
        }
        return points
    }

    /** The "retry_after" seconds in the body of a refused call; null when there are none. */
    @JvmStatic
    fun parseRetryAfter(e: Throwable): Double? {
        val http = e as? HttpException ?: return null
        val seconds = runCatching { JSONObject(http.reason).optDouble("retry_after") }.getOrNull() ?: return null
        return if (seconds.isFinite() && seconds >= 0.0) seconds else null
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * The pan offset of a view zoomed by scale, kept so the content still covers the view: each
     * axis within ±size·(scale − 1)/2, size being the view's side held in sizeState.
     */
    @JvmStatic
    fun scaledOffset(sizeState: MutableState<Float>, offset: Offset, scale: Float): Offset {
        val limit = sizeState.value * (scale - 1f) / 2f
        if (limit <= 0f) return Offset.Zero
        return Offset(offset.x.coerceIn(-limit, limit), offset.y.coerceIn(-limit, limit))
    }

    /** modifier, tagged with key, that runs onPick on a tap and onLongPick on a long press. */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun withPickAction(modifier: Modifier, key: String, onLongPick: (() -> Unit)?, onPick: () -> Unit): Modifier =
        modifier.testTag(key).combinedClickable(onLongClick = onLongPick, onClick = onPick)

    /** Opens this app's page in the system settings. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    /** ON for precise location, ROUGH for approximate only, OFF once asked and refused, else ASK. */
    @JvmStatic
    fun locationPermissionState(): PermissionMode = when {
        CardBuilder.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) -> PermissionMode.ON
        CardBuilder.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) -> PermissionMode.ROUGH
        AppContext.prefs.getBoolean("perm_asked_location", false) -> PermissionMode.OFF
        else -> PermissionMode.ASK
    }

    /** ON when motion data may be read (always below API 29), OFF once asked and refused, else ASK. */
    @JvmStatic
    fun getMotionPermissionState(): PermissionMode = when {
        Build.VERSION.SDK_INT < 29 -> PermissionMode.ON
        CardBuilder.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION) -> PermissionMode.ON
        AppContext.prefs.getBoolean("perm_asked_motion", false) -> PermissionMode.OFF
        else -> PermissionMode.ASK
    }

    /** The radius of the ring the glyph nodes sit on, in a square canvas of side size. */
    @JvmStatic
    fun ringRadius(points: List<*>, size: Float, active: Boolean): Float = size * 0.42f

    /** A glyph node at unit position point, on a ring of radius around the canvas centre. */
    @JvmStatic
    fun vertexPosition(size: Float, radius: Float, point: Offset): Offset =
        Offset(size / 2f + point.x * radius, size / 2f + point.y * radius)

    /** [vertexPosition] on packed offsets, as the Java canvas blocks call it. */
    @JvmStatic
    @JvmName("vertexPosition")
    fun vertexPositionPacked(size: Float, radius: Float, point: Long): Long =
        OffsetUtil.packed(vertexPosition(size, radius, OffsetUtil.toOffset(point)))

    /** The stroke through the nodes named by indexes, in order; indexes out of range are skipped. */
    @JvmStatic
    fun linkPath(points: List<Offset>, indexes: List<Int>, size: Float, selected: Set<*>, width: Float, active: Boolean): Path {
        val radius = ringRadius(points, size, active)
        val path = Path()
        var first = true
        for (n in indexes) {
            if (n < 0 || n >= points.size) continue
            val p = vertexPosition(size, radius, points[n])
            if (first) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
            first = false
        }
        return path
    }

    /**
     * The antenna gizmo's icon in color (a Color's packed bits): a mast on a small base with two
     * pairs of signal arcs around its tip.
     */
    @JvmStatic
    fun drawAntenna(scope: DrawScope, color: Long) {
        val c = Color(color.toULong())
        val w = scope.size.width
        val h = scope.size.height
        val s = min(w, h)
        val cx = w / 2f
        val tip = Offset(cx, h * 0.3f)
        val stroke = maxOf(1.5f, s * 0.06f)
        scope.drawLine(c, tip, Offset(cx, h * 0.85f), stroke, cap = StrokeCap.Round)
        scope.drawLine(c, Offset(cx - s * 0.18f, h * 0.85f), Offset(cx + s * 0.18f, h * 0.85f), stroke, cap = StrokeCap.Round)
        scope.drawCircle(c, s * 0.06f, tip)
        for (i in 1..2) {
            val r = s * 0.13f * i
            val topLeft = Offset(tip.x - r, tip.y - r)
            val arc = androidx.compose.ui.geometry.Size(2 * r, 2 * r)
            val alpha = if (i == 1) 1f else 0.6f
            scope.drawArc(c.copy(alpha = alpha), -40f, 80f, false, topLeft, arc, style = Stroke(stroke * 0.8f, cap = StrokeCap.Round))
            scope.drawArc(c.copy(alpha = alpha), 140f, 80f, false, topLeft, arc, style = Stroke(stroke * 0.8f, cap = StrokeCap.Round))
        }
    }

    /** A chip with a text label; the same chip as Theme.chip, its height at least minHeight. */
    @JvmStatic
    @Composable
    fun TextChip(
        text: String,
        color: Color = ThemeColors.currentTheme().accent,
        highlighted: Boolean = false,
        enabled: Boolean = true,
        modifier: Modifier = Modifier,
        minHeight: Dp = 0.dp,
        onClick: () -> Unit,
    ) = Theme.chip(text, color, highlighted, enabled, modifier, minHeight = minHeight, onClick = onClick)

    /** The game view: the map, held by a MapController while it is shown. */
    @JvmStatic
    @Composable
    fun renderGameView(viewModel: GameViewModel) = gameView(viewModel)

    /** Sign-in (the root's stage 2): the e-mail code form and the other methods. */
    @JvmStatic
    @Composable
    fun accountScreen(viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity) = signInScreen(viewModel, activity)

    /** The status of the game (the root's stage 3). */
    @JvmStatic
    @Composable
    fun GameStatusScreen(viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity) = gameStatusScreen(viewModel)

    /** The device check (the root's stage 4). */
    @JvmStatic
    @Composable
    fun showIntegrityScreen(viewModel: GameViewModel, activity: ru.lanbeto.app.MainActivity) = integrityScreen(viewModel)

    /** A 16dp round mark: filled with a tick when checked, an empty ring otherwise. */
    @JvmStatic
    @Composable
    fun CheckMark(checked: Boolean, modifier: Modifier = Modifier) {
        val accent = ThemeColors.currentTheme().accent
        Box(
            modifier.size(16.dp)
                .background(if (checked) accent else Color.Transparent, CircleShape)
                .border(1.dp, accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (checked) Theme.styledText("✓", 10, ThemeColors.currentTheme().button, true)
        }
    }
}
