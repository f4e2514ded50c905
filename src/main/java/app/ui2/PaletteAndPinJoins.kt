package app.ui2

import androidx.compose.ui.graphics.Color

/** Text color of a selected row or chip: the palette's primary color. */
val Theme.ColorPalette.selectedText: Color get() = primary

/**
 * Accessibility label of glyph cell [index] (1-based): filled or empty, and for an empty cell
 * whether it shows a hint (true) or can be filled (false); null adds nothing.
 */
fun Messages.glyphStatusLabel(index: Int, on: Boolean, hint: Boolean?): String {
    val state = when (hint) {
        true -> LocalizedText.localize("подсказка", "hint")
        false -> LocalizedText.localize("можно заполнить", "can be filled")
        null -> if (on) LocalizedText.localize("заполнено", "filled") else LocalizedText.localize("пусто", "empty")
    }
    return LocalizedText.localize("Глиф $index: $state", "Glyph $index: $state")
}

/** A score with its digits grouped by three. */
fun Messages.formatScore(score: Long): String = Messages.formatThousands(score)

/** Cubic ease-out over [t] clamped to 0..1. */
internal fun easeOut(t: Float): Float = Easing.easeOut(t.coerceIn(0f, 1f))

/** Smoothstep over [t] clamped to 0..1. */
internal fun easeInOut(t: Float): Float = IntegrityHelper.easeInOut(t.toDouble()).toFloat()

/** Colors of the rewind ("res") and forward ("enl") seek buttons, as in Theme.accentColor. */
val Theme.ColorPalette.rewindAccent: Color get() = accentSecondary
val Theme.ColorPalette.forwardAccent: Color get() = accentBright

/** The light palette under the short name some screens use. */
val lightColors: Theme.ColorPalette get() = Theme.lightColors

/** Label of the close button over a full-screen photo. */
fun Strings.getPhotoLabel(): String = LocalizedText.localize("Закрыть фото", "Close photo")

/** The id of the submission being placed; null before the first draft is built. */
internal fun PinController.getSessionId(): String? = placeSubSessionId
internal fun PinController.getPhotoBitmap(): android.graphics.Bitmap? = placeSubPhotoBitmap
internal fun PinController.isSubmitting(): Boolean = showPlaceSubLoading

/** DialogUi.fitFontSize for a possibly missing [text] (fitted as empty). */
fun fitFontSize(text: String?, maxWidth: androidx.compose.ui.unit.Dp, start: Float, scale: Float): androidx.compose.ui.unit.TextUnit =
    DialogUi.fitFontSize(text ?: "", maxWidth, start, scale)

/** Muted text color for secondary titles and notices. */
val Theme.ColorPalette.dim: Color get() = textSecondary

/** How long the toast stays on screen, in milliseconds. */
val Toast.durationMs: Long get() = ms

/** GameScreens2.saveSettings under the name the settings senders call. */
suspend fun JsonUtils.saveSettings(viewModel: GameViewModel, body: org.json.JSONObject): Any? = GameScreens2.saveSettings(viewModel, body)

@Volatile private var missingImageCount = 0

/** How many style images were missing and drawn on request. */
var PerfStats.missingImages: Int
    get() = missingImageCount
    set(value) { missingImageCount = value }

/** Color of a short notice toast. */
val Theme.ColorPalette.noticeColor: Color get() = accent

/** The running stream job (StreamSession.fetchJob). */
val StreamSession.sessionJob: kotlinx.coroutines.Job? get() = fetchJob

/** The single EnergyTracker, under the name the screen tracker uses. */
val EnergyTracker.instance: EnergyTracker get() = this
