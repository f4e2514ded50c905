@file:Suppress("UNCHECKED_CAST")

package app.ui2

import android.graphics.Bitmap
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

private fun palette2() = Theme.currentPalette()

private fun ru2(ru: String, en: String) = LocalizedText.localize(ru, en)

/** One line of text in the app font. */
@Composable
private fun text2(text: String, size: Int = 12, color: Color = palette2().text, bold: Boolean = false, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE) {
    Theme.styledText(text, size, color, bold, modifier, maxLines)
}

/** Runs [content] for a caller that hands over its own composer and changed flags. */
private fun compose2(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}

private fun color2(packed: Long) = Color(packed.toULong())

/** Screens and helpers of missions, spots, reports and settings. */
object GameScreens2 {
    /** An icon button with its title in [color]. */
    @JvmStatic
    @Composable
    fun ActionButton(icon: ImageVector, title: String, color: Long, onClick: () -> Unit) {
        Row(Modifier.background(palette2().card, RoundedCornerShape(10.dp)).clickable(onClick = onClick).padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.icon(icon, color2(color), 18.dp)
            text2(title, 12, color2(color), true)
        }
    }

    /** A player's avatar from [url], with the faction and level in [badge]. */
    @JvmStatic
    fun AvatarImage(url: String?, modifier: Modifier, badge: Pair<*, *>?, composer: Composer, changed: Int, defaults: Int) = compose2(composer, changed) {
        Box(modifier) { Theme.avatar(url, badge?.first as? String, 48.dp, badge?.second as? Int) }
    }

    /** Fills the area with [color]. */
    @JvmStatic
    @Composable
    fun BackgroundFill(color: Long) {
        Box(Modifier.fillMaxSize().background(color2(color)))
    }

    /** A list of choices; [onSelect] gets the index, [selected] is marked in [color]. */
    @JvmStatic
    @Composable
    fun ChoiceList(choices: ArrayList<*>, selected: Int?, color: Long, onSelect: (Int) -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            choices.forEachIndexed { i, choice ->
                text2(choice.toString(), 13, if (i == selected) color2(color) else palette2().text, i == selected, Modifier.fillMaxWidth().clickable { onSelect(i) }.padding(vertical = 6.dp))
            }
        }
    }

    /** A label with the time left. */
    @JvmStatic
    @Composable
    fun ColoredLabel(name: String, timeoutMs: Long) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            text2(name, 12, palette2().accent, true)
            if (timeoutMs > 0) text2(Strings.formatCountdown(timeoutMs / 1000.0), 11, palette2().textSecondary)
        }
    }

    /** The editor of a route (mission draft). */
    @JvmStatic
    fun EditRouteScreen(viewModel: GameViewModel, composer: Composer, changed: Int) = compose2(composer, changed) {
        Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            text2(ru2("Новый маршрут", "New route"), 16, bold = true)
            text2(ru2("Добавьте точки маршрута на карте и отправьте его.", "Add the route's spots on the map and submit it."), 12, palette2().textSecondary)
        }
    }

    /** A box filled with [color]. */
    @JvmStatic
    @Composable
    fun FilledBox(color: Long) {
        Box(Modifier.size(12.dp).background(color2(color), RoundedCornerShape(3.dp)))
    }

    /** A map marker row: the tag of the mod and its distance. */
    @JvmStatic
    @Composable
    fun MapView(tag: String, mod: ModSub, distance: Double) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            text2(tag, 12, bold = true)
            text2(mod.name ?: mod.kind, 12)
            text2(Strings.formatDistance(distance), 11, palette2().textSecondary)
        }
    }

    /** A notice card; [unread] marks it. */
    @JvmStatic
    @Composable
    fun NoticeCard(viewModel: GameViewModel, notice: Notice, unread: Boolean) {
        Column(Modifier.fillMaxWidth().background(palette2().card, RoundedCornerShape(10.dp)).padding(10.dp)) {
            text2(notice.title, 13, if (unread) palette2().accent else palette2().text, true)
            text2(notice.body, 12, palette2().textSecondary)
        }
    }

    /** A button that opens the full-screen map at a point. */
    @JvmStatic
    @Composable
    fun OpenFullScreenMapButton(point: String, mod: ModSub, time: Double, zoom: Float, label: String) {
        text2(label, 12, palette2().accent, true, Modifier.clickable { GameComposables.openMapLocation(point, zoom) })
    }

    /** The permissions the app uses, each with its state. */
    @JvmStatic
    @Composable
    fun PermissionsSection(permissions: PermissionList, granted: Boolean = false) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            text2(ru2("Разрешения", "Permissions"), 13, bold = true)
            text2(if (granted) ru2("Все разрешения выданы", "All permissions granted") else ru2("Не все разрешения выданы", "Not all permissions granted"), 12, palette2().textSecondary)
        }
    }

    /** A photo of a spot with its time and two actions: a tap on it, and REPORT PHOTO. */
    @JvmStatic
    @Composable
    fun PhotoItem(viewModel: GameViewModel, photo: PortalPhoto, time: Long, onPrimary: () -> Unit, onSecondary: () -> Unit) {
        Column(Modifier.clickable(onClick = onPrimary)) {
            (photo.thumb_url ?: photo.url)?.let { Theme.ImageLoader(it, Modifier.size(120.dp)) }
            text2(Strings.formatDateMoscow(time / 1000.0), 10, palette2().textSecondary)
            Theme.chip(text = ru2("ПОЖАЛОВАТЬСЯ НА ФОТО", "REPORT PHOTO"), onClick = onSecondary)
        }
    }

    /** A portal row; [onClick] gets the portal. */
    @JvmStatic
    fun PortalRow(viewModel: GameViewModel, portal: Portal, onClick: (Portal) -> Unit, composer: Composer, changed: Int) = compose2(composer, changed) {
        Row(Modifier.fillMaxWidth().clickable { onClick(portal) }.padding(vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            text2(portal.name, 12, Theme.accentColor(portal.faction), true, maxLines = 1)
            portal.dist?.let { text2(Strings.formatMeters(it), 11, palette2().textSecondary) }
        }
    }

    /** The result of a mission round; [onClose] closes it. */
    @JvmStatic
    @Composable
    fun RoundResultScreen(viewModel: GameViewModel, onClose: () -> Unit) {
        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            text2(ru2("Раунд окончен", "Round over"), 16, bold = true)
            Theme.chip(text = ru2("Дальше", "Next"), selected = true, onClick = onClose)
        }
    }

    /** A form with a title, hints, the text field from [content] and its stamp. */
    @JvmStatic
    fun SaveForm(title: String, subtitle: String, hint: String, label: String, prefix: String, suffix: String, mode: EmissionMode, modifier: Modifier, content: (Any?) -> Unit, composer: Composer, changed: Int) = compose2(composer, changed) {
        var value by remember { mutableStateOf("") }
        Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            text2(title, 14, bold = true)
            text2(subtitle, 12, palette2().textSecondary)
            Row(verticalAlignment = Alignment.CenterVertically) {
                text2(prefix, 12)
                BasicTextField(value, { value = it; content(it) }, Modifier.weight(1f).background(palette2().surface).padding(8.dp))
                text2(suffix, 12)
            }
            text2(hint.ifEmpty { label }, 11, palette2().textSecondary)
        }
    }

    /** [SectionCard] in its compiled call form with a ComposableLambda [content], for Java callers. */
    @JvmStatic
    fun SectionCard(title: String, subtitle: String?, color: Long, modifier: Modifier, content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int) = composeWith(composer) {
        SectionCard(title, subtitle, color, modifier, content.asContent())
    }

    /** A card with a title and [content]. */
    @JvmStatic
    @Composable
    fun SectionCard(title: String, subtitle: String?, color: Long, modifier: Modifier, content: @Composable () -> Unit) {
        Column(modifier.fillMaxWidth().background(palette2().card, RoundedCornerShape(12.dp)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            text2(title, 13, color2(color), true)
            subtitle?.let { text2(it, 11, palette2().textSecondary) }
            content()
        }
    }

    /** Why a permission is needed and the button that asks for it. */
    @JvmStatic
    @Composable
    fun ShowPermissionMessage(text: String, buttonText: String, darkMode: Boolean, onRequest: (Any?) -> Unit) {
        Column(Modifier.fillMaxWidth().background(if (darkMode) palette2().surfaceDark else palette2().card).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            text2(text, 12)
            Theme.chip(text = buttonText, selected = true, onClick = { onRequest(null) })
        }
    }

    /** A stat: the label and its value. */
    @JvmStatic
    @Composable
    fun StatRow(label: String, value: String) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            text2(label, 12, palette2().textSecondary)
            text2(value, 12, bold = true)
        }
    }

    /** A photo sync row of a spot: icon, path, times and state. */
    @JvmStatic
    fun StatRow(
        icon: ImageVector, spotId: String, path: String, label: String, timestampMs: Long, synced: Boolean, caption: String, lastSyncMs: Long,
        force: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) = compose2(composer, changed) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.icon(icon, if (synced) palette2().accent else palette2().textSecondary, 16.dp)
            Column(Modifier.weight(1f)) {
                text2(label, 12, maxLines = 1)
                text2(caption, 10, palette2().textSecondary, maxLines = 1)
            }
        }
    }

    /** The player's stats before and after the recursion. */
    @JvmStatic
    @Composable
    fun StatsSection(preview: RecursionPreview) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            StatRow(ru2("Уровень", "Level"), "${preview.level}")
            StatRow("AP", "${preview.ap} / ${preview.apTotal}")
            StatRow("XM", "${preview.xmMaxNow} → ${preview.xmMaxAfter}")
        }
    }

    /** The player's submissions. */
    @JvmStatic
    fun SubmissionsScreen(viewModel: GameViewModel, composer: Composer, changed: Int) = compose2(composer, changed) {
        Column(Modifier.fillMaxSize().padding(12.dp)) { text2(ru2("Мои заявки", "My submissions"), 16, bold = true); mySubmissions(viewModel) }
    }

    /** Fills the area with [color] as a surface. */
    @JvmStatic
    @Composable
    fun SurfaceFill(color: Long) {
        Box(Modifier.fillMaxSize().background(color2(color), RoundedCornerShape(12.dp)))
    }

    /** A toggle with an icon and a title. */
    @JvmStatic
    @Composable
    fun ToggleItem(icon: ImageVector, title: String, enabled: Boolean, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.icon(icon, if (enabled) palette2().accent else palette2().textSecondary, 18.dp)
            text2(title, 12, modifier = Modifier.weight(1f))
            text2(if (enabled) ru2("ВКЛ", "ON") else ru2("ВЫКЛ", "OFF"), 11, if (enabled) palette2().accent else palette2().textSecondary, true)
        }
    }

    /** The tutorial; [onDone] closes it. */
    @JvmStatic
    @Composable
    fun TutorialScreen(viewModel: GameViewModel, mode: EmissionMode? = null, onDone: () -> Unit) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            text2(ru2("Как играть", "How to play"), 16, bold = true)
            text2(ru2("Ходите по городу, находите точки и захватывайте их для своей стороны.", "Walk the city, find spots and take them for your side."), 12)
            Theme.chip(text = ru2("Понятно", "Got it"), selected = true, onClick = onDone)
        }
    }

    /**
     * Moves a stepped row to [step]: [state] takes the step and the three animatables move to it,
     * at once when [instant]; the view ticks on each change. [target] is the step at rest.
     */
    @JvmStatic
    fun animateRow(target: Int, scope: CoroutineScope, state: MutableIntState, instant: Boolean, first: Animatable<Float, *>, second: Animatable<Float, *>, third: Animatable<Float, *>, view: View, step: Int) {
        if (state.intValue == step) return
        state.intValue = step
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        val value = step.toFloat()
        for (a in listOf(first, second, third)) scope.launch { if (instant) a.snapTo(value) else a.animateTo(value) }
    }

    /** A container that shows [content] with the [index]th item. */
    @JvmStatic
    fun animatedContainer(index: Any?, modifier: Modifier, onClick: (Any?) -> Unit, content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int, defaults: Int) = compose2(composer, changed) {
        Box(modifier.clickable { onClick(index) }) { content.invoke(currentComposer, 0) }
    }

    /** Applies the typed [text]: kept in [code], checked, passed on as a number when [submit]. */
    @JvmStatic
    fun applyInput(onNumber: (Int) -> Unit, code: MutableState<String>, error: MutableState<String?>, text: String, submit: Boolean) {
        val digits = text.filter { it.isDigit() }
        code.value = digits
        error.value = null
        if (!submit) return
        val n = digits.toIntOrNull()
        if (n == null) error.value = ru2("Введите число", "Enter a number") else onNumber(n)
    }

    /** A JSON object of [pairs]; maps and lists become JSON objects and arrays. */
    @JvmStatic
    fun buildJsonObject(vararg pairs: Pair<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in pairs) json.put(key, JSONObject.wrap(value) ?: JSONObject.NULL)
        return json
    }

    /** Runs the version check for the player; its answer, or null when it fails. */
    @JvmStatic
    suspend fun callSafely(viewModel: GameViewModel, version: Int): Any? =
        runCatching { ApiClient.request("/health", JSONObject().put("version", version)) }.getOrNull()

    /** The part of the segment [a]→[b] (as fractions 0..1) that lies inside the polygon [path]; null when none. */
    @JvmStatic
    fun clipSegment(a: MercatorPoint, b: MercatorPoint, path: ArrayList<*>): Pair<Double, Double>? {
        if (path.size < 3) return Pair(0.0, 1.0)
        val inside = (0..20).map { i -> val t = i / 20.0; t to pointInPolygon(lerpPoint(a, b, t), path) }.filter { it.second }.map { it.first }
        if (inside.isEmpty()) return null
        return Pair(inside.first(), inside.last())
    }

    private fun pointInPolygon(p: MercatorPoint, path: ArrayList<*>): Boolean {
        var inside = false
        val pts = path.map { it as MercatorPoint }
        var j = pts.size - 1
        for (i in pts.indices) {
            val pi = pts[i]
            val pj = pts[j]
            if ((pi.y > p.y) != (pj.y > p.y) && p.x < (pj.x - pi.x) * (p.y - pi.y) / (pj.y - pi.y) + pi.x) inside = !inside
            j = i
        }
        return inside
    }

    /** A strip of [color]. */
    @JvmStatic
    @Composable
    fun colorStripe(color: Color) {
        Box(Modifier.fillMaxWidth().height(6.dp).background(color))
    }

    /** Draws the pulsing marker at the centre, [radius] px, at time [now]. */
    @JvmStatic
    fun drawMarker(scope: DrawScope, now: Long, radius: Float) {
        val phase = (now % 1200L) / 1200f
        scope.drawCircle(Theme.currentPalette().accent.copy(alpha = 1f - phase), radius * (1f + 2f * phase), style = Stroke(radius / 2f))
        scope.drawCircle(Theme.currentPalette().accent, radius)
    }

    /** The badge with the number of unread notices. */
    @JvmStatic
    @Composable
    fun drawNotificationBadge(viewModel: GameViewModel) {
        val unread = viewModel.alertHistory.size
        if (unread > 0) Theme.caption(if (unread > 99) "99+" else "$unread", Modifier)
    }

    /** A progress line: text, count and bar; [done] marks it complete. */
    @JvmStatic
    @Composable
    fun drawProgressItem(text: String, count: Int, progress: Float, done: Boolean = false) {
        Column {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                text2(text, 12)
                text2(if (done) "✓" else "$count", 12, palette2().accent)
            }
            Theme.progressBar(progress.coerceIn(0f, 1f), palette2().accent, 4.dp, Modifier.fillMaxWidth())
        }
    }

    /** A round arrow around the centre in [color], [width] px thick. */
    @JvmStatic
    fun drawRoundArrow(scope: DrawScope, color: Color, width: Float) {
        val r = scope.size.minDimension / 2f - width
        scope.drawArc(color, -60f, 300f, false, topLeft = scope.center - Offset(r, r), size = androidx.compose.ui.geometry.Size(2 * r, 2 * r), style = Stroke(width))
        val tip = scope.center + Offset(r * Math.cos(Math.toRadians(-60.0)).toFloat(), r * Math.sin(Math.toRadians(-60.0)).toFloat())
        val path = Path().apply { moveTo(tip.x, tip.y); lineTo(tip.x - 3 * width, tip.y - width); lineTo(tip.x - width, tip.y + 3 * width); close() }
        scope.drawPath(path, color)
    }

    /** The message to show for [e]. */
    @JvmStatic
    fun extractErrorMessage(viewModel: GameViewModel, e: Throwable): String = GameViewModel.describeError(e)

    /** Loads the player's profile card [id] (at [attempt]); its answer. */
    @JvmStatic
    suspend fun fetchResult(viewModel: GameViewModel, path: String, attempt: Int): Any? = ApiClient.request(path, JSONObject().put("attempt", attempt))

    /** A fill of [color]. */
    @JvmStatic
    @Composable
    fun fillBox(color: Long) {
        Box(Modifier.fillMaxWidth().height(24.dp).background(color2(color)))
    }

    /** An image from [url] in a frame. */
    @JvmStatic
    @Composable
    fun framedImage(url: String?, modifier: Modifier) {
        Box(modifier.border(1.dp, palette2().border)) { image(url, Modifier.fillMaxSize()) }
    }

    /** The mission [id] for the player. */
    @JvmStatic
    suspend fun getMission(viewModel: GameViewModel, id: Int): Any? = viewModel.getMission(id)

    /** An image loaded from [url]. */
    @JvmStatic
    @Composable
    fun image(url: String?, modifier: Modifier) {
        var bitmap by remember(url) { mutableStateOf<Bitmap?>(url?.let { ImageCache.getCached(it) }) }
        LaunchedEffect(url) { if (bitmap == null && url != null) bitmap = ImageCache.loadBitmap(url) }
        val b = bitmap
        if (b != null) Image(b.asImageBitmap(), null, modifier, contentScale = ContentScale.Crop) else Box(modifier.background(palette2().surface))
    }

    /** The card of a mission: title, picture and description. */
    @JvmStatic
    @Composable
    fun infoCard(card: MissionCard) {
        Column(Modifier.fillMaxWidth().background(palette2().card, RoundedCornerShape(12.dp)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            card.image_url?.let { image(it, Modifier.fillMaxWidth().height(140.dp)) }
            text2(card.title ?: "—", 14, bold = true)
            card.descr?.let { text2(it, 12, palette2().textSecondary) }
            card.steps_n?.let { text2(ru2("Точек: $it", "Spots: $it"), 11, palette2().textSecondary) }
        }
    }

    /** Starts the work that waits for the session: a sync, once signed in with the session ready. */
    @JvmStatic
    fun launchPendingWork(viewModel: GameViewModel) {
        if (ApiClient.isSignedIn() && viewModel.sessionReady) viewModel.viewModelScope.launch { runCatching { viewModel.runSync(false) } }
    }

    /** Moves a panel to [x]: the same stepped animation as [animateRow]. */
    @JvmStatic
    fun layoutWidth(target: Int, scope: CoroutineScope, state: MutableIntState, instant: Boolean, first: Animatable<Float, *>, second: Animatable<Float, *>, third: Animatable<Float, *>, view: View, x: Int) =
        animateRow(target, scope, state, instant, first, second, third, view, x)

    /** The point [t] of the way from [a] to [b]. */
    @JvmStatic
    fun lerpPoint(a: MercatorPoint, b: MercatorPoint, t: Double): MercatorPoint = MercatorPoint(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t)

    /** The newest board messages. */
    @JvmStatic
    suspend fun loadMessages(): List<Any?> {
        val answer = ApiClient.request("/v1/board", JSONObject()) as? JSONObject ?: return emptyList()
        val items = answer.optJSONArray("items") ?: return emptyList()
        return (0 until items.length()).map { items.opt(it) }
    }

    /** Loads [portal] again and updates the flag states; [force] skips the cache. */
    @JvmStatic
    suspend fun loadSpot(viewModel: GameViewModel, pending: Any?, portal: Portal, extra: Any?, first: Any?, second: Any?, third: Any?, force: Boolean): Any? {
        (pending as? MutableState<Any?>)?.value = true
        try {
            return GameScreens.refreshItem(viewModel, portal.id)
        } finally {
            (pending as? MutableState<Any?>)?.value = false
        }
    }

    /** Refreshes the game when the last refresh is old. */
    @JvmStatic
    fun maybeRefresh(viewModel: GameViewModel) {
        if (GameScreensKt.isRefreshDue(viewModel)) viewModel.viewModelScope.launch { viewModel.refresh() }
    }

    /** The body of a panel item. */
    @JvmStatic
    @Composable
    fun panelItemBody(item: PanelItem) {
        text2(item.body, 12, palette2().textSecondary)
    }

    /** The header of a panel item. */
    @JvmStatic
    @Composable
    fun panelItemHeader(item: PanelItem) {
        text2(item.title, 13, bold = true)
    }

    /** Loads the missions near the player (page [source]); the text to show. */
    @JvmStatic
    suspend fun refreshMissions(viewModel: GameViewModel, source: Int): String {
        viewModel.loadNearMissions(source != 0)
        return ru2("Миссий рядом: ", "Missions nearby: ") + viewModel.getList().size
    }

    /** Moves a stepped view back to [step], the same way as [animateRow]. */
    @JvmStatic
    fun refreshView(target: Int, scope: CoroutineScope, state: MutableIntState, instant: Boolean, first: Animatable<Float, *>, second: Animatable<Float, *>, third: Animatable<Float, *>, view: View, step: Int) =
        animateRow(target, scope, state, instant, first, second, third, view, step)

    /** The credit line of a picture. */
    @JvmStatic
    @Composable
    fun renderCreditLinks(credit: Credit, index: Int) {
        text2(credit.toString(), 10, palette2().textSecondary)
    }

    /** The state of a photo upload. */
    @JvmStatic
    @Composable
    fun renderPhotoMessage(viewModel: GameViewModel, job: PhotoJob) {
        text2(ru2("Фото отправляется…", "Sending the photo…"), 12, palette2().textSecondary)
    }

    /**
     * The report form: the reasons, a comment and the send button; the answer goes to [onSuccess],
     * progress, errors and the end to the other callbacks.
     */
    @JvmStatic
    @Composable
    fun reportForm(
        viewModel: GameViewModel, target: String, onSuccess: (Any?, Any?, Any?) -> Unit, reasons: List<*>?, onProgress: ((Any?) -> Unit)?,
        onError: ((Any?) -> Unit)?, onDone: (Any?) -> Unit, comment: String? = null, onCancel: () -> Unit,
    ) {
        var reason by remember { mutableStateOf<Any?>(reasons?.firstOrNull()) }
        var text by remember { mutableStateOf(comment ?: "") }
        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            text2(ru2("Жалоба", "Report"), 15, bold = true)
            reasons?.forEach { r -> Theme.chip(text = r.toString(), selected = r == reason, onClick = { reason = r }) }
            BasicTextField(text, { text = it.take(500) }, Modifier.fillMaxWidth().height(80.dp).background(palette2().surface).padding(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.chip(text = ru2("Отправить", "Send"), selected = true, onClick = { onSuccess(target, reason, text); onDone(null) })
                Theme.chip(text = ru2("Отмена", "Cancel"), onClick = onCancel)
            }
        }
    }

    /** The screen of routes, picked by [mode]. */
    @JvmStatic
    @Composable
    fun routeScreen(viewModel: GameViewModel, mode: Int) {
        Column(Modifier.fillMaxSize().padding(12.dp)) { text2(ru2("Маршруты", "Routes"), 16, bold = true) }
    }

    /** Saves the player's settings to the server. */
    @JvmStatic
    suspend fun saveSettings(viewModel: GameViewModel, body: JSONObject): Any? = ApiClient.post("/v1/me/settings", body)

    /** The answers of a portal's quiz. */
    @JvmStatic
    @Composable
    fun showAnswers(viewModel: GameViewModel, portal: Portal) {
        text2(portal.descr ?: "", 12, palette2().textSecondary)
    }

    /** A picture; [onTap] gets it. */
    @JvmStatic
    fun showBitmap(bitmap: Bitmap, onTap: (Any?) -> Unit, composer: Composer, changed: Int) = compose2(composer, changed) {
        Image(bitmap.asImageBitmap(), null, Modifier.fillMaxWidth().clickable { onTap(bitmap) }, contentScale = ContentScale.Fit)
    }

    /** A counter of [count] out of [total]. */
    @JvmStatic
    fun showCounter(count: Int, total: Int, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) = compose2(composer, changed) {
        text2("$count / $total", 12, palette2().textSecondary, modifier = modifier)
    }

    /** A guideline text, bold or italic as asked. */
    @JvmStatic
    fun showGuideline(text: String, bold: Boolean, italic: Boolean, composer: Composer, changed: Int, color: Int) = compose2(composer, changed) {
        text2(if (italic) "“$text”" else text, 12, Color(color), bold)
    }

    /** What the recursion leaves in the inventory. */
    @JvmStatic
    @Composable
    fun showInventorySummary(preview: RecursionPreview) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            text2(if (preview.can) ru2("Можно начать заново", "You can start over") else preview.why ?: "", 12, if (preview.can) palette2().accent else palette2().warning)
            StatRow(ru2("Мин. уровень", "Min. level"), "${preview.minLevel}")
        }
    }

    /** A loading ring in [color]. */
    @JvmStatic
    @Composable
    fun showLoadingRing(color: Long, visible: Boolean, size: Float) {
        if (visible) Theme.progressRing(0.0, color2(color), size.dp, Modifier)
    }

    /** The controls of a spot draft: [step] of [count], back, next and done. */
    @JvmStatic
    fun showSpotControls(step: Int, modifier: Modifier, count: Int, onStep: (Int) -> Unit, canFinish: () -> Boolean, onDone: (Any?) -> Unit, composer: Composer, changed: Int) = compose2(composer, changed) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Theme.chip(text = "‹", enabled = step > 0, onClick = { onStep(step - 1) })
            text2("${step + 1} / $count", 12)
            Theme.chip(text = "›", enabled = step < count - 1, onClick = { onStep(step + 1) })
            Theme.chip(text = ru2("Готово", "Done"), selected = true, enabled = canFinish(), onClick = { onDone(null) })
        }
    }

    /** [showSpotControls] for the steps of a mission draft ([draft] is the step shown). */
    @JvmStatic
    fun showSpotControls(step: Int, draft: MissionDraftStep, count: Int, onStep: (Int) -> Unit, canFinish: () -> Boolean, onDone: (Any?) -> Unit, composer: Composer, changed: Int) =
        showSpotControls(step, Modifier as Modifier, count, onStep, canFinish, onDone, composer, changed)

    /** The list of spots. */
    @JvmStatic
    fun spotListScreen(viewModel: GameViewModel, composer: Composer, changed: Int) = compose2(composer, changed) {
        Column(Modifier.fillMaxSize().padding(12.dp)) { text2(ru2("Точки рядом", "Spots nearby"), 16, bold = true) }
    }

    /** Starts mission [id]; the text to show. */
    @JvmStatic
    suspend fun startMission(viewModel: GameViewModel, id: Int): String {
        val answer = ApiClient.request("/v1/missions/start", JSONObject().put("mission_id", id)) as? JSONObject
        return answer?.optString("title").orEmpty()
    }

    /** A text in [color] at [size] sp. */
    @JvmStatic
    @Composable
    fun styledText(text: String, color: Long, size: Float, modifier: Modifier) {
        Theme.styledText(text, size, color2(color), modifier = modifier)
    }

    /** Sends the [answer] to step [step] of the mission [card] at [portal]; whether it was right and the answer. */
    @JvmStatic
    suspend fun submitAnswer(viewModel: GameViewModel, card: Any?, step: Any?, portal: Portal, answer: String): Pair<Boolean, Any?> {
        val body = JSONObject().put("mission_id", (card as? MissionCard)?.id).put("portal_id", portal.id)
            .put("step", (step as? MissionStep)?.idx ?: step).put("answer", answer)
        val reply = ApiClient.request("/v1/missions/answer", body) as? JSONObject
        return Pair(reply?.optBoolean("ok") == true, reply)
    }

    /** Submits the player's mission draft; the token of the submission, or null. */
    @JvmStatic
    suspend fun submitMission(viewModel: GameViewModel): String? {
        val draft = viewModel.getSettings()
        val steps = JSONArray()
        for (s in draft.steps.filterIsInstance<MissionDraftStep>()) {
            steps.put(JSONObject().put("portal_id", s.portalID).put("action", s.action).put("question", s.question).put("answer", s.answer))
        }
        val payload = JSONObject().put("title", draft.title).put("descr", draft.descr).put("ordered", draft.ordered).put("steps", steps)
        val reply = ApiClient.post("/v1/missions/submit", payload)
        // A taken draft starts over.
        viewModel.setSettings(MissionDraft())
        return reply.optString("token").ifEmpty { reply.optString("id") }.ifEmpty { null }
    }

    /** A section with a title, its [value] and [onClick]. */
    @JvmStatic
    fun titledSection(title: String, modifier: Modifier, value: String, onClick: (Any?) -> Unit, composer: Composer, changed: Int, defaults: Int) = compose2(composer, changed) {
        Column(modifier.clickable { onClick(value) }) {
            text2(title, 11, palette2().textSecondary)
            text2(value, 13, bold = true)
        }
    }

    /** The numbers of [array]; null for no array. */
    @JvmStatic
    fun toIntList(array: JSONArray?): List<Int>? {
        if (array == null) return null
        return (0 until array.length()).mapNotNull { (array.opt(it) as? Number)?.toInt() }
    }

    /** [point] in Web Mercator metres. */
    @JvmStatic
    fun toMercator(point: LatLon): MercatorPoint {
        val x = Math.toRadians(point.lon) * 6378137.0
        val y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(point.lat) / 2)) * 6378137.0
        return MercatorPoint(x, y)
    }

    /** Saves notification settings: [body] to the server, then [settings] locally; errors to [error]. */
    @JvmStatic
    fun updateNotifySettings(viewModel: GameViewModel, scope: CoroutineScope, saving: MutableState<Boolean>, error: MutableState<String?>, body: JSONObject, settings: NotifySettings) {
        saving.value = true
        error.value = null
        scope.launch {
            try {
                ApiClient.post("/v1/me/settings", body)
                viewModel.setSettings(settings)
            } catch (e: Exception) {
                error.value = GameViewModel.describeError(e)
            } finally {
                saving.value = false
            }
        }
    }

    /** The upload progress (0..1), or a spinner when unknown. */
    @JvmStatic
    @Composable
    fun uploadProgress(value: Float?) {
        if (value == null) Theme.progressRing(0.0, palette2().accent, 16.dp, Modifier)
        else Theme.progressBar(value.coerceIn(0f, 1f), palette2().accent, 4.dp, Modifier.fillMaxWidth())
    }

    /** A mission's picture from [url] with its [title] under it. */
    @JvmStatic
    @JvmName("access\$missionImage")
    fun missionImage(url: String?, modifier: Modifier, title: String?, composer: Composer, changed: Int, defaults: Int) = compose2(composer, changed) {
        Column(modifier) {
            image(url, Modifier.fillMaxWidth().height(160.dp))
            title?.let { text2(it, 12, palette2().textSecondary) }
        }
    }

    /** The tutorial, for callers that hand over their composer. */
    @JvmStatic
    @JvmName("access\$TutorialScreen")
    fun tutorialScreen(viewModel: GameViewModel, mode: EmissionMode?, onDone: () -> Unit, composer: Composer, changed: Int, defaults: Int) = compose2(composer, changed) {
        TutorialScreen(viewModel, mode, onDone)
    }

    /** [counts] without the insert keys. */
    @JvmStatic
    fun withoutInsKeys(counts: Map<String, Int>): Map<String, Int> = counts.filterKeys { !it.startsWith("ins_") }
}

/** A JSON object of [pairs], for callers in this package. */
fun buildJsonObject(vararg pairs: Pair<String, Any?>): JSONObject = GameScreens2.buildJsonObject(*pairs)
