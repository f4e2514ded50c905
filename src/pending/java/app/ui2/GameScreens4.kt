package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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
    }
}
