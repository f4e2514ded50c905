package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ---- palette slots under the names their callers use ----

val Theme.ColorPalette.brown: Color get() = warmText
val Theme.ColorPalette.scrim: Color get() = Color.Black.copy(alpha = 0.5f)
val Theme.ColorPalette.gradientTop: Color get() = card
val Theme.ColorPalette.gradientBottom: Color get() = surface
val Theme.ColorPalette.textActive: Color get() = warning
val Theme.ColorPalette.panel: Color get() = card

// ---- DialogUi ----

/** How serious a dialog notice is; a danger notice colours the dialog border and title. */
enum class Severity { INFO, WARNING, DANGER }

val Notice.severity: Severity get() = if (kind == "danger") Severity.DANGER else if (kind == "warning") Severity.WARNING else Severity.INFO

/** One sheet in the dialog stack; its lambdas are refreshed after every composition. */
class DialogEntry(val id: Long) {
    var body: @Composable () -> Unit = {}
    var onBack: (() -> Unit)? = null
    var onProgress: ((Float) -> Unit)? = null
    var onClose: (() -> Unit)? = null
}

/** The sheets shown now, in stacking order, and the id counter shared with OptionsDialog. */
object DialogRegistry {
    class Stack {
        val entries = mutableStateListOf<DialogEntry>()
    }

    var nextId: Long = 0L
    private val stack = Stack()

    fun state(): Stack = stack
}

/** The single default entry of OptionsDialog's items. */
object DefaultAction

/** Back steps inside a sheet: back() is true when it went back a step itself. */
class SheetNavigator {
    var progress: Float = 0f

    fun back(): Boolean = false

    fun drag(progress: Float) {
        this.progress = progress
    }

    fun reset() {
        progress = 0f
    }
}

enum class AutofillKind { EMAIL, SMS_CODE }

enum class ScreenMode { PLAY }

/** One choosable item of ItemChooser: [index] is its level or number. */
data class ItemState(val index: Int, val count: Int, val locked: Boolean = false, val unavailable: String? = null)

/** The back action of the screen around a sheet header; null when there is none. */
val LocalBackAction = staticCompositionLocalOf<(() -> Unit)?> { null }

val SheetMaxWidth: Dp = 600.dp

fun Modifier.limitWidth(max: Dp): Modifier = widthIn(max = max)

fun cornerShape(radius: Dp) = RoundedCornerShape(radius)

fun appTextStyle(size: Number, bold: Boolean): TextStyle = Theme.textStyle(size, bold)

fun playDenied() = Haptics.playRejected()

fun playClick() = Haptics.playSoftTap()

fun Strings.lockedItem(index: Int, title: String): String =
    itemPrefix(title) + index + " — " + LocalizedText.localize("закрыто", "locked")

fun Strings.itemPrefix(title: String): String = "$title "

@Composable
fun ScreenTheme(mode: ScreenMode, content: @Composable () -> Unit) {
    content()
}

/** Text button in [color]. */
@Composable
fun TextAction(label: String, color: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Theme.styledText(label, 13, color, true, modifier.clickable { onClick() }.padding(8.dp))
}

@Composable
fun BackButton(onClick: () -> Unit) {
    TextAction("‹", ThemeColors.currentTheme().accent, Modifier, onClick)
}

/** A button with [text] on [color], or with [content] drawn in its place. */
@Composable
fun AppButton(
    text: String,
    color: Color = ThemeColors.currentTheme().accent,
    bold: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    height: Dp = 40.dp,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    val clickModifier = if (enabled) modifier.clickable { onClick() } else modifier
    if (content != null) {
        Box(clickModifier) { content() }
    } else {
        Box(clickModifier.height(height).background(color, RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
            Theme.styledText(text, 13, ThemeColors.currentTheme().button, bold)
        }
    }
}

/** DialogFrame's back callback, which returns the bumped step. */
@Composable
fun SheetContainer(visible: Boolean, onBack: () -> Int, body: @Composable () -> Unit) =
    SheetContainer(visible, { onBack(); Unit }, null, null, body)
