package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.json.JSONObject
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Base of the layout sizes a grid screen picks from (FullSize). The companion holds screen helpers
 * that callers reach by this class name.
 */
abstract class GameScreens4 {
    /** A server answer that lacks a field the app needs. */
    class ApiDecodeError(message: String) : java.io.IOException(message)

    companion object {
        @JvmStatic
        fun hasPermission(permission: String): Boolean = CardBuilder.hasPermission(permission)

        /**
         * The honor board (menu entry 14): the top players of /v1/board by AP (all time and this
         * week), captures and unique spots, one list at a time, each row its rank, name and value;
         * [onClose] leaves it.
         */
        @JvmStatic
        @Composable
        fun showHonorBoard(viewModel: GameViewModel, onClose: () -> Unit) {
            val board = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<JSONObject?>(null) }
            val failed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
            val tab = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf("ap_all") }
            androidx.compose.runtime.LaunchedEffect(Unit) {
                runCatching { ApiClient.request("/v1/board", JSONObject()) }
                    .onSuccess { board.value = it }
                    .onFailure { failed.value = true; viewModel.setBoardFlag(true) }
            }
            val tabs = listOf(
                "ap_all" to LocalizedText.localize("AP ВСЕГО", "AP ALL"),
                "ap_week" to LocalizedText.localize("AP НЕДЕЛЯ", "AP WEEK"),
                "captures" to LocalizedText.localize("ЗАХВАТЫ", "CAPTURES"),
                "unique_portals" to LocalizedText.localize("ТОЧКИ", "SPOTS"),
            )
            val c = ThemeColors.currentTheme()
            androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth(), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
                Theme.styledText(LocalizedText.localize("ПОЧЁТ", "HONOR"), 15, c.text, true)
                androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
                    for ((key, label) in tabs) Theme.chip(label, selected = tab.value == key) { tab.value = key }
                }
                val rows = board.value?.optJSONArray(tab.value)
                when {
                    rows != null -> for (i in 0 until rows.length()) {
                        val row = rows.optJSONObject(i) ?: continue
                        androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
                            Theme.styledText(row.optInt("rank", i + 1).toString(), 12, c.textSecondary)
                            Theme.styledText(row.optString("name"), 12, Theme.accentColor(row.optString("faction").ifEmpty { null }), modifier = Modifier.weight(1f), maxLines = 1)
                            Theme.styledText(row.optLong("value").toString(), 12, c.text, true)
                        }
                    }
                    failed.value -> Theme.styledText(LocalizedText.localize("Не удалось загрузить", "Couldn't load"), 12, c.danger)
                    else -> Theme.styledText(LocalizedText.localize("Загрузка…", "Loading…"), 12, c.textSecondary)
                }
                Theme.chip(LocalizedText.localize("ЗАКРЫТЬ", "CLOSE"), modifier = Modifier.fillMaxWidth(), onClick = onClose)
            }
        }

        /** A council decision ("vote" or "skip"); see the top-level [app.ui2.submitRequest]. */
        @JvmStatic
        suspend fun submitRequest(
            vm: GameViewModel, message: androidx.compose.runtime.MutableState<*>, sending: androidx.compose.runtime.MutableState<*>,
            voteErr: androidx.compose.runtime.MutableState<*>, voteOk: androidx.compose.runtime.MutableState<*>,
            voteFeedback: androidx.compose.runtime.MutableState<*>, inputSub: androidx.compose.runtime.MutableState<*>,
            voted: androidx.compose.runtime.MutableState<*>, action: String, body: JSONObject,
        ) = app.ui2.submitRequest(vm, message, sending, voteErr, voteOk, voteFeedback, inputSub, voted, action, body)

        /** The "error" code in the JSON body of a failed call; null when there is none. */
        @JvmStatic
        fun extractError(e: HttpException): String? =
            runCatching { JSONObject(e.reason).optString("error", "") }.getOrNull()?.takeIf { it.isNotEmpty() }

        /** The text of a free-form input: trimmed, runs of spaces and line breaks as one space. */
        @JvmStatic
        fun sanitizeInput(text: String): String = text.trim().replace(Regex("\\s+"), " ")

        /** A call sign as typed: surrounding spaces and a leading "@" are dropped. */
        @JvmStatic
        fun parseUsername(text: String): String = text.trim().removePrefix("@").trim()

        /**
         * The satellite picture for a view of width × height dp at metersPerDp: the largest whole
         * zoom whose pixels are no smaller than the view's, and the picture size in pixels at that
         * zoom, at most 640 on each side. Web Mercator gives 156543.03392 · cos(lat) m per pixel at
         * zoom 0. Example: 400 × 300 dp at 1.2 m per dp on latitude 55.75 gives zoom 16, 336 × 252.
         */
        @JvmStatic
        fun computeViewportZoom(width: Float, height: Float, metersPerDp: Double, latitude: Double): Triple<Int, Int, Int> {
            val zoomZero = 156543.03392 * cos(Math.toRadians(latitude))
            val zoom = floor(ln(zoomZero / metersPerDp) / ln(2.0)).toInt().coerceIn(1, 19)
            val metersPerPixel = zoomZero / (1 shl zoom)
            val w = min(640, (width * metersPerDp / metersPerPixel).roundToInt().coerceAtLeast(1))
            val h = min(640, (height * metersPerDp / metersPerPixel).roundToInt().coerceAtLeast(1))
            return Triple(w, h, zoom)
        }

        /** A placeholder bar in color while text loads: 60% of the width, or all of it when wide. */
        @JvmStatic
        @Composable
        fun DimmedBackdrop(color: Color, height: Dp = 12.dp, wide: Boolean = false) {
            Box(
                Modifier.fillMaxWidth(if (wide) 1f else 0.6f)
                    .height(height)
                    .background(color.copy(alpha = 0.25f), RoundedCornerShape(4.dp))
            )
        }

        /** The game itself: the map, and over it the overlay once [splashVisible] is false. */
        @JvmStatic
        @Composable
        fun GameContent(viewModel: GameViewModel, splashVisible: Boolean) = gameContent(viewModel, splashVisible)

        /** The game overlay over the map: the player, the notices and the game bar. */
        @JvmStatic
        @Composable
        fun GameOverlay(viewModel: GameViewModel) = gameOverlay(viewModel)

        /** An 8dp dot in color. */
        @JvmStatic
        @Composable
        fun colorDot(color: Color) {
            Box(Modifier.size(8.dp).background(color, CircleShape))
        }

        // ---- The compiled call forms the Java restart lambdas use: the composer and changed bits
        // last, colors as packed Long and dp sizes as Float; bit n of defaults takes parameter n's default.

        /** [DimmedBackdrop] in compiled form (bit 1: the 12dp height, bit 2: the narrow bar). */
        @JvmStatic
        fun DimmedBackdrop(color: Long, height: Float, wide: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
            DimmedBackdrop(color.asColor(), if ((defaults and 2) != 0) 12.dp else height.dp, wide && (defaults and 4) == 0)
        }

        /** The map picture switch: the plain map or the satellite picture (MinimapRepository.satellite). */
        @JvmStatic
        fun showMapTypeSelector(modifier: Modifier, composer: Composer, changed: Int) = composeWith(composer) {
            Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Theme.chip(LocalizedText.localize("КАРТА", "MAP"), selected = !MinimapRepository.satellite) { MinimapRepository.satellite = false }
                Theme.chip(LocalizedText.localize("СПУТНИК", "SATELLITE"), selected = MinimapRepository.satellite) { MinimapRepository.satellite = true }
            }
        }

        /** Five stars for a rating: a tap gives its number (1..5) to [onChange]; OK calls [onDone] once one is set. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun RatingBar(rating: Int, enabled: Boolean, modifier: Modifier, onChange: Function1<*, *>, onDone: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
            val pick = onChange as (Int) -> Any?
            Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                for (i in 1..5) Theme.chip(if (i <= rating) "\u2605" else "\u2606", selected = i <= rating, enabled = enabled) { pick(i) }
                Theme.chip("OK", enabled = enabled && rating > 0) { onDone() }
            }
        }

        /** One chip per entry of [items]; the one at index [selected] is marked, a tap gives its index to [onSelect]. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun showSelection(items: List<*>, selected: Int?, onSelect: Function1<*, *>, composer: Composer, changed: Int) = composeWith(composer) {
            val pick = onSelect as (Int) -> Any?
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items.forEachIndexed { i, item -> Theme.chip(item.toString(), selected = i == selected, modifier = Modifier.fillMaxWidth()) { pick(i) } }
            }
        }

        /** A title, a line under it and a small note, one above the other. */
        @JvmStatic
        fun showTextTriple(title: String, text: String, note: String, composer: Composer, changed: Int) = composeWith(composer) {
            val c = ThemeColors.currentTheme()
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Theme.styledText(title, 13, c.text, true)
                Theme.styledText(text, 12, c.text)
                Theme.styledText(note, 11, c.textSecondary)
            }
        }

        /** A key card row: the spot's name, its level and how many keys; faded by [alpha], greyed when not [enabled]. */
        @JvmStatic
        fun renderCardItem(key: KeyInfo, enabled: Boolean, alpha: Float, composer: Composer, changed: Int) = composeWith(composer) {
            val c = ThemeColors.currentTheme()
            Row(Modifier.fillMaxWidth().alpha(alpha), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Theme.styledText(key.name, 12, if (enabled) Theme.accentColor(key.faction) else c.textSecondary, true, Modifier.weight(1f), 1)
                key.level?.let { Theme.styledText("L$it", 11, c.textSecondary) }
                Theme.styledText("\u00d7${key.count}", 12, c.text, true)
            }
        }

        /** A full-width line [thickness] dp high in [color]. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun Separator(thickness: Float, changed: Int, color: Long, composer: Composer) = composeWith(composer) {
            Box(Modifier.fillMaxWidth().height(thickness.dp).background(color.asColor()))
        }

        /** A full-width block [height] dp high filled with [color]. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun SolidBackdrop(height: Float, changed: Int, color: Long, composer: Composer) = composeWith(composer) {
            Box(Modifier.fillMaxWidth().height(height.dp).background(color.asColor(), RoundedCornerShape(4.dp)))
        }

        /** A titled list: [title] in [color], then one line per entry of [items]. */
        @JvmStatic
        fun showItemList(title: String, items: List<*>, color: Long, modifier: Modifier, composer: Composer, changed: Int) = composeWith(composer) {
            val c = ThemeColors.currentTheme()
            Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Theme.styledText(title, 12, color.asColor(), true)
                for (item in items) Theme.styledText(item.toString(), 12, c.text)
            }
        }

        /** The "try again" link after a failed load; [onRetry] loads again. */
        @JvmStatic
        fun showRetryLink(onRetry: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
            Theme.chip(LocalizedText.localize("ПОВТОРИТЬ", "TRY AGAIN"), ThemeColors.currentTheme().textSecondary) { onRetry() }
        }

        /** The stamp part of a spot's card: its name, level and owner side, and the player's distance to it. */
        @JvmStatic
        fun showStampSection(viewModel: GameViewModel, portal: Portal, composer: Composer, changed: Int) = composeWith(composer) {
            val c = ThemeColors.currentTheme()
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Theme.styledText(portal.name, 13, Theme.accentColor(portal.faction), true, maxLines = 1)
                Theme.styledText("L${portal.level}", 11, c.textSecondary)
                val meters = viewModel.distanceTo(portal)
                if (meters.isFinite()) Theme.styledText(LocalizedText.localize("${meters.roundToInt()} м", "${meters.roundToInt()} m"), 11, c.textSecondary)
            }
        }

        /** The overlay's switch-off for the test dense area: shown while it is on, a tap clears it. */
        @JvmStatic
        fun showToggleButton(viewModel: GameViewModel, composer: Composer, changed: Int) = composeWith(composer) {
            if (viewModel.filterFlow.value != null) {
                Theme.chip(LocalizedText.localize("ПЛОТНЫЙ РАЙОН \u2715", "DENSE AREA \u2715"), selected = true) { viewModel.filterFlow.value = null }
            }
        }

        /** [content] (an icon) before [label] in [color], the label taking the rest of the row. */
        @JvmStatic
        fun showWeightedLabel(content: androidx.compose.runtime.internal.ComposableLambda, label: String, color: Long, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
            @Suppress("UNCHECKED_CAST")
            val icon = content as @Composable () -> Unit
            Row((if ((defaults and 8) != 0) null else modifier) ?: Modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                icon()
                Theme.styledText(label, 12, color.asColor(), modifier = Modifier.weight(1f))
            }
        }

        /** [content] (an icon) before [label]. */
        @JvmStatic
        fun showLabeled(content: androidx.compose.runtime.internal.ComposableLambda, label: String, composer: Composer, changed: Int) = composeWith(composer) {
            @Suppress("UNCHECKED_CAST")
            val icon = content as @Composable () -> Unit
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                icon()
                Theme.styledText(label, 12, ThemeColors.currentTheme().text)
            }
        }

        /** A full-width option of a pick list; [selected] marks it, a tap calls [onClick]. */
        @JvmStatic
        fun OptionRow(label: String, selected: Boolean, onClick: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
            Theme.chip(label, selected = selected, modifier = Modifier.fillMaxWidth()) { onClick() }
        }

        /**
         * The MU cycle of the honor board: its number and checkpoints, the world and cell tabs
         * ([tab] 0 or 1, a tap gives the tab to [onTab]) and the player's rank; [onPlayer] gets a tapped row's entry.
         */
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        @JvmStatic
        fun showCycleInfo(viewModel: GameViewModel, board: BoardResponse, cycle: MuCycle, inCell: Boolean, onTab: Function1<*, *>, tab: Int?, onPlayer: Function1<*, *>, composer: Composer, changed: Int) = composeWith(composer) {
            val c = ThemeColors.currentTheme()
            val pickTab = onTab as (Int) -> Any?
            val pickRow = onPlayer as (Any?) -> Any?
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Theme.styledText(LocalizedText.localize("ЦИКЛ ${cycle.id}", "CYCLE ${cycle.id}"), 13, c.text, true)
                Theme.styledText(LocalizedText.localize("Контрольных точек: ${cycle.checkpoints}", "Checkpoints: ${cycle.checkpoints}"), 11, c.textSecondary)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Theme.chip(LocalizedText.localize("МИР", "WORLD"), selected = (tab ?: 0) == 0) { pickTab(0) }
                    if (cycle.cell != null) Theme.chip(LocalizedText.localize("ЯЧЕЙКА", "CELL"), selected = tab == 1) { pickTab(1) }
                }
                val shown = if (tab == 1) cycle.cell ?: cycle.world else cycle.world
                shown.top.forEachIndexed { i, row ->
                    Row(Modifier.fillMaxWidth().clickable { pickRow(row) }, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Theme.styledText("${i + 1}", 12, c.textSecondary)
                        Theme.styledText(row.toString(), 12, c.text, modifier = Modifier.weight(1f), maxLines = 1)
                    }
                }
                Theme.styledText(shown.me.toString(), 12, c.accent, true, maxLines = 1)
            }
        }

        /** [name] and its [value] in [color] on one line. */
        @JvmStatic
        fun showLabeledValue(name: String, value: Int, color: Long, composer: Composer, changed: Int) = composeWith(composer) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Theme.styledText(name, 12, ThemeColors.currentTheme().textSecondary)
                Theme.styledText(value.toString(), 12, color.asColor(), true)
            }
        }

        /** The ring gauge ([app.ui2.PercentIndicator]) for a share 0..1 of [size] dp. */
        @JvmStatic
        fun PercentIndicator(share: Double, color: Long, trackColor: Long, size: Float, composer: Composer, changed: Int) = composeWith(composer) {
            app.ui2.PercentIndicator((share * 100).roundToInt(), color.asColor(), trackColor.asColor(), size.roundToInt())
        }

        /** A status line of the link panel: [content] (its icon) and [text] in [color]. */
        @JvmStatic
        fun StatusLine(content: androidx.compose.runtime.internal.ComposableLambda, text: String, color: Long, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
            @Suppress("UNCHECKED_CAST")
            val icon = content as @Composable () -> Unit
            Row(((if ((defaults and 8) != 0) null else modifier) ?: Modifier).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                icon()
                Theme.styledText(text, 12, color.asColor(), modifier = Modifier.weight(1f))
            }
        }

        /** The link panel's CHECK button; [onCheck] asks which spots can be linked from here. */
        @JvmStatic
        fun CheckButton(onCheck: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
            Theme.chip(LocalizedText.localize("ПРОВЕРИТЬ", "CHECK"), modifier = Modifier.fillMaxWidth()) { onCheck() }
        }

        /** The link panel while the check runs: a loading line in [color]. */
        @JvmStatic
        fun LinkPanel(color: Long, composer: Composer, changed: Int) = composeWith(composer) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                GameComposables.drawLoading(color = color.asColor())
                Theme.styledText(LocalizedText.localize("Связать отсюда: проверяю…", "Link from here: checking…"), 12, color.asColor())
            }
        }

        /**
         * The plate [bitmap] with [text] written along its bottom, in black on a light picture and
         * white on a dark one (the mean luminance of a 16 × 16 grid of its pixels).
         */
        @JvmStatic
        fun computeLuminanceGrid(text: String, bitmap: android.graphics.Bitmap): android.graphics.Bitmap {
            val out = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true)
            var sum = 0.0
            var n = 0
            for (gy in 0 until 16) for (gx in 0 until 16) {
                val p = out.getPixel(gx * (out.width - 1) / 15, gy * (out.height - 1) / 15)
                sum += 0.2126 * android.graphics.Color.red(p) + 0.7152 * android.graphics.Color.green(p) + 0.0722 * android.graphics.Color.blue(p)
                n++
            }
            val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = if (sum / n > 140) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                textSize = out.height / 8f
                textAlign = android.graphics.Paint.Align.CENTER
                typeface = android.graphics.Typeface.DEFAULT_BOLD
            }
            android.graphics.Canvas(out).drawText(text, out.width / 2f, out.height - paint.textSize / 2f, paint)
            return out
        }

        /** The Java continuation frames' entry to [fetchCard] (the card job of the report block). */
        @JvmStatic
        @JvmName("fetchCard")
        suspend fun fetchCardCall(
            viewModel: GameViewModel, title: androidx.compose.runtime.MutableState<*>, body: androidx.compose.runtime.MutableState<*>,
            loading: androidx.compose.runtime.MutableState<*>, error: androidx.compose.runtime.MutableState<*>, imageUrl: androidx.compose.runtime.MutableState<*>,
        ): Any? = fetchCard(viewModel, title, body, loading, error, imageUrl)

        /** The Java continuation frames' entry to [loadGlyphSet]. */
        @JvmStatic
        @JvmName("loadGlyphSet")
        suspend fun loadGlyphSetCall(viewModel: GameViewModel, file: java.io.File): BaseHandle = loadGlyphSet(viewModel, file)

        /** Time left until [until] (epoch ms), ticking each second; "0:00" once it passed. */
        @JvmStatic
        fun showExpiryTimer(until: Long, composer: Composer, changed: Int) = composeWith(composer) {
            val now = androidx.compose.runtime.remember { androidx.compose.runtime.mutableLongStateOf(System.currentTimeMillis()) }
            androidx.compose.runtime.LaunchedEffect(until) {
                while (true) { now.longValue = System.currentTimeMillis(); kotlinx.coroutines.delay(1000) }
            }
            val left = ((until - now.longValue) / 1000).coerceAtLeast(0)
            Theme.styledText("%d:%02d".format(left / 60, left % 60), 12, if (left > 0) ThemeColors.currentTheme().text else ThemeColors.currentTheme().danger, true)
        }

        /** The link line of a spot card: how long ago the link was made ([since], epoch ms). */
        @JvmStatic
        fun showLinkStatus(since: Long, composer: Composer, changed: Int) = composeWith(composer) {
            val minutes = ((System.currentTimeMillis() - since) / 60000).coerceAtLeast(0)
            val text = when {
                minutes < 60 -> LocalizedText.localize("связь: $minutes мин назад", "linked $minutes min ago")
                minutes < 60 * 24 -> LocalizedText.localize("связь: ${minutes / 60} ч назад", "linked ${minutes / 60} h ago")
                else -> LocalizedText.localize("связь: ${minutes / 1440} дн назад", "linked ${minutes / 1440} d ago")
            }
            Theme.styledText(text, 11, ThemeColors.currentTheme().textSecondary)
        }

        /** [label] at [textSize] sp in [tint], moved by [offset] (a packed Offset, px). */
        @JvmStatic
        fun drawText(label: String, textSize: Float, offset: Long, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
            val m = (if ((defaults and 8) != 0) null else modifier) ?: Modifier
            val x = Float.fromBits((offset ushr 32).toInt())
            val y = Float.fromBits(offset.toInt())
            androidx.compose.foundation.text.BasicText(
                label,
                m.offset { androidx.compose.ui.unit.IntOffset(x.roundToInt(), y.roundToInt()) },
                androidx.compose.ui.text.TextStyle(color = tint.asColor(), fontSize = androidx.compose.ui.unit.TextUnit(textSize, androidx.compose.ui.unit.TextUnitType.Sp)),
            )
        }

        /** [path] filled in [tint] in a [size] dp square, moved by [offset] (a packed Offset, px). */
        @JvmStatic
        fun drawIconLayer(path: androidx.compose.ui.graphics.Path, offset: Long, modifier: Modifier?, tint: Long, size: Float, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
            val m = (if ((defaults and 4) != 0) null else modifier) ?: Modifier
            val x = Float.fromBits((offset ushr 32).toInt())
            val y = Float.fromBits(offset.toInt())
            androidx.compose.foundation.Canvas(m.size(size.dp)) {
                translate(x, y) { drawPath(path, tint.asColor()) }
            }
        }

        /** Metres from the player to [pile]; null while there is no fix. */
        @JvmStatic
        fun distanceToPile(viewModel: GameViewModel, pile: Pile): Double? {
            val here = viewModel.location() ?: return null
            val out = FloatArray(1)
            android.location.Location.distanceBetween(here.latitude, here.longitude, pile.latitude, pile.longitude, out)
            return out[0].toDouble()
        }

        /**
         * One entry of a list of [total]: its number, [title], [subtitle], a [badge] count and [tag];
         * a tap gives [index] to [onClick] when [enabled]; [selected] frames it in the accent.
         */
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        @JvmStatic
        fun EntryCard(index: Int, total: Int, title: String, enabled: Boolean, subtitle: String?, badge: Int?, tag: String?, selected: Boolean, onClick: Function1<*, *>, lines: Int, composer: Composer, changed: Int) = composeWith(composer) {
            val c = ThemeColors.currentTheme()
            val click = onClick as (Int) -> Any?
            Column(
                Modifier.fillMaxWidth()
                    .border(1.dp, if (selected) c.accent else c.textSecondary.copy(alpha = 0.4f), RoundedCornerShape(6.dp))
                    .clickable(enabled) { click(index) }
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Theme.styledText("${index + 1}/$total", 11, c.textSecondary)
                    Theme.styledText(title, 13, if (enabled) c.text else c.textSecondary, true, Modifier.weight(1f), if (lines > 0) lines else 1)
                    badge?.let { Theme.styledText(it.toString(), 11, c.accent, true) }
                }
                subtitle?.let { Theme.styledText(it, 12, c.textSecondary) }
                tag?.let { Theme.styledText(it, 11, c.accent) }
            }
        }
    }
}
