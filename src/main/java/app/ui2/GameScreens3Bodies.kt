package app.ui2

import android.os.SystemClock
import android.view.View
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import app.ui2.FeedbackForm as feedbackFormExtension
import app.ui2.showMyReports as showMyReportsExtension
import app.ui2.TelegramLinkScreen as telegramLinkScreenExtension
import app.ui2.showInserts as showInsertsExtension
import app.ui2.hidePlayer as hidePlayerExtension
import app.ui2.pollUntilExpired as pollUntilExpiredExtension
import app.ui2.unlinkGame as unlinkGameExtension
import app.ui2.drawSparks as drawSparksExtension

// The members Java reaches as GameScreens3.X, EditSpotScreenKt.X, NameScreens.X, ListScreens.X and
// TapeScreens.X (compiled call form: composer and changed flags last) take their bodies from here.

private fun palette() = ThemeColors.currentTheme()

private fun ruEn(ru: String, en: String): String = LocalizedText.localize(ru, en)

/** A color that compiled callers pass as its packed value; 0 (nothing given) is the accent. */
internal fun colorOrAccent(value: Long): Color = if (value == 0L) ThemeColors.currentTheme().accent else Color(value.toULong())

/** An Offset that compiled callers pass as its packed value (x in the high, y in the low 32 bits). */
internal fun unpackOffset(value: Long): Offset =
    Offset(java.lang.Float.intBitsToFloat((value ushr 32).toInt()), java.lang.Float.intBitsToFloat((value and 0xFFFFFFFFL).toInt()))

@Composable
private fun textLine(text: String, size: Int = 12, color: Color = palette().text, bold: Boolean = false, modifier: Modifier = Modifier) =
    Theme.styledText(text, size, color, bold, modifier)

@Composable
private fun cardPanel(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(
        modifier.fillMaxWidth().background(palette().card, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

// ---- the extensions that Java calls as static members (GameScreens3.X) ----
internal fun feedbackFormBody(model: GameViewModel, composer: Composer, changed: Int) = GameScreens3.feedbackFormExtension(model, composer, changed)
internal fun showMyReportsBody(model: GameViewModel, composer: Composer, changed: Int) = GameScreens3.showMyReportsExtension(model, composer, changed)
internal fun telegramLinkScreenBody(model: GameViewModel, composer: Composer, changed: Int) = GameScreens3.telegramLinkScreenExtension(model, composer, changed)
internal fun showInsertsBody(model: GameViewModel, composer: Composer, changed: Int) = GameScreens3.showInsertsExtension(model, composer, changed)
internal suspend fun hidePlayerBody(viewModel: GameViewModel, playerId: Int, hide: Boolean): String? = GameScreens3.hidePlayerExtension(viewModel, playerId, hide)
internal suspend fun pollUntilExpiredBody(gate: MutableIntState, clock: MutableLongState, remaining: MutableState<Any?>, durationMs: Long): Boolean =
    GameScreens3.pollUntilExpiredExtension(gate, clock, remaining, durationMs)
internal suspend fun unlinkGameBody(vm: GameViewModel): Boolean = GameScreens3.unlinkGameExtension(vm)

@Composable
internal fun drawSparksBody(cells: List<Any>, nodes: List<*>, snapR: Float, onStart: () -> Unit, onStroke: (List<Int>) -> Unit) =
    GameScreens3.drawSparksExtension(cells, nodes, snapR, onStart, onStroke)

// ---- small pieces ----

/** Three stars lit one after another while something loads. */
@Composable
internal fun loadingStarsBody(modifier: Modifier) {
    val phase by rememberInfiniteTransition(label = "stars").animateFloat(
        0f, 3f, infiniteRepeatable(tween(900, easing = LinearEasing)), label = "phase",
    )
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        for (i in 0 until 3) textLine("★", 14, palette().accent.copy(alpha = if (phase.toInt() == i) 1f else 0.3f))
    }
}

/** A row with [text] and, while [loading], a spinner before it. */
@Composable
internal fun loadingRowBody(text: String, loading: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (loading) androidx.compose.material3.CircularProgressIndicator(Modifier.size(14.dp), color = palette().accent, strokeWidth = 2.dp)
        textLine(text, 12, palette().textSecondary)
    }
}

/** A dimmed full-area overlay with a [size] dp spinner in [color]. */
@Composable
internal fun loadingOverlayBody(size: Float, color: Long) {
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
        androidx.compose.material3.CircularProgressIndicator(Modifier.size(size.dp), color = colorOrAccent(color), strokeWidth = 2.dp)
    }
}

/** A screen title. */
@Composable
internal fun titleBody(text: String, modifier: Modifier) = textLine(text, 16, bold = true, modifier = modifier)

/** A section title in small capitals. */
@Composable
internal fun sectionTitleBody(text: String) = textLine(text.uppercase(), 11, palette().textSecondary, bold = true, modifier = Modifier.padding(top = 8.dp))

/** A caption under a field. */
@Composable
internal fun captionBody(text: String, modifier: Modifier) = textLine(text, 11, palette().textSecondary, modifier = modifier)

/** A code (a set or invite code) in [color]. */
@Composable
internal fun codeBody(text: String, color: Long) =
    textLine(text, 14, colorOrAccent(color), bold = true, modifier = Modifier.background(palette().surface, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 4.dp))

/** An empty box of [size] dp held in place of a picture that is not there yet. */
@Composable
internal fun placeholderBody(size: Float) = Box(Modifier.size(size.dp).background(palette().surface, RoundedCornerShape(8.dp)))

/** A box filled with [color]. */
@Composable
internal fun tintedBoxBody(modifier: Modifier, color: Long) = Box(modifier.background(colorOrAccent(color)))

/** A swatch of the color [value]. */
@Composable
internal fun valueContentBody(value: Long) =
    Box(Modifier.size(24.dp).background(colorOrAccent(value), RoundedCornerShape(4.dp)).border(1.dp, palette().border, RoundedCornerShape(4.dp)))

/** [text] on a rounded badge of [color]; [size] is the text size. */
@Composable
internal fun rarityBadgeBody(text: String, size: Float, color: Long, modifier: Modifier) =
    Theme.styledText(
        text, size, Color.White, true,
        modifier.background(colorOrAccent(color), RoundedCornerShape(6.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
    )

/** [number] in a round badge [scale] times the normal 20 dp. */
@Composable
internal fun numberBadgeBody(number: Int, scale: Float, modifier: Modifier) {
    Box(modifier.size((20 * scale).dp).background(palette().danger, CircleShape), contentAlignment = Alignment.Center) {
        textLine(number.toString(), (11 * scale).roundToInt().coerceAtLeast(8), Color.White, bold = true)
    }
}

/** The play mark with the string resource [textRes] after it. */
@Composable
internal fun playIconBody(textRes: Int, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        textLine("▶", 14, palette().accent, bold = true)
        textLine(LocalContext.current.getString(textRes), 14, bold = true)
    }
}

/** A button of [icon] and [label] content; disabled buttons fade. */
@Composable
internal fun playButtonBody(
    onClick: () -> Any?,
    icon: androidx.compose.runtime.internal.ComposableLambda,
    enabled: Boolean,
    label: androidx.compose.runtime.internal.ComposableLambda,
) {
    Theme.pressableBox(enabled = enabled, onClick = { onClick() }) {
        Row(
            Modifier.background(palette().card, RoundedCornerShape(12.dp)).padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            icon.invoke(currentComposer, 0)
            label.invoke(currentComposer, 0)
        }
    }
}

/** A label in the chip style. */
@Composable
internal fun labelChipBody(text: String, enabled: Boolean, selected: Boolean, onClick: () -> Any?) =
    Theme.chip(text = text, selected = selected, enabled = enabled, onClick = { onClick() })

/** A label scaled by [scale] in the speed button frame (the tap is handled by the caller's modifier). */
@Composable
internal fun speedButtonBody(text: String, scale: Float, modifier: Modifier) {
    Box(modifier.scale(scale).background(palette().card, RoundedCornerShape(8.dp)).padding(horizontal = 10.dp, vertical = 6.dp)) {
        textLine(text, 12, bold = true)
    }
}

/** A thin bar filled to [percent] (0..100) in [color]. */
@Composable
internal fun fillBarBody(percent: Int, color: Long) {
    Box(Modifier.fillMaxWidth().height(6.dp).background(palette().surface, RoundedCornerShape(3.dp))) {
        Box(Modifier.fillMaxWidth(percent.coerceIn(0, 100) / 100f).height(6.dp).background(colorOrAccent(color), RoundedCornerShape(3.dp)))
    }
}

/** A bar filled to [fraction] in [color] with [label] and the reached [count] on it; eased when [animate]. */
@Composable
internal fun labeledBarBody(label: String, fraction: Double, color: Long, modifier: Modifier, count: Int, animate: Boolean) {
    val target = if (fraction.isNaN()) 0f else fraction.toFloat().coerceIn(0f, 1f)
    val shown = if (animate) androidx.compose.animation.core.animateFloatAsState(target, label = "bar").value else target
    Box(modifier.fillMaxWidth().heightIn(min = 28.dp).background(palette().textSecondary.copy(alpha = 0.2f), RoundedCornerShape(6.dp))) {
        Box(Modifier.fillMaxWidth(shown).heightIn(min = 28.dp).background(colorOrAccent(color).copy(alpha = 0.6f), RoundedCornerShape(6.dp)))
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            textLine(label, 12)
            textLine(count.toString(), 12, bold = true)
        }
    }
}

/** A bar whose fill follows [amplitude] (0..1), wobbling by [strength] around it with the noise of [seed]. */
@Composable
internal fun progressBarBody(amplitude: Double, seed: Long, strength: Float) {
    val wobble = remember(seed) { java.util.Random(seed).nextFloat() - 0.5f } * strength
    val fill = ((if (amplitude.isNaN()) 0.0 else amplitude).toFloat() + wobble).coerceIn(0f, 1f)
    Box(Modifier.fillMaxWidth().height(8.dp).background(palette().surface, RoundedCornerShape(4.dp))) {
        Box(Modifier.fillMaxWidth(fill).height(8.dp).background(palette().accent, RoundedCornerShape(4.dp)))
    }
}

/** A background dimmed to [alpha]; while [clickable] a tap runs [onClick] (time [timeMs] keys the fade). */
@Composable
internal fun backgroundBody(timeMs: Long, clickable: Boolean, alpha: Float, onClick: () -> Any?) {
    val shown by androidx.compose.animation.core.animateFloatAsState(alpha.coerceIn(0f, 1f), label = "bg$timeMs")
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = shown))
            .then(if (clickable) Modifier.clickable { onClick() } else Modifier),
    )
}

/** The share of the time from [start] to [end] (elapsed realtime, ms) gone by, with a close button when [closeable]. */
@Composable
internal fun closeableProgressBody(start: Long, end: Long, closeable: Boolean, onClose: () -> Any?) {
    val now by produceState(SystemClock.elapsedRealtime(), start, end) {
        while (true) {
            value = SystemClock.elapsedRealtime()
            if (value >= end) break
            delay(100)
        }
    }
    val span = (end - start).coerceAtLeast(1L)
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.weight(1f).height(6.dp).background(palette().surface, RoundedCornerShape(3.dp))) {
            Box(Modifier.fillMaxWidth(((now - start).toFloat() / span).coerceIn(0f, 1f)).height(6.dp).background(palette().accent, RoundedCornerShape(3.dp)))
        }
        if (closeable) Theme.chip(text = "✕", onClick = { onClose() })
    }
}

/** A noise of faint dots over the whole screen. */
@Composable
internal fun noiseBackgroundBody() {
    val color = palette().textSecondary
    Canvas(Modifier.fillMaxSize()) {
        val random = java.util.Random(7L)
        repeat(400) {
            drawCircle(
                color.copy(alpha = 0.05f + random.nextFloat() * 0.1f), 1f + random.nextFloat() * 1.5f,
                Offset(random.nextFloat() * size.width, random.nextFloat() * size.height),
            )
        }
    }
}

/** The picture at [url] from the image cache. */
@Composable
private fun cachedImage(url: String?, modifier: Modifier) {
    if (url == null) {
        Box(modifier.background(palette().surface))
        return
    }
    val bitmap by produceState<android.graphics.Bitmap?>(null, url) { value = ImageCache.loadBitmap(url) }
    val b = bitmap
    if (b != null) {
        Image(b.asImageBitmap(), contentDescription = null, modifier = modifier, contentScale = androidx.compose.ui.layout.ContentScale.Crop)
    } else {
        Box(modifier.background(palette().surface))
    }
}

/** A photo of [size] dp with an optional [label] under it; faded when not [enabled]. */
@Composable
internal fun photoThumbnailBody(url: String?, size: Int, enabled: Boolean, modifier: Modifier, label: String?) {
    Column(modifier.alpha(if (enabled) 1f else 0.5f), horizontalAlignment = Alignment.CenterHorizontally) {
        cachedImage(url, Modifier.size(size.dp).background(palette().surface, RoundedCornerShape(8.dp)))
        if (label != null) textLine(label, 11, palette().textSecondary)
    }
}

// ---- the side screens (ActionDispatcher5, DispatchAction2) ----

/** The alerts of this session, newest first. */
@Composable
internal fun historyPanelBody(viewModel: GameViewModel) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        textLine(ruEn("История", "History"), 15, bold = true)
        val items = viewModel.alertHistory
        if (items.isEmpty()) textLine(ruEn("Пока пусто.", "Nothing yet."), 12, palette().textSecondary)
        for (message in items.asReversed()) textLine(message, 12)
    }
}

/** The latest alert, sliding in when a new one comes. */
@Composable
internal fun animatedPanelBody(viewModel: GameViewModel) {
    val last = viewModel.alertHistory.lastOrNull()
    androidx.compose.animation.AnimatedVisibility(visible = last != null) {
        cardPanel { textLine(last ?: "", 12) }
    }
}

/** The privacy notice with the link to the policy. */
@Composable
internal fun privacyNoticeBody(viewModel: GameViewModel) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        textLine(ruEn("Конфиденциальность", "Privacy"), 15, bold = true)
        textLine(
            ruEn(
                "Игра хранит твоё место, ход игры и отправленные тобой тексты и снимки только для работы игры.",
                "The game keeps your location, your play and the texts and photos you send only to run the game.",
            ),
            12, palette().textSecondary,
        )
        Sections.privacyNote(viewModel, ruEn("Политика конфиденциальности", "Privacy Policy"), currentComposer, 0)
    }
}

/** The players this account hid, each with a button that shows them again. */
@Composable
internal fun hiddenPlayersBody(viewModel: GameViewModel) {
    val players = remember { mutableStateOf<List<HiddenPlayer>?>(null) }
    val busy = remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(viewModel) {
        players.value = try {
            ResultFetcher(1)().filterIsInstance<HiddenPlayer>()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.logMessage("hidden: ${GameViewModel.describeError(e)}")
            emptyList()
        }
    }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        textLine(ruEn("Скрытые игроки", "Hidden players"), 15, bold = true)
        val list = players.value
        when {
            list == null -> loadingStarsBody(Modifier)
            list.isEmpty() -> textLine(ruEn("Скрытых игроков нет.", "No hidden players."), 12, palette().textSecondary)
            else -> for (p in list) {
                callSignCardBody(p, busy.value == null, busy.value == p.id) {
                    busy.value = p.id
                    scope.launch {
                        val error = GameScreens3.hidePlayer(viewModel, p.id, false)
                        if (error == null) players.value = players.value?.filter { it.id != p.id } else viewModel.logMessage(error)
                        busy.value = null
                    }
                }
            }
        }
    }
}

/** A hidden player: the name and a button that shows the player again ([busy] while that runs). */
@Composable
internal fun callSignCardBody(player: HiddenPlayer, enabled: Boolean, busy: Boolean, onShow: () -> Any?) {
    Row(
        Modifier.fillMaxWidth().background(palette().card, RoundedCornerShape(10.dp)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        textLine(player.name ?: "#${player.id}", 13, bold = true)
        Theme.chip(text = if (busy) "…" else ruEn("Показать", "Show"), enabled = enabled, onClick = { onShow() })
    }
}

/** The device check's verdict when it found problems. */
@Composable
internal fun integrityWarningBody() {
    val bits by produceState<Int?>(null) { value = checkDeviceIntegrity() }
    val b = bits
    if (b != null && b != 0) {
        cardPanel {
            textLine(Strings.integrityFailureMessage(null), 12, palette().warning, bold = true)
        }
    }
}

/** The note shown while the game may not read the location, with a way to the settings. */
@Composable
internal fun locationWarningBody() {
    val mode = GameScreens3.locationPermissionState()
    if (mode == PermissionMode.ON || mode == PermissionMode.ROUGH) return
    val context = LocalContext.current
    cardPanel {
        textLine(Strings.noLocationAccessMessage(), 12, palette().warning, bold = true)
        Theme.chip(text = ruEn("Настройки", "Settings"), selected = true, onClick = { GameScreens3.openAppSettings(context) })
    }
}

/** A full screen with [icon], [title] and [message]; when [dismissible] a button closes it. */
@Composable
internal fun activityScreenBody(icon: ImageVector, title: String, message: String, dismissible: Boolean, onDismiss: () -> Any?) {
    Column(
        Modifier.fillMaxSize().background(palette().background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(icon, contentDescription = null, modifier = Modifier.size(48.dp), colorFilter = ColorFilter.tint(palette().accent))
        textLine(title, 16, bold = true)
        textLine(message, 13, palette().textSecondary)
        if (dismissible) Theme.chip(text = "OK", selected = true, onClick = { onDismiss() })
    }
}

// ---- keys, players and cards ----

/** Key [index] (0-based) of the list: its spot's name, level and how many keys the player holds. */
@Composable
internal fun keyRowBody(key: KeyInfo, index: Int) {
    Row(
        Modifier.fillMaxWidth().background(palette().card, RoundedCornerShape(10.dp)).padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        textLine("${index + 1}.", 12, palette().textSecondary)
        Column(Modifier.weight(1f)) {
            textLine(key.name, 13, bold = true)
            key.level?.let { textLine(Strings.levelPrefixLabel(it), 11, palette().textSecondary) }
        }
        textLine("×${key.count}", 13, Theme.accentColor(key.faction), bold = true)
    }
}

/** A key as a card of [size] dp: the spot's photo, its name and the [count] held; a dot when [badge]. */
@Composable
internal fun keyCardBody(key: KeyInfo, count: Int?, badge: Boolean?, size: Int) {
    Column(Modifier.size(size.dp, (size + 36).dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box {
            cachedImage(key.photo_url, Modifier.size(size.dp).background(palette().surface, RoundedCornerShape(8.dp)))
            if (badge == true) Box(Modifier.align(Alignment.TopEnd).size(10.dp).background(palette().danger, CircleShape))
        }
        textLine(key.name, 11, maxLines = 1)
        if (count != null) textLine("×$count", 11, palette().textSecondary)
    }
}

@Composable
private fun textLine(text: String, size: Int, maxLines: Int) = Theme.styledText(text, size, palette().text, false, Modifier, maxLines)

/** An arrow from the player to the key's spot, on a compass ring. */
@Composable
internal fun windCompassBody(viewModel: GameViewModel, key: KeyInfo) {
    val here = viewModel.location()
    val accent = palette().accent
    val ring = palette().textSecondary
    Canvas(Modifier.size(40.dp)) {
        val r = size.minDimension / 2
        val c = Offset(size.width / 2, size.height / 2)
        drawCircle(ring, r - 1f, c, style = Stroke(1.dp.toPx()))
        if (here != null) {
            val dLon = Math.toRadians(key.lon - here.longitude)
            val lat1 = Math.toRadians(here.latitude)
            val lat2 = Math.toRadians(key.lat)
            val bearing = atan2(sin(dLon) * cos(lat2), cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon))
            val tip = Offset(c.x + (r * 0.8f) * sin(bearing).toFloat(), c.y - (r * 0.8f) * cos(bearing).toFloat())
            drawLine(accent, c, tip, 2.dp.toPx())
            drawCircle(accent, 3.dp.toPx(), tip)
        }
    }
}

/** An insert card as the entry of a scan: the card, its title and the scanned [payload]. */
@Composable
internal fun entryCardBody(viewModel: GameViewModel, card: InsertCard, payload: String, dark: Boolean) {
    Column(
        Modifier.fillMaxWidth().background(if (dark) palette().surfaceDark else palette().card, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            InsertCardContent(card, 72f, false, false)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                textLine("#${card.num} ${card.title}", 13, bold = true)
                card.text?.let { textLine(it, 12, palette().textSecondary) }
                if (payload.isNotEmpty()) textLine(payload, 11, palette().textSecondary)
            }
        }
    }
}

/** An insert card in the history: when it was got and how many copies the player holds. */
@Composable
internal fun historyItemBody(card: InsertCard) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        InsertCardContent(card, 48f, false, card.read == false)
        Column(Modifier.weight(1f)) {
            textLine("#${card.num} ${card.title}", 13, bold = true)
            card.got_at?.let { textLine(java.text.DateFormat.getDateInstance().format(java.util.Date((it * 1000).toLong())), 11, palette().textSecondary) }
        }
        card.copies?.let { textLine("×$it", 12, bold = true) }
    }
}

/** The cards of a hand: [cards] in a row, [selected] framed; [counts] by id under each; [onClose] closes. */
@Composable
internal fun handPanelBody(cards: List<*>, selected: InsertCard?, counts: Map<*, *>, onClose: () -> Any?) {
    cardPanel {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            textLine(ruEn("Вкладыши", "Inserts"), 14, bold = true)
            Theme.chip(text = "✕", onClick = { onClose() })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (c in cards.filterIsInstance<InsertCard>()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    InsertCardContent(c, 56f, false, c.id == selected?.id)
                    (counts as Map<Any?, Any?>).let { it[c.id] ?: it[c.id.toString()] }?.let { textLine("×$it", 11, palette().textSecondary) }
                }
            }
        }
    }
}

// ---- glyph sets and glyph games ----

/** A player's set: the set that [label] names (else the current one) with its version, author and counts. */
@Composable
internal fun setDetailsBody(store: GlyphSetStore, label: String?) {
    val set = store.getSets().firstOrNull { it.sha256 == label } ?: store.getSets().firstOrNull { it.sha256 == store.getCurrentSet() }
    if (set == null) {
        textLine(label ?: "", 12, palette().textSecondary)
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        textLine(set.name ?: set.sha256.take(8), 13, bold = true)
        listOfNotNull(set.version, set.author).takeIf { it.isNotEmpty() }?.let { textLine(it.joinToString(" · "), 11, palette().textSecondary) }
        textLine(ruEn("глифов: ${set.glyphs ?: 0} · фраз: ${set.phrases ?: 0}", "glyphs: ${set.glyphs ?: 0} · phrases: ${set.phrases ?: 0}"), 11, palette().textSecondary)
    }
}

/** The head of the glyph hack section: [label], the store's message and whether a request runs. */
@Composable
internal fun glyphHackSectionBody(store: GlyphSetStore, label: String) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        textLine(label, 14, bold = true)
        store.getMessage()?.let { textLine(it, 12, if (store.getMessageIsError()) palette().danger else palette().textSecondary) }
        if (store.getProcessing()) loadingRowBody(ruEn("Подождите…", "Please wait…"), true)
    }
}

/** [label] in the accent while it names the selected set, plain otherwise. */
@Composable
internal fun matchingLabelBody(store: GlyphSetStore, label: String) {
    val match = store.isSelected(label) || store.getSetCode() == label
    textLine(label, 12, if (match) palette().accent else palette().textSecondary, bold = match)
}

/** The review state of [pack]: allowed, waiting or refused with the reason; the selected one marked. */
@Composable
internal fun setStatusBody(store: GlyphSetStore, pack: UserPack) {
    val (text, color) = when {
        pack.allowed == true -> ruEn("Одобрен", "Approved") to palette().accent
        pack.sha256 in store.failedChecks.value || pack.status == "rejected" ->
            (ruEn("Отклонён", "Rejected") + (pack.reason?.let { ": $it" } ?: "")) to palette().danger
        else -> ruEn("На проверке", "Under review") to palette().warning
    }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        textLine(text, 11, color, bold = true)
        if (store.isSelected(pack.sha256)) textLine("✓", 12, palette().accent, bold = true)
    }
}

/** A set as a card: its name from the pack, the manifest or the file, its counts and open/close buttons. */
@Composable
internal fun wordCardBody(pack: UserPack?, manifest: ManifestSet?, file: GlyphSetFile?, onOpen: () -> Any?, onClose: () -> Any?) {
    cardPanel {
        textLine(pack?.name ?: manifest?.name ?: file?.name ?: pack?.sha256?.take(8) ?: "", 14, bold = true)
        val glyphs = pack?.glyphs ?: manifest?.glyphs ?: file?.glyphs?.size
        val phrases = pack?.phrases ?: manifest?.phrases ?: file?.phrases?.size
        textLine(ruEn("глифов: ${glyphs ?: 0} · фраз: ${phrases ?: 0}", "glyphs: ${glyphs ?: 0} · phrases: ${phrases ?: 0}"), 11, palette().textSecondary)
        file?.descr?.let { textLine(it, 12) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(text = ruEn("Открыть", "Open"), selected = true, onClick = { onOpen() })
            Theme.chip(text = ruEn("Закрыть", "Close"), onClick = { onClose() })
        }
    }
}

/** A set file: its name, version, author and description, with [progress] (0..1) of its loading. */
@Composable
internal fun glyphDetailBody(file: GlyphSetFile, progress: Float) {
    cardPanel {
        textLine(file.name ?: file.id, 14, bold = true)
        listOfNotNull(file.version, file.author).takeIf { it.isNotEmpty() }?.let { textLine(it.joinToString(" · "), 11, palette().textSecondary) }
        file.descr?.let { textLine(it, 12) }
        textLine(ruEn("глифов: ${file.glyphs.size} · фраз: ${file.phrases.size}", "glyphs: ${file.glyphs.size} · phrases: ${file.phrases.size}"), 11, palette().textSecondary)
        if (progress < 1f) fillBarBody((progress * 100).roundToInt(), 0L)
    }
}

/** The command glyphs of the selected set that can be drawn at [portal]. */
@Composable
internal fun glyphCommandPanelBody(portal: Portal) {
    val set = GlyphManager.getSelectedGlyphSetId()?.let { GlyphManager.glyphSets[it] }
    val commands = set?.commands?.filterIsInstance<CommandGlyph>().orEmpty()
    cardPanel {
        textLine(portal.name, 14, bold = true)
        if (commands.isEmpty()) textLine(ruEn("Команд нет.", "No commands."), 12, palette().textSecondary)
        for (command in commands) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                GameScreens3.renderItems(command, set?.nodes.orEmpty(), 40f, currentComposer, 0)
                textLine(command.name ?: command.id, 13)
            }
        }
    }
}

/** The glyph round of [session]: its spot, the glyphs to draw and the time allowed. */
@Composable
internal fun glyphGameBody(session: GlyphSession) {
    cardPanel {
        textLine(session.portal.name, 14, bold = true)
        session.phrase?.let { textLine(it, 13, palette().accent, bold = true) }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (glyph in session.glyphs) {
                Box(Modifier.size(56.dp)) {
                    drawNodePath(session.nodes, glyph.path, Modifier.size(56.dp), palette().accent)
                }
            }
        }
        textLine(ruEn("Время: %.0f с", "Time: %.0f s").format(session.timeLimit), 11, palette().textSecondary)
    }
}

/** The score of a glyph round: correct of total, the time and the bonuses; [value] is the round's multiplier shown. */
@Composable
internal fun bonusStatsBody(result: GlyphResult, value: Double) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        textLine("${result.correct} / ${result.total}", 16, bold = true)
        textLine(ruEn("Время: %.1f с", "Time: %.1f s").format(result.elapsed), 12, palette().textSecondary)
        result.hackBonusPct?.let { textLine(ruEn("Бонус хака: +%.0f%%", "Hack bonus: +%.0f%%").format(it), 12, palette().accent) }
        result.speedBonusPct?.let { textLine(ruEn("Бонус скорости: +%.0f%%", "Speed bonus: +%.0f%%").format(it), 12, palette().accent) }
        textLine("×%.2f".format(if (value > 0) value else result.mult), 13, bold = true)
    }
}

/** The strokes [rows] (node indices) drawn over the board [nodes], [size] dp square. */
@Composable
internal fun rowsBody(rows: List<*>, nodes: List<*>, size: Float) {
    val accent = palette().accent
    val dot = palette().textSecondary
    Canvas(Modifier.size(size.dp)) {
        val side = this.size.minDimension
        for (n in nodes) {
            val p = glyphNodePoint(n) ?: continue
            drawCircle(dot, 2.dp.toPx(), Offset(p.x * side, p.y * side))
        }
        for (row in rows) {
            val points = (row as? List<*>)?.mapNotNull { i -> (i as? Number)?.let { glyphNodePoint(nodes.getOrNull(it.toInt())) } } ?: continue
            val path = Path()
            points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x * side, p.y * side) else path.lineTo(p.x * side, p.y * side) }
            drawPath(path, accent, style = Stroke(3.dp.toPx()))
        }
    }
}

/** A dictionary shape: its name over its path drawn on [nodes], [size] dp square. */
@Composable
internal fun sectionBody(shape: Any, nodes: List<*>, size: Float, modifier: Modifier) {
    val s = shape as DictShape
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(size.dp)) {
            drawNodePath(nodes, s.path.mapNotNull { it.toIntOrNull() }, Modifier.size(size.dp), palette().accent)
        }
        textLine(s.name, 11, palette().textSecondary)
    }
}

// ---- links and actions ----

/** A planned link: its length, the AP it brings and the fields it closes. */
@Composable
internal fun linkLabelBody(link: LinkMoment) {
    Column {
        textLine("${link.distM} ${ruEn("м", "m")} · +${link.ap} AP", 12, bold = true)
        if (link.fields.isNotEmpty()) textLine(ruEn("полей: ${link.fields.size}", "fields: ${link.fields.size}"), 11, palette().textSecondary)
    }
}

/** The outcome of an action: the result and how much of the backpack is used. */
@Composable
internal fun itemStatsBody(response: ActionResponse) {
    Column {
        textLine(response.result, 12, if (response.ok) palette().text else palette().danger, bold = true)
        response.inventory_space?.let { textLine("${it.used ?: 0} / ${it.cap ?: 0}", 11, palette().textSecondary) }
    }
}

/** The wait before the player may hack [portal] again: the burnout first, then the cooldown; null when none. */
internal fun nextCooldownBody(portal: Portal): HackWait? {
    val now = System.currentTimeMillis() / 1000.0
    val me = portal.me_hack ?: return null
    val burnout = me.burnoutUntil
    if (burnout != null && burnout > now) return HackWait(burnout - now, true)
    val ready = me.readyAt
    if (ready != null && ready > now) return HackWait(ready - now, false)
    return null
}

/** Counts down [durationMs] from now in [clock], keeping the time left in [left]. */
internal suspend fun pollCountdownBody(clock: MutableLongState, left: MutableState<Any?>, durationMs: Long) {
    val start = SystemClock.elapsedRealtime()
    while (true) {
        val now = SystemClock.elapsedRealtime()
        clock.longValue = now
        val rest = (durationMs - (now - start)).coerceAtLeast(0L)
        left.value = rest
        if (rest == 0L) return
        delay(minOf(rest, 100L))
    }
}

/** The player's own reports (/v1/feedback/list); null when they could not be loaded. */
internal suspend fun mineFeedbackBody(viewModel: GameViewModel): List<FeedbackItem>? = try {
    loadMyReports()
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    viewModel.logMessage("feedback: ${GameViewModel.describeError(e)}")
    null
}

/** A list of [items] under [title]; the one at [index] is marked. */
@Composable
internal fun indexedListBody(items: List<*>, index: Int, title: String) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        textLine(title, 15, bold = true)
        items.forEachIndexed { i, item ->
            textLine("${i + 1}. $item", 12, if (i == index) palette().accent else palette().text, bold = i == index)
        }
    }
}

/** The name screens' back-swipe strip with a plain listener in place of the progress sink. */
@Composable
internal fun suggestionHeaderBody(onBack: () -> Any?, modifier: Modifier, listener: ListChangeListener, action: () -> Any?) =
    showSuggestionHeader(
        { onBack() }, modifier,
        object : ProgressSink {
            override fun setProgress(fraction: Float) = listener.setProgress(fraction)
            override fun finish() = listener.finish()
            override fun cancel() = listener.cancel()
        },
        { action() },
    )

/** The navigation stack with the compiled root and screen contents. */
@Composable
@Suppress("UNCHECKED_CAST")
internal fun pathContentBody(
    path: MutableState<*>, label: String,
    root: androidx.compose.runtime.internal.ComposableLambda, screen: androidx.compose.runtime.internal.ComposableLambda,
) = showPathContent(path as MutableState<List<Any?>>, label, { root.invoke(currentComposer, 0) }, { arg -> screen.invoke(arg, currentComposer, 0) })

// ---- the spot editor and the moderation pages (EditSpotScreenKt) ----

/** A photo to be sent: [onOpen] shows it large, [onRemove] gets its url to drop it. */
@Composable
internal fun photoPreviewBody(url: String, enabled: Boolean, onOpen: () -> Any?, onRemove: (Any?) -> Any?) {
    Box(Modifier.size(96.dp)) {
        cachedImage(url, Modifier.size(96.dp).clickable(enabled = enabled) { onOpen() })
        if (enabled) Theme.chip(text = "✕", modifier = Modifier.align(Alignment.TopEnd), onClick = { onRemove(url) })
    }
}

/** A photo in the moderation queue: the picture, its owner and state; keep or remove it. */
@Composable
internal fun photoSubmissionCardBody(item: ModMediaItem, enabled: Boolean, onOpen: () -> Any?, onDecide: (Any?) -> Any?) {
    cardPanel {
        cachedImage(item.fileUrl, Modifier.fillMaxWidth().height(160.dp).clickable { onOpen() })
        textLine(listOfNotNull(item.owner, item.state).joinToString(" · "), 11, palette().textSecondary)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(text = ruEn("Оставить", "Keep"), enabled = enabled, selected = true, onClick = { onDecide(true) })
            Theme.chip(text = ruEn("Убрать", "Remove"), enabled = enabled, onClick = { onDecide(false) })
        }
    }
}

/** The reply to a spot report: the [comment] typed, the [photos] and the rating; send or cancel. */
@Composable
internal fun replyComposerBody(
    spotId: String, photos: List<*>, comment: String, isPublic: Boolean, isDraft: Boolean,
    onCancel: () -> Any?, token: String?, rating: Int, onDone: (Any?) -> Any?,
) {
    val text = remember(spotId) { mutableStateOf(comment) }
    cardPanel {
        textLine(if (isDraft) ruEn("Черновик", "Draft") else ruEn("Ответ", "Reply"), 14, bold = true)
        androidx.compose.foundation.text.BasicTextField(
            text.value, { text.value = it.take(4000) },
            Modifier.fillMaxWidth().heightIn(min = 80.dp).background(palette().surface, RoundedCornerShape(8.dp)).padding(8.dp),
            textStyle = androidx.compose.ui.text.TextStyle(color = palette().text),
        )
        if (photos.isNotEmpty()) textLine(ruEn("снимков: ${photos.size}", "photos: ${photos.size}"), 11, palette().textSecondary)
        if (rating > 0) textLine("★".repeat(rating.coerceAtMost(5)), 13, palette().accent)
        if (isPublic) textLine(ruEn("Ответ увидят все.", "Everyone will see the reply."), 11, palette().textSecondary)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(text = ruEn("Отправить", "Send"), selected = true, enabled = text.value.isNotBlank() && token != null, onClick = { onDone(text.value) })
            Theme.chip(text = ruEn("Отмена", "Cancel"), onClick = { onCancel() })
        }
    }
}

/** The open reports of the moderation queue; [onOpen] opens one, [onResolve] settles it. */
@Composable
internal fun reportQueueBody(store: ModerationStore, onOpen: (Any?) -> Any?, onResolve: (Any?) -> Any?) {
    val items = store.reportItems.value
    when {
        items == null -> loadingStarsBody(Modifier)
        items.isEmpty() -> textLine(ruEn("Жалоб нет.", "No reports."), 12, palette().textSecondary)
        else -> for (item in items) {
            Row(
                Modifier.fillMaxWidth().background(palette().card, RoundedCornerShape(10.dp)).clickable { onOpen(item) }.padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically,
            ) {
                if (item is ModMediaItem) {
                    cachedImage(item.fileUrl, Modifier.size(56.dp))
                    textLine(listOfNotNull(item.kind, item.owner, item.state).joinToString(" · "), 12, modifier = Modifier.weight(1f).padding(horizontal = 8.dp))
                } else {
                    textLine(item.toString(), 12, modifier = Modifier.weight(1f))
                }
                Theme.chip(text = "✓", enabled = !store.isBusy(), onClick = { onResolve(item) })
            }
        }
    }
}

/** The first submission of the queue to vote on: up, down (with a reason), skip, close and open on the map. */
@Composable
internal fun votePageBody(
    store: ModerationStore, onUp: (Any?) -> Any?, onDown: (Any?) -> Any?, onSkip: (Any?) -> Any?,
    onClose: () -> Any?, onOpen: (Any?) -> Any?,
) {
    val sub = store.subs.value?.firstOrNull()
    if (sub == null) {
        textLine(ruEn("Нечего оценивать.", "Nothing to vote on."), 12, palette().textSecondary)
        Theme.chip(text = ruEn("Закрыть", "Close"), onClick = { onClose() })
        return
    }
    submissionBody(sub, -1.0) { onOpen(it) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.chip(text = "👍 ${sub.up}", enabled = !store.isBusy(), selected = sub.myVote == "up", onClick = { onUp(sub) })
        Theme.chip(text = "👎 ${sub.down}", enabled = !store.isBusy(), selected = sub.myVote == "down", onClick = { onDown(sub) })
        Theme.chip(text = ruEn("Пропустить", "Skip"), enabled = !store.isBusy(), onClick = { onSkip(sub) })
    }
}

/** A submission: its name, description, author and the [distance] to it (negative: unknown); [onOpen] gets it. */
@Composable
internal fun submissionBody(sub: ModSub, distance: Double, onOpen: (ModSub) -> Any?) {
    cardPanel(Modifier.clickable { onOpen(sub) }) {
        textLine(sub.name ?: "#${sub.id}", 14, bold = true)
        sub.descr?.let { textLine(it, 12) }
        sub.photo_url?.let { cachedImage(it, Modifier.fillMaxWidth().height(160.dp)) }
        val meta = listOfNotNull(sub.reason_label, if (distance >= 0) "${distance.roundToInt()} ${ruEn("м", "m")}" else null)
        if (meta.isNotEmpty()) textLine(meta.joinToString(" · "), 11, palette().textSecondary)
    }
}

/** The place of [sub] on a small map at [zoom]; [height] in dp. */
@Composable
internal fun subMapBody(sub: ModSub, zoom: Double, height: Float) {
    Box(Modifier.fillMaxWidth().height(height.coerceAtLeast(80f).dp)) {
        GameScreens.showSpotLocationMap(LatLon(sub.lat, sub.lon), zoom, null, sub.near, false)
    }
}

/** One question of the moderators' quiz on the first pending photo: approve or reject it with the reason picked. */
@Composable
internal fun quizStepBody(
    store: ModerationStore, onApprove: (Any?) -> Any?, onClose: () -> Any?, onReject: (Any?) -> Any?, onReason: (Any?) -> Any?,
) {
    val photo = store.photos.value?.firstOrNull()
    if (photo == null) {
        textLine(ruEn("Вопросов нет.", "No questions."), 12, palette().textSecondary)
        Theme.chip(text = ruEn("Закрыть", "Close"), onClick = { onClose() })
        return
    }
    cachedImage(photo.url, Modifier.fillMaxWidth().height(160.dp))
    photo.portalName?.let { textLine(it, 13, bold = true) }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (reason in store.photoReasons.value) Theme.chip(text = reason.label ?: reason.code, onClick = { onReason(reason) })
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.chip(text = ruEn("Одобрить", "Approve"), selected = true, enabled = !store.isBusy(), onClick = { onApprove(photo) })
        Theme.chip(text = ruEn("Отклонить", "Reject"), enabled = !store.isBusy(), onClick = { onReject(photo) })
    }
}

/** A mission sent for review: title, description, steps; [onDecide] gets true to approve, false to reject. */
@Composable
internal fun submissionDetailsBody(mission: ModMission, enabled: Boolean, onDecide: (Any?) -> Any?) {
    cardPanel {
        textLine(mission.title ?: "#${mission.id}", 14, bold = true)
        mission.descr?.let { textLine(it, 12) }
        mission.author?.let { textLine(it, 11, palette().textSecondary) }
        textLine(ruEn("шагов: ${mission.steps.size}", "steps: ${mission.steps.size}") + if (mission.ordered) ruEn(" · по порядку", " · in order") else "", 11, palette().textSecondary)
        if (!mission.mine) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(text = ruEn("Одобрить", "Approve"), selected = true, enabled = enabled, onClick = { onDecide(true) })
            Theme.chip(text = ruEn("Отклонить", "Reject"), enabled = enabled, onClick = { onDecide(false) })
        }
    }
}

// ---- the glyph round's sending (RefreshAction, SwitchCoroutine, ResetAndRunAction, CommandResultAction) ----

/**
 * Sends the round at [target] (a Portal; else the selected spot): the drawn [strokes] and the
 * command names in [commands], counted from [startMillis]. [busy] is true while it is sent, the
 * failure text goes to [text] and is announced on [view]; [counter] moves on, so a retry that was
 * waiting does not send it again.
 */
@Suppress("UNCHECKED_CAST")
internal fun launchReportLoadBody(
    strokes: List<*>, commands: List<*>, startMillis: Long, scope: CoroutineScope,
    busy: MutableState<*>, counter: MutableIntState, viewModel: GameViewModel, view: View, target: Any?, text: MutableState<*>,
) {
    val portal = target as? Portal ?: viewModel.getSelectedSpot() ?: return
    counter.intValue += 1
    scope.launch {
        (busy as MutableState<Any?>).value = true
        val error = try {
            viewModel.submitGlyphs(portal, ArrayList(commands.map { it.toString() }), strokes as? SnapshotStateList<*> ?: androidx.compose.runtime.mutableStateListOf<Any?>().apply { addAll(strokes) }, startMillis)
        } finally {
            busy.value = false
        }
        (text as MutableState<Any?>).value = error
        (commands as? MutableList<*>)?.clear()
        if (error != null) view.announceForAccessibility(error)
    }
}

/**
 * Sends the round after [delaySeconds] unless the player drew on meanwhile ([counter] moved), a
 * sending runs ([busy]), a text is shown or no spot is selected; with strokes still pending in
 * [entries] it waits one second more and checks again. [deadline] holds when it is due.
 */
internal fun scheduleTimedRetryBody(
    scope: CoroutineScope, counter: MutableIntState, deadline: MutableLongState, viewModel: GameViewModel,
    entries: List<*>, busy: MutableState<*>, text: MutableState<*>, strokes: List<*>, commands: List<*>,
    startMillis: Long, view: View, target: Any?, delaySeconds: Double,
) {
    counter.intValue += 1
    val token = counter.intValue
    deadline.longValue = SystemClock.elapsedRealtime() + (max(0.0, delaySeconds) * 1000).toLong()
    fun stale(expected: Int) = counter.intValue != expected || busy.value == true || text.value != null || viewModel.getSelectedSpot() == null
    scope.launch {
        delay((max(0.0, delaySeconds) * 1000).toLong())
        if (stale(token)) return@launch
        if (entries.isNotEmpty()) {
            counter.intValue += 1
            val again = counter.intValue
            delay(1000L)
            if (stale(again)) return@launch
        }
        launchReportLoadBody(strokes, commands, startMillis, scope, busy, counter, viewModel, view, target, text)
    }
}

// ---- the copy history of an insert card (DataSyncJob, StateRefreshCoroutine, SyncJob2) ----

/** Who moved a copy where: {id, name} as an [InsertWho]. */
private fun parseWho(o: org.json.JSONObject?): InsertWho? = o?.let { InsertWho(if (it.has("id")) it.optInt("id") else null, JsonUtils.optStringOrNull("name", it)) }

/**
 * The history of every copy of card [cardId]: /v1/inserts/history {id} -> {copies: [{id, found_by,
 * found_portal, found_at, hands, moves: [{kind, at, by, portal}]}]}.
 */
internal suspend fun loadCopyHistoryBody(cardId: Int): List<InsertCopyHistory> {
    val reply = ApiClient.request("/v1/inserts/history", org.json.JSONObject().put("id", cardId))
    val copies = reply.optJSONArray("copies") ?: return emptyList()
    return (0 until copies.length()).mapNotNull { i ->
        copies.optJSONObject(i)?.let { o ->
            val moves = o.optJSONArray("moves")
            InsertCopyHistory(
                if (o.has("id")) o.optInt("id") else null, parseWho(o.optJSONObject("found_by")), parseWho(o.optJSONObject("found_portal")),
                JsonUtils.optFiniteDouble("found_at", o), if (o.has("hands")) o.optInt("hands") else null,
                (0 until (moves?.length() ?: 0)).mapNotNull { j ->
                    moves?.optJSONObject(j)?.let { m ->
                        InsertCopyMove(JsonUtils.optStringOrNull("kind", m), JsonUtils.optFiniteDouble("at", m), parseWho(m.optJSONObject("by")), parseWho(m.optJSONObject("portal")))
                    }
                },
            )
        }
    }
}

/** Shifted sideways by [px] pixels (the shake of an armed row). */
internal fun Modifier.sidewaysOffset(px: Float): Modifier = this.offset { IntOffset(px.roundToInt(), 0) }

// ---- the same under the top-level names the Kotlin jobs call (SyncJob2, DataSyncJob, RetryCheckJob) ----

/** [GameScreens3.loadHistory] for the launchable jobs. */
suspend fun loadHistory(state: MutableState<*>, viewModel: GameViewModel, card: InsertCard, error: MutableState<*>) =
    GameScreens3.loadHistory(state, viewModel, card, error)

/** [GameScreens3.launchReportLoad] for RetryCheckJob. */
fun launchReportLoad(
    strokes: List<*>, commands: List<*>, flag: Boolean, startMillis: Long, scope: CoroutineScope, busy: MutableState<*>, counter: MutableIntState,
    source: MutableState<*>, viewModel: GameViewModel, view: View, target: Any?, data: MutableState<*>, secondary: MutableState<*>, text: MutableState<*>,
) = launchReportLoadBody(strokes, commands, startMillis, scope, busy, counter, viewModel, view, target, text)
