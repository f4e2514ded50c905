package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// The pieces the list toolbar, the photo report dialog, the notifications screen, the value
// dialog and the section header (G7.kt) are built from.

/** The reported media item is a spot photo. */
typealias MediaItem = PortalPhoto

/** A toggle handler: flips the flag [state]; [kind] only tells the call sites apart. */
class StateToggle(private val kind: Int, private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

/** A click handler that hands the click to [callback]; [kind] only tells the call sites apart. */
class ClickForwarder(private val kind: Int, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}

/** Whether the list toolbar shows its full-width action: only while a player is signed in. */
fun GameViewModel.hasFooterAction(): Boolean = player != null

/** The toolbar's action: hides the keyboard, then reloads the player's lists. */
class ControllerAction(private val controller: androidx.compose.ui.platform.SoftwareKeyboardController?, private val viewModel: GameViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        controller?.hide()
        viewModel.viewModelScope.launch { viewModel.refresh() }
    }
}

/** The label of the toolbar's action button. */
class ButtonContent(private val kind: Int, private val viewModel: GameViewModel) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        Theme.styledText(LocalizedText.localize("ОБНОВИТЬ", "REFRESH"), 13, ThemeColors.currentTheme().accent, true, Modifier.padding(vertical = 10.dp))
    }
}

/** The list toolbar's two filter toggles; [empty] dims them while the list has nothing to filter. */
@Composable
fun FilterBar(viewModel: GameViewModel, first: Boolean, onFirstChange: (Any?) -> Unit, second: Boolean, onSecondChange: (Any?) -> Unit, empty: Boolean) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.chip(LocalizedText.localize("МОИ", "MINE"), selected = first, enabled = !empty, onClick = { onFirstChange(!first) })
        Theme.chip(LocalizedText.localize("РЯДОМ", "NEARBY"), selected = second, enabled = !empty, onClick = { onSecondChange(!second) })
    }
}

/** Sends the photo report of [item] with the reporter's text; [reason] is the reason key ("other" when null). */
class ReportSubmitter(private val viewModel: GameViewModel, private val item: MediaItem, private val reason: String?, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.viewModelScope.launch {
            runCatching { IconLoadContinuation(viewModel).savePhoto(item, text, reason ?: "other") }
                .onFailure { viewModel.appendLog(it.message ?: it.toString()) }
        }
    }
}

/** Closes the report dialog: hands null to [onResult]; the two states stay as they are. */
class DismissHandler(private val onResult: (Any?) -> Unit, private val firstState: MutableState<*>, private val secondState: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() = onResult(null)
}

/** A report dialog: [title], what is left of the [category] quota, a comment, send and cancel. */
@Composable
fun ReportDialog(viewModel: GameViewModel, title: String, onSubmit: (String) -> Unit, category: String, onDismiss: () -> Unit) {
    val c = ThemeColors.currentTheme()
    var text by remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().background(c.surface).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.styledText(title, 15, c.title, true)
        Strings.statLabel(category)?.let { Theme.styledText(it, 12, c.textSecondary) }
        BasicTextField(text, { text = it.take(500) }, Modifier.fillMaxWidth().background(c.background).padding(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(LocalizedText.localize("ОТПРАВИТЬ", "SEND"), selected = true, enabled = text.isNotBlank(), onClick = { onSubmit(text); onDismiss() })
            Theme.chip(LocalizedText.localize("ОТМЕНА", "CANCEL"), onClick = onDismiss)
        }
    }
}

/** One notification of the notifications screen. */
data class Notification(val id: Int, val kind: String, val text: String, val createdAt: Double?)

/** The back button's label. */
fun Texts.headerButtonLabel(): String = LocalizedText.localize("НАЗАД", "BACK")

/** A count label; without a [name] only the count. */
fun Texts.countLabel(count: Int, name: String?): String = if (name != null) Strings.countLabel(count, name) else count.toString()

/** The content of the notifications screen's back button: a back arrow. */
object NotificationsContent {
    val headerIcon: (Composer, Int) -> Any? = { composer, _ ->
        composeWith(composer) {
            Theme.icon(androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack, ThemeColors.currentTheme().title, 22.dp)
        }
    }
}

/** Whether the system lets this app post notifications. */
@Composable
fun StatusPanel(viewModel: GameViewModel) {
    val c = ThemeColors.currentTheme()
    val enabled = androidx.core.app.NotificationManagerCompat.from(LocalContext.current).areNotificationsEnabled()
    Theme.styledText(
        if (enabled) LocalizedText.localize("Уведомления включены", "Notifications are on")
        else LocalizedText.localize("Уведомления выключены в настройках системы", "Notifications are off in the system settings"),
        12,
        if (enabled) c.textSecondary else c.warning,
    )
}

/** One notification: its text and how long ago it came; [highlighted] marks a new one. */
@Composable
fun NotificationItem(viewModel: GameViewModel, notification: Notification, highlighted: Boolean) {
    val c = ThemeColors.currentTheme()
    Column(Modifier.fillMaxWidth().background(if (highlighted) c.surface else c.background).padding(8.dp)) {
        Theme.styledText(notification.text, 13, c.text, highlighted)
        notification.createdAt?.let {
            Theme.styledText(Strings.formatShortCountdown(System.currentTimeMillis() / 1000.0 - it), 11, c.textSecondary)
        }
    }
}

/** The empty-list hint with its [style] icon. */
@Composable
fun EmptyHint(text: String, style: ImageVector) = EmptyHint(text, Modifier, style)

/** A numeric value the value dialog edits: its title and where the new value goes. */
class EditTarget(val title: String, val onSet: (Double) -> Unit)

/** The value dialog's confirm: closes the dialog and bumps [counter] so watchers see the change. */
class ConfirmHandler(private val visible: MutableState<Boolean>, private val kind: Int, private val counter: MutableLongState) : () -> Unit {
    override fun invoke() {
        visible.value = false
        counter.longValue = counter.longValue + 1
    }
}

/** Edits [current]: a number field; confirm hands a valid number to [target] and calls [onConfirm]. */
@Composable
fun ValueDialog(viewModel: GameViewModel, target: EditTarget, current: Double, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    val c = ThemeColors.currentTheme()
    var text by remember(current) { mutableStateOf(Strings.formatNumber(current)) }
    val parsed = text.replace(',', '.').toDoubleOrNull()
    Column(Modifier.fillMaxWidth().background(c.surface).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.styledText(target.title, 15, c.title, true)
        BasicTextField(text, { text = it.take(20) }, Modifier.fillMaxWidth().background(c.background).padding(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(LocalizedText.localize("ГОТОВО", "DONE"), selected = true, enabled = parsed != null, onClick = {
                if (parsed != null) {
                    target.onSet(parsed)
                    onConfirm()
                }
            })
            Theme.chip(LocalizedText.localize("ОТМЕНА", "CANCEL"), onClick = onDismiss)
        }
    }
}

/** A section's count: the explicit total, or null to count the list. */
class CountInfo(val total: Int?)

/** Names sections by key. */
fun interface NameLookup {
    fun nameFor(key: String): String?
}

/** The action under a section (e.g. "show all"); gets the section key. */
fun interface FooterAction {
    fun invoke(key: String)
}

/** The footer under section [key]: a button that runs [action] while the section has items. */
@Composable
fun SectionFooter(key: String, size: Int, action: FooterAction) {
    if (size > 0) {
        Theme.chip(LocalizedText.localize("ЕЩЁ", "MORE"), onClick = { action.invoke(key) })
    }
}

// ---- LampBoxContent: the hold-to-confirm block ----

/** The text beside the hold button: the title while [showTitle], the hold hint while [showSubtitle], and the failed tries so far. */
@Composable
fun ScreenLambda3(showTitle: Boolean, compact: Boolean, showSubtitle: Boolean, selected: androidx.compose.runtime.MutableIntState, modifier: Modifier) {
    val c = ThemeColors.currentTheme()
    Column(modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        if (showTitle) Theme.styledText(LocalizedText.localize("ОТКАТ УРОВНЯ", "LEVEL ROLLBACK"), if (compact) 12 else 14, c.title, true)
        if (showSubtitle) Theme.styledText(LocalizedText.localize("Удерживай кнопку", "Hold the button"), 12, c.textSecondary)
        if (selected.intValue > 0) Theme.styledText(LocalizedText.localize("Попыток: ", "Tries: ") + selected.intValue, 11, c.warning)
    }
}

/** A round button that calls [onClick] once it has been held for 3 s; an earlier release does nothing. */
@Composable
fun RoundStartButton(compact: Boolean, onClick: () -> Unit, modifier: Modifier) {
    val c = ThemeColors.currentTheme()
    val latest = androidx.compose.runtime.rememberUpdatedState(onClick)
    androidx.compose.foundation.layout.Box(
        modifier
            .heightIn(min = if (compact) 44.dp else 56.dp)
            .background(c.accent.copy(alpha = 0.2f), androidx.compose.foundation.shape.CircleShape)
            .pointerInput(Unit) {
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    // Held for 3 s without lifting: the timeout ends the wait with null.
                    val released = withTimeoutOrNull(3000L) { waitForUpOrCancellation(); true }
                    if (released == null) latest.value()
                }
            },
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        Theme.styledText(LocalizedText.localize("ДЕРЖИ", "HOLD"), 13, c.accent, true)
    }
}

/** [SlotBoxContent] under the name the inserts grid calls it by. */
@Composable
fun androidx.compose.foundation.layout.BoxWithConstraintsScope.SlotBox(
    card: InsertCard?,
    host: GameState,
    itemId: Int,
    anchored: MutableState<InsertCard?>,
    insertMode: Boolean,
    insertTarget: MutableState<Int?>,
) = SlotBoxContent(card, host, itemId, anchored, insertMode, insertTarget)
