/*
 * Builds composable content lambdas for a toolbar, a report dialog, a notifications screen, a
 * value-editing dialog and a section header. Each top-level function captures its view model and
 * state holders and returns a `@Composable () -> Unit` that the caller runs inside composition.
 * Reading a `MutableState.value` inside a lambda makes that lambda recompose when the state
 * changes. Callbacks are wrapped in `remember`, so one handler instance is reused across
 * recompositions until one of its keys changes. Writes go back out through handler objects that
 * were given the same state holders.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.text.style.TextAlign

/**
 * Toolbar with two toggles and, when the view model offers it, a full-width action button below.
 */
fun listToolbar(
    viewModel: GameViewModel,
    items: ArrayList<*>,
    controller: androidx.compose.ui.platform.SoftwareKeyboardController,
    firstToggle: MutableState<Boolean>,
    secondToggle: MutableState<Boolean>
): @Composable () -> Unit = {
    val firstEnabled = firstToggle.value
    val onFirstChange = remember { StateUpdater(4, firstToggle) }
    val secondEnabled = secondToggle.value
    val onSecondChange = remember { StateUpdater(5, secondToggle) }
    FilterBar(viewModel, firstEnabled, onFirstChange, secondEnabled, onSecondChange, items.isEmpty())
    if (viewModel.hasFooterAction()) {
        // `remember` is keyed on `controller` and `viewModel`, so a new `ControllerAction` is
        // built only when either one changes. Because it sits inside the `if`, the handler exists
        // only while `hasFooterAction()` is true.
        val onClick = remember(controller, viewModel) { ControllerAction(controller, viewModel, 0) }
        // The button fills the width below the `FilterBar`, and its content comes from a
        // `ButtonContent` bound to the view model.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick,
            content = rememberComposableLambda(-224941532, true, ButtonContent(3, viewModel))
        )
    }
}

/**
 * Report dialog for the media item currently held in [reported]; shows nothing while it is null.
 */
fun reportPhotoDialog(
    reported: MutableState<MediaItem?>,
    viewModel: GameViewModel,
    onResult: (Any?) -> Unit,
    firstState: MutableState<*>,
    secondState: MutableState<*>
): @Composable () -> Unit = {
    val value = reported.value
    if (value != null) {
        // `localize` receives two variants of the title, and the second one is the English text.
        val title = LocalizedText.localize(
            "\u041f\u041e\u0416\u0410\u041b\u041e\u0412\u0410\u0422\u042c\u0421\u042f \u041d\u0410 \u0424\u041e\u0422\u041e",
            "REPORT PHOTO"
        )
        // The keys are `viewModel` and the current item. If `reported` switches to a different
        // item, a new submitter is bound to it; the same item keeps the existing submitter.
        val onSubmit = remember(viewModel, value) { ReportSubmitter(viewModel, value, null, 0) }
        // The only key is `onResult`, so `firstState` and `secondState` are captured as they were
        // when the handler was first created.
        val onDismiss = remember(onResult) { DismissHandler(onResult, firstState, secondState, 7) }
        // The fixed category string is passed with the title, so this dialog's reports fall under
        // `"media_reports"`.
        ReportDialog(viewModel, title, onSubmit, category = "media_reports", onDismiss = onDismiss)
    }
}

/**
 * Notifications screen: header row with back and settings buttons, then a scrollable list.
 */
fun notificationsScreen(
    onBack: () -> Unit,
    settingsVisible: MutableState<Boolean>,
    viewModel: GameViewModel,
    notifications: List<Notification>,
    highlightedIds: MutableState<Set<Any?>>
): @Composable () -> Unit = {
    Column(modifier = Modifier.fillMaxSize().background(ThemeColors.currentTheme().background)) {
        // In this header row, the title between the two buttons takes the leftover width, and the
        // buttons keep their own sizes.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `ClickForwarder` wraps `onBack` and is rebuilt only when a different `onBack` lambda
            // arrives.
            val onBackClick = remember(onBack) { ClickForwarder(1, onBack) }
            // The back button has a fixed 44 dp square size.
            ActionButton(
                modifier = Modifier.size(44.dp),
                label = Texts.headerButtonLabel(),
                onClick = onBackClick,
                content = NotificationsContent.headerIcon
            )
            // `weight(1f)` gives the title all the width the buttons leave, and `TextAlign.Center`
            // centres the text inside that space.
            Theme.styledText(
                LocalizedText.localize("\u0423\u0412\u0415\u0414\u041e\u041c\u041b\u0415\u041d\u0418\u042f", "NOTIFICATIONS"),
                15,
                ThemeColors.currentTheme().title,
                true,
                Modifier.weight(1f),
                textAlign = TextAlign.Center
            )
            // With no keys, the toggle is created once for this position and keeps the
            // `settingsVisible` holder it first received.
            val onSettingsClick = remember { StateToggle(22, settingsVisible) }
            IconTextButton(
                Icons.Filled.Settings,
                LocalizedText.localize(
                    "\u041d\u0410\u0421\u0422\u0420\u041e\u0419\u041a\u0418 \u0423\u0412\u0415\u0414\u041e\u041c\u041b\u0415\u041d\u0418\u0419",
                    "NOTIFICATION SETTINGS"
                ),
                ThemeColors.currentTheme().title,
                onSettingsClick
            )
        }
        // `verticalScroll` comes before `padding`, so the 16 dp padding lies inside the scrolled
        // content and moves with it. `spacedBy` puts 10 dp between consecutive children.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The status panel is drawn first in every case, including when the list is empty.
            StatusPanel(viewModel)
            // The hint appears only for an empty list, and in that case the loop below draws
            // nothing.
            if (notifications.isEmpty()) {
                EmptyHint(
                    LocalizedText.localize(
                        "\u041f\u043e\u043a\u0430 \u0442\u0438\u0445\u043e. \u0415\u0441\u043b\u0438 \u0431\u0435\u0437 \u0442\u0435\u0431\u044f \u0443\u0434\u0430\u0440\u044f\u0442 \u043f\u043e \u0442\u0432\u043e\u0438\u043c \u0442\u043e\u0447\u043a\u0430\u043c \u0438 \u043b\u0430\u043c\u043f\u0430\u043c \u0438\u043b\u0438 \u043f\u043e\u0440\u0432\u0443\u0442 \u0442\u0432\u043e\u0438 \u0441\u0432\u044f\u0437\u0438 \u0438 \u043f\u043e\u043b\u044f \u2014 \u044d\u0442\u043e \u043f\u043e\u044f\u0432\u0438\u0442\u0441\u044f \u0437\u0434\u0435\u0441\u044c.",
                        "All quiet. If someone hits your spots or lamps, or cuts your links and fields while you're away, you'll see it here."
                    ),
                    style = Icons.Outlined.NotificationsNone
                )
            }
            for (notification in notifications) {
                // Each notification is drawn in list order. Its flag is true when its id is in
                // `highlightedIds`; for example, with a set of {7}, only the item with id 7 is
                // highlighted. Reading `.value` here makes the list recompose when the set is
                // replaced.
                NotificationItem(viewModel, notification, highlightedIds.value.contains(notification.id))
            }
        }
    }
}

/**
 * Dialog for editing a numeric value of [target].
 */
fun valueDialogContent(
    viewModel: GameViewModel,
    target: EditTarget,
    value: MutableState<Double>,
    visible: MutableState<Boolean>,
    counter: MutableLongState
): @Composable () -> Unit = {
    val current = value.value
    val onDismiss = remember { StateCallback(13, visible) }
    val onConfirm = remember { ConfirmHandler(visible, 13, counter) }
    ValueDialog(viewModel, target, current, onDismiss, onConfirm)
}

/**
 * Section header showing an item count (when [info] is present) followed by the section footer.
 */
fun sectionHeader(
    info: CountInfo?,
    items: List<*>,
    names: NameLookup?,
    key: String,
    action: FooterAction
): @Composable () -> Unit = {
    if (info != null) {
        // Falls back to the list size when no explicit total is given
        val count = info.total ?: items.size
        // If `names` is null, `nameFor` is skipped and null is passed as the name. For example,
        // with `total` null and three items, the label shows 3.
        Theme.styledText(Texts.countLabel(count, names?.nameFor(key)), 11, ThemeColors.currentTheme().textSecondary)
    }
    SectionFooter(key, items.size, action)
}
