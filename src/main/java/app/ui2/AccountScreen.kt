/*
 * Renders account and settings content in Jetpack Compose for two hosts, and which constructor
 * built the object decides which one. The first constructor sets mode 0: each invoke takes a
 * SettingsSection and draws either a full page or a titled, scrolling column of cards with
 * switches, choice rows, menu rows and the account unlink flow. The second sets mode 1: each
 * invoke takes a ColumnScope and draws one of six tab bodies, picked by the held tab's ordinal.
 * Each tab's callbacks are wired to shared MutableState objects, a coroutine scope and the view
 * model. Several fields hold different types per mode, so the mode fixed at construction decides
 * every later cast.
 */
package app.ui2

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Gesture
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import choice.ChoiceSetter
import hold.ActivityAction
import links.LinkAction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Composable content shared by two screens: mode 0 renders a settings section,
 * mode 1 renders the content of the currently held tab.
 */
class AccountScreen : @Composable (Any) -> Unit {
    /**
     * Set once by the constructor: 0 for the settings-section variant, 1 for the held-tab variant.
     * invoke sends any value other than 0 down the tab path.
     */
    val mode: Int
    /**
     * In mode 0 this is the how-to-play MutableState; in mode 1 it is the TabHoldState. It is read
     * only through casts that must match the current mode.
     */
    val holder: Any?
    val launcher: Any?
    val viewModel: GameViewModel
    val activity: Activity
    /**
     * In mode 0 this is the list of provider ids offered for linking; in mode 1 it is the
     * MutableIntState counter used by the first tab.
     */
    val items: Any?
    val navigation: MutableState<*>
    /**
     * Shared with the host. AccountCardContent, UnlinkAction and HoldAction all receive it.
     */
    val unlinkResult: MutableState<*>
    /**
     * Boolean state. While it is true, the sign-out button in section 0 is disabled. Several tab
     * actions receive it.
     */
    val busy: MutableState<*>
    /**
     * Holds the provider id picked for unlinking. The dialog title and the list of remaining
     * sign-in methods are both derived from it.
     */
    val unlinkTarget: MutableState<*>
    /**
     * Boolean state that decides whether the unlink confirmation dialog is visible.
     */
    val unlinkDialog: MutableState<*>
    /**
     * The sign-out button writes to this state instead of signing out directly, so signing out
     * goes through a separate confirmation step.
     */
    val signOutDialog: MutableState<*>

    /**
     * Builds the settings-section variant. howToPlay is stored in holder and reportProblem in
     * launcher, which is why section 5 casts those fields back to MutableState.
     */
    constructor(
        viewModel: GameViewModel,
        navigation: MutableState<*>,
        providers: List<String>,
        activity: Activity,
        unlinkResult: MutableState<*>,
        busy: MutableState<*>,
        unlinkTarget: MutableState<*>,
        unlinkDialog: MutableState<*>,
        signOutDialog: MutableState<*>,
        howToPlay: MutableState<*>,
        reportProblem: MutableState<*>,
    ) {
        mode = 0
        this.viewModel = viewModel
        this.navigation = navigation
        items = providers
        this.activity = activity
        this.unlinkResult = unlinkResult
        this.busy = busy
        this.unlinkTarget = unlinkTarget
        this.unlinkDialog = unlinkDialog
        this.signOutDialog = signOutDialog
        holder = howToPlay
        launcher = reportProblem
    }

    /**
     * Builds the held-tab variant. The counter goes into items and the scope into launcher,
     * matching the casts in the tab branch of invoke.
     */
    constructor(
        holdState: TabHoldState,
        launcher: CoroutineScope,
        viewModel: GameViewModel,
        activity: Activity,
        counter: MutableIntState,
        navigation: MutableState<*>,
        unlinkResult: MutableState<*>,
        busy: MutableState<*>,
        unlinkTarget: MutableState<*>,
        unlinkDialog: MutableState<*>,
        signOutDialog: MutableState<*>,
    ) {
        mode = 1
        holder = holdState
        this.launcher = launcher
        this.viewModel = viewModel
        this.activity = activity
        items = counter
        this.navigation = navigation
        this.unlinkResult = unlinkResult
        this.busy = busy
        this.unlinkTarget = unlinkTarget
        this.unlinkDialog = unlinkDialog
        this.signOutDialog = signOutDialog
    }

    /**
     * Called from invoke only in mode 0. Ordinals 7 to 16 hand off to whole-page composables.
     * Every other ordinal gets a title from section.title() above a scrolling column, whose body
     * is chosen by a second when on the same ordinal; an unmatched ordinal leaves the body empty
     * apart from the trailing spacer.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun sectionContent(section: SettingsSection) {
        val viewModel = viewModel
        // Sections from ordinal 7 on are full pages; the others share a titled, scrolling layout.
        when (section.ordinal) {
            7 -> OverviewPage.content(viewModel)
            8 -> InfoBlocks.details(viewModel)
            9 -> ProgressPage.content(viewModel)
            10 -> Pages.listPage(viewModel)
            11 -> Pages.detailPage(viewModel)
            12 -> {
                // remember without keys keeps the first NavigateAction for as long as this call
                // site stays in the composition, bound to the navigation state captured then.
                val onNavigate = remember { NavigateAction(2, navigation) }
                Pages.navigatorPage(viewModel, onNavigate)
            }
            13 -> ExtraPage.content(viewModel)
            14 -> ManagePage.content(viewModel, true)
            15 -> Pages.logPage(viewModel)
            16 -> Pages.summaryPage(viewModel)
            else -> {
                Column(Modifier.fillMaxSize()) {
                    SettingsBlocks.screenTitle(section.title())
                    // weight(1f) gives the scrolling column the height left below the title, so a
                    // long section scrolls inside that space.
                    Column(
                        Modifier.fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        when (section.ordinal) {
                            0 -> {
                                Column(
                                    Ui.card(Modifier.fillMaxWidth()),
                                    verticalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    // The account card receives its inner content as a composable
                                    // lambda built around AccountCardContent, which gets the same
                                    // unlink states that the dialog below reads.
                                    SettingsBlocks.accountCard(
                                        viewModel,
                                        rememberComposableLambda(
                                            1013987531,
                                            true,
                                            AccountCardContent(viewModel, unlinkResult, busy, unlinkTarget, unlinkDialog),
                                        ),
                                    )
                                    // Reading these state values during composition makes this
                                    // block recompose when the dialog flag or the unlink target
                                    // changes.
                                    val dialogVisible = unlinkDialog.value as Boolean
                                    val onDismiss = remember { StateAction(27, unlinkDialog) }
                                    val provider = unlinkTarget.value as String
                                    // The title is the localized unlink word, then the provider's
                                    // display name from Texts.providerName upper-cased with
                                    // Locale.ROOT so casing does not follow the device locale,
                                    // then a question mark.
                                    val title = LocalizedText.localize("\u041e\u0422\u0412\u042f\u0417\u0410\u0422\u042c ", "UNLINK ") +
                                        Texts.providerName(provider).uppercase(Locale.ROOT) + "?"
                                    // Collects the sign-in providers that would remain after
                                    // unlinking the target. Example: methods a and b with target a
                                    // leave [b], so the English message is "You can still sign in
                                    // with: " plus b mapped by JoinLabel, then ". Your progress
                                    // stays in your account." When nothing remains, only the
                                    // progress sentence is shown.
                                    val others = viewModel.signInMethods()
                                        .map { it.provider }
                                        .filter { it != unlinkTarget.value as String? }
                                    val message = if (others.isEmpty()) {
                                        LocalizedText.localize(
                                            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043e\u0441\u0442\u0430\u043d\u0435\u0442\u0441\u044f \u0432 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0435.",
                                            "Your progress stays in your account.",
                                        )
                                    } else {
                                        LocalizedText.localize(
                                            "\u0412\u0445\u043e\u0434\u0438\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u0431\u0443\u0434\u0435\u0442 \u0447\u0435\u0440\u0435\u0437: ",
                                            "You can still sign in with: ",
                                        ) + others.joinToString(", ", transform = JoinLabel(22)) +
                                            LocalizedText.localize(
                                                ". \u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043e\u0441\u0442\u0430\u043d\u0435\u0442\u0441\u044f \u0432 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0435.",
                                                ". Your progress stays in your account.",
                                            )
                                    }
                                    // Cancel runs CancelAction. The unlink button runs
                                    // UnlinkAction, which is rebuilt whenever viewModel changes
                                    // and is given the target and result states. The two buttons
                                    // go to the dialog in cancel-then-unlink order, and onDismiss
                                    // writes to unlinkDialog.
                                    val cancelButton = DialogButton(Texts.cancelLabel(), ButtonStyle.CANCEL, CancelAction(20), 4)
                                    val unlinkLabel = LocalizedText.localize("\u041e\u0422\u0412\u042f\u0417\u0410\u0422\u042c", "UNLINK")
                                    val onUnlink = remember(viewModel) { UnlinkAction(viewModel, unlinkTarget, unlinkResult, 0) }
                                    Rows.confirmDialog(
                                        dialogVisible,
                                        onDismiss,
                                        title,
                                        message,
                                        buttons = listOf(cancelButton, DialogButton(unlinkLabel, null, onUnlink, 6)),
                                    )
                                    // With exactly one sign-in method, this caption explains that
                                    // it cannot be unlinked and points to signing out. With two or
                                    // more, it is omitted.
                                    if (viewModel.signInMethods().size == 1) {
                                        Ui.caption(
                                            LocalizedText.localize(
                                                "\u043f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0439 \u2014 \u043e\u0442\u0432\u044f\u0437\u0430\u0442\u044c \u043d\u0435\u043b\u044c\u0437\u044f, \u043c\u043e\u0436\u043d\u043e \u0432\u044b\u0439\u0442\u0438",
                                                "only sign-in: can't unlink, but you can sign out",
                                            ),
                                            12,
                                            ThemeColors.currentTheme().textSecondary,
                                        )
                                    }
                                    Ui.caption(
                                        LocalizedText.localize(
                                            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043f\u0440\u0438\u0432\u044f\u0437\u0430\u043d \u043a \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0443: \u043f\u0435\u0440\u0435\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0438\u043b\u0438 \u043d\u043e\u0432\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d \u0435\u0433\u043e \u043d\u0435 \u0442\u0435\u0440\u044f\u044e\u0442.",
                                            "Your progress is tied to your account. Reinstalling or switching phones won't lose it.",
                                        ),
                                        12,
                                        ThemeColors.currentTheme().textSecondary,
                                    )
                                }
                                // The cast holds because only mode 0 reaches this code. Example:
                                // providers [a, b] with only a linked show the link card; with
                                // both linked the card is hidden.
                                val providers = items as List<String>
                                // Offer linking only while some provider is not linked yet.
                                if (providers.any { it !in viewModel.linkedProviderIds() }) {
                                    Column(
                                        Ui.card(Modifier.fillMaxWidth()),
                                        verticalArrangement = Arrangement.spacedBy(8.dp),
                                    ) {
                                        Ui.caption(
                                            LocalizedText.localize("\u041f\u0420\u0418\u0412\u042f\u0417\u0410\u0422\u042c \u0415\u0429\u0401", "LINK ANOTHER"),
                                            11,
                                            ThemeColors.currentTheme().accent,
                                            true,
                                        )
                                        SettingsBlocks.linkButtons(viewModel, activity, viewModel.linkedProviderIds())
                                    }
                                }
                                // The button reads busy during composition, so it re-enables as
                                // soon as busy turns false again.
                                Ui.button(
                                    LocalizedText.localize("\u0412\u042b\u0419\u0422\u0418", "SIGN OUT"),
                                    ThemeColors.currentTheme().danger,
                                    enabled = !(busy.value as Boolean),
                                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                                    onClick = remember { StateAction(28, signOutDialog) },
                                )
                            }

                            1 -> InfoBlocks.about()

                            // Display section. Each switch reads its current value from the view
                            // model and writes through a PrefToggle with its own number.
                            // remember(viewModel) builds a new toggle if the view model instance
                            // changes.
                            2 -> {
                                Box(Ui.card(Modifier.fillMaxWidth())) {
                                    val label = LocalizedText.localize("\u041e\u0411\u042a\u0401\u041c\u041d\u0410\u042f \u041a\u0410\u0420\u0422\u0410", "3D MAP")
                                    val checked = viewModel.isMap3d()
                                    val onChange = remember(viewModel) { PrefToggle(1, viewModel) }
                                    Rows.switchRow(label, checked, onChange)
                                }
                                Column(
                                    Ui.card(Modifier.fillMaxWidth()),
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                ) {
                                    val label = LocalizedText.localize(
                                        "\u041f\u041e\u0412\u041e\u0420\u041e\u0422 \u041a\u0410\u0420\u0422\u042b \u041e\u0414\u041d\u0418\u041c \u041f\u0410\u041b\u042c\u0426\u0415\u041c",
                                        "ONE-FINGER ROTATION",
                                    )
                                    val checked = viewModel.isOneFingerRotation()
                                    val onChange = remember(viewModel) { PrefToggle(2, viewModel) }
                                    Rows.switchRow(label, checked, onChange)
                                    Ui.caption(
                                        LocalizedText.localize(
                                            "\u041e\u0434\u0438\u043d \u043f\u0430\u043b\u0435\u0446 \u043a\u0440\u0443\u0442\u0438\u0442 \u043a\u0430\u0440\u0442\u0443 \u0432\u043e\u043a\u0440\u0443\u0433 \u0446\u0435\u043d\u0442\u0440\u0430, \u0434\u0432\u0443\u043c\u044f \u2014 \u0441\u0434\u0432\u0438\u0433, \u0449\u0438\u043f\u043e\u043a \u0438 \u043d\u0430\u043a\u043b\u043e\u043d.",
                                            "One finger rotates the map around the center. Two fingers pan, zoom and tilt.",
                                        ),
                                        12,
                                        ThemeColors.currentTheme().textSecondary,
                                    )
                                }
                                Box(Ui.card(Modifier.fillMaxWidth())) {
                                    val label = LocalizedText.localize(
                                        "\u041f\u041e\u041a\u0410\u0417\u042b\u0412\u0410\u0422\u042c \u0411\u041b\u0418\u0416\u0410\u0419\u0428\u0423\u042e \u0422\u041e\u0427\u041a\u0423",
                                        "SHOW NEAREST SPOT",
                                    )
                                    // This switch reads the showNearestSpot state value during
                                    // composition, so the row recomposes when that value changes.
                                    val checked = viewModel.showNearestSpot.value
                                    val onChange = remember(viewModel) { PrefToggle(3, viewModel) }
                                    Rows.switchRow(label, checked, onChange)
                                }
                            }

                            3 -> {
                                Column(
                                    Ui.card(Modifier.fillMaxWidth()),
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                ) {
                                    val label = LocalizedText.localize("\u0412\u0418\u0411\u0420\u0410\u0426\u0418\u042f", "VIBRATION")
                                    val options = listOf(
                                        VibrationLevel.ALL to LocalizedText.localize("\u0412\u0415\u0417\u0414\u0415", "ALL"),
                                        VibrationLevel.IMPORTANT to LocalizedText.localize("\u0412\u0410\u0416\u041d\u041e\u0415", "IMPORTANT"),
                                        VibrationLevel.GLYPHS to LocalizedText.localize("\u0422\u041e\u041b\u042c\u041a\u041e \u0413\u041b\u0418\u0424\u042b", "GLYPHS ONLY"),
                                        VibrationLevel.OFF to LocalizedText.localize("\u0412\u042b\u041a\u041b", "OFF"),
                                    )
                                    // The current level comes from the shared VibrationPrefs state
                                    // and must be a VibrationLevel for the cast to succeed. The
                                    // keyless remember keeps one ChoiceSetter for every selection
                                    // made in this row.
                                    val selected = VibrationPrefs.level.value as VibrationLevel
                                    val onSelect = remember { ChoiceSetter(14) }
                                    Rows.choiceRow(label, options, selected, onSelect)
                                    Ui.caption(
                                        LocalizedText.localize(
                                            "\u0412\u0430\u0436\u043d\u043e\u0435 \u2014 \u0433\u043b\u0438\u0444\u044b, \u0438\u0442\u043e\u0433 \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0439, \u043e\u0442\u043a\u0430\u0437\u044b, \u0443\u0434\u0430\u0440, \u0434\u043e\u0431\u044b\u0447\u0430, \u043a\u043d\u043e\u043f\u043a\u0438 \u0441 \u0443\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435\u043c. \u0411\u0435\u0437 \u0442\u0438\u043a\u043e\u0432 \u043f\u0440\u043e\u043a\u0440\u0443\u0442\u043a\u0438, \u0431\u0430\u0440\u0430\u0431\u0430\u043d\u0430, \u0448\u043a\u0430\u043b\u044b \u0438 \u043e\u0431\u044b\u0447\u043d\u044b\u0445 \u043d\u0430\u0436\u0430\u0442\u0438\u0439.",
                                            "Important: glyphs, action results, refusals, strikes, items you get and hold buttons. No ticks for scrolling, dials, sliders or regular presses.",
                                        ),
                                        12,
                                        ThemeColors.currentTheme().textSecondary,
                                    )
                                }
                                Column(
                                    Ui.card(Modifier.fillMaxWidth()),
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                ) {
                                    val label = LocalizedText.localize(
                                        "\u042d\u043a\u043e\u043d\u043e\u043c\u0438\u044f \u0431\u0430\u0442\u0430\u0440\u0435\u0438",
                                        "Battery saver",
                                    )
                                    val checked = viewModel.isBatterySaver()
                                    val onChange = remember(viewModel) { PrefToggle(4, viewModel) }
                                    Rows.switchRow(label, checked, onChange)
                                    // The caption depends on two flags. If the system power saver
                                    // is on and the game's own saver is off, it says power is
                                    // already being saved. In the other three combinations it
                                    // explains what the game's saver changes.
                                    Ui.caption(
                                        if (GameViewModel.isSystemPowerSave() && !viewModel.isBatterySaver()) {
                                            LocalizedText.localize(
                                                "\u0412\u043a\u043b\u044e\u0447\u0435\u043d\u0430 \u044d\u043a\u043e\u043d\u043e\u043c\u0438\u044f \u0437\u0430\u0440\u044f\u0434\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u2014 \u0438\u0433\u0440\u0430 \u0443\u0436\u0435 \u0431\u0435\u0440\u0435\u0436\u0451\u0442 \u0431\u0430\u0442\u0430\u0440\u0435\u044e.",
                                                "Your phone's battery saver is on, so the game is already saving power.",
                                            )
                                        } else {
                                            LocalizedText.localize(
                                                "\u0420\u0435\u0436\u0435 GPS, \u043a\u043e\u0433\u0434\u0430 \u0442\u044b \u0441\u0442\u043e\u0438\u0448\u044c. \u0410\u043d\u0438\u043c\u0430\u0446\u0438\u044f \u043a\u0430\u0440\u0442\u044b \u043d\u0435 \u043c\u0435\u043d\u044f\u0435\u0442\u0441\u044f. \u0412 \u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0438 \u0438 \u0443 \u0442\u043e\u0447\u043a\u0438 \u2014 \u043a\u0430\u043a \u043e\u0431\u044b\u0447\u043d\u043e.",
                                                "Uses GPS less often while you're standing still. The map animates as usual. When you're moving or at a spot, nothing changes.",
                                            )
                                        },
                                        12,
                                        ThemeColors.currentTheme().textSecondary,
                                    )
                                }
                                Box(Ui.card(Modifier.fillMaxWidth())) {
                                    val label = LocalizedText.localize("\u0422\u0415\u041c\u0410", "THEME")
                                    val options = listOf(
                                        ThemeMode.DARK to LocalizedText.localize("\u0422\u0401\u041c\u041d\u0410\u042f", "DARK"),
                                        ThemeMode.LIGHT to LocalizedText.localize("\u0421\u0412\u0415\u0422\u041b\u0410\u042f", "LIGHT"),
                                        ThemeMode.SYSTEM to LocalizedText.localize("\u041a\u0410\u041a \u0412 \u0421\u0418\u0421\u0422\u0415\u041c\u0415", "SYSTEM"),
                                    )
                                    // Same pattern as vibration: the selected mode comes from
                                    // shared ThemePrefs state, and one remembered ChoiceSetter
                                    // with its own number handles every choice.
                                    val selected = ThemePrefs.mode.value as ThemeMode
                                    val onSelect = remember { ChoiceSetter(15) }
                                    Rows.choiceRow(label, options, selected, onSelect)
                                }
                                SettingsBlocks.displayExtras(viewModel)
                            }

                            // Profile section: profile info, account actions, then a documents
                            // label and the documents list, drawn in that order.
                            4 -> {
                                InfoBlocks.profile(viewModel)
                                SettingsBlocks.accountActions(viewModel, activity)
                                val label = LocalizedText.localize("\u0414\u041e\u041a\u0423\u041c\u0415\u041d\u0422\u042b", "DOCUMENTS")
                                Ui.sectionLabel(Modifier.padding(top = 6.dp), label)
                                SettingsBlocks.documents(viewModel, activity)
                            }

                            5 -> {
                                // A null summary counts as zero unread replies. Example: 3 unread
                                // makes the hint "new replies: 3" and uses the highlight colour; 0
                                // drops the hint and uses the secondary text colour.
                                val summary = viewModel.reportSummary()
                                val unread = summary?.unreadReplies ?: 0
                                val guideLabel = LocalizedText.localize("\u0421\u041f\u0420\u0410\u0412\u041e\u0427\u041d\u0418\u041a", "GUIDE")
                                val guideHint = LocalizedText.localize(
                                    "\u043f\u0440\u0430\u0432\u0438\u043b\u0430 \u0438\u0433\u0440\u044b \u043d\u0430 \u0441\u0430\u0439\u0442\u0435",
                                    "game rules on the website",
                                )
                                // Keyed on activity and viewModel, so the link action is rebuilt
                                // if either instance changes.
                                val onGuide = remember(activity, viewModel) { LinkAction(activity, 1, viewModel) }
                                SettingsBlocks.menuRow(androidx.compose.material.icons.Icons.Filled.MenuBook, guideLabel, guideHint, onClick = onGuide)

                                val howToPlayLabel = LocalizedText.localize("\u041a\u0410\u041a \u0418\u0413\u0420\u0410\u0422\u042c", "HOW TO PLAY")
                                // holder is the how-to-play state only in mode 0, which is the
                                // only mode that reaches this section.
                                val onHowToPlay = remember { StateAction(29, holder as MutableState<*>) }
                                SettingsBlocks.menuRow(Icons.Filled.PlayCircleOutline, howToPlayLabel, null, onClick = onHowToPlay)

                                val reportLabel = LocalizedText.localize(
                                    "\u0421\u041e\u041e\u0411\u0429\u0418\u0422\u042c \u041e \u041f\u0420\u041e\u0411\u041b\u0415\u041c\u0415",
                                    "REPORT A PROBLEM",
                                )
                                // launcher is the report-problem state in mode 0. OpenAction(0) is
                                // bound to it, while the later menu rows bind OpenAction to
                                // navigation with other numbers.
                                val onReport = remember { OpenAction(0, launcher as MutableState<*>) }
                                SettingsBlocks.menuRow(androidx.compose.material.icons.Icons.Filled.BugReport, reportLabel, null, onClick = onReport)

                                val myReportsLabel = LocalizedText.localize("\u041c\u041e\u0418 \u041e\u0422\u0417\u042b\u0412\u042b", "MY REPORTS")
                                val myReportsHint = if (unread > 0) {
                                    LocalizedText.localize("\u043d\u043e\u0432\u044b\u0445 \u043e\u0442\u0432\u0435\u0442\u043e\u0432: ", "new replies: ") + unread
                                } else {
                                    null
                                }
                                val myReportsColor = if (unread > 0) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().textSecondary
                                val onMyReports = remember { OpenAction(1, navigation) }
                                SettingsBlocks.menuRow(androidx.compose.material.icons.Icons.Filled.Feedback, myReportsLabel, myReportsHint, myReportsColor, onMyReports)

                                // The summary is read a second time here. If it is null or
                                // telegramLinked is not true, the label is plain; if
                                // telegramLinked is true, a check mark is appended.
                                val latestSummary = viewModel.reportSummary()
                                val telegramLabel = if (latestSummary?.telegramLinked == true) "TELEGRAM \u2713" else "TELEGRAM"
                                val onTelegram = remember { OpenAction(2, navigation) }
                                SettingsBlocks.menuRow(androidx.compose.material.icons.Icons.Filled.Send, telegramLabel, null, onClick = onTelegram)

                                val glyphSetsLabel = LocalizedText.localize("\u041d\u0410\u0411\u041e\u0420\u042b \u0413\u041b\u0418\u0424\u041e\u0412", "GLYPH SETS")
                                val onGlyphSets = remember { OpenAction(3, navigation) }
                                SettingsBlocks.menuRow(androidx.compose.material.icons.Icons.Filled.Gesture, glyphSetsLabel, null, onClick = onGlyphSets)

                                val hiddenPlayersLabel = LocalizedText.localize(
                                    "\u0421\u041a\u0420\u042b\u0422\u042b\u0415 \u0418\u0413\u0420\u041e\u041a\u0418",
                                    "HIDDEN PLAYERS",
                                )
                                val onHiddenPlayers = remember { OpenAction(4, navigation) }
                                SettingsBlocks.menuRow(androidx.compose.material.icons.Icons.Filled.VisibilityOff, hiddenPlayersLabel, null, onClick = onHiddenPlayers)

                                val sourcesLabel = LocalizedText.localize("\u0418\u0421\u0422\u041e\u0427\u041d\u0418\u041a\u0418", "SOURCES")
                                Ui.sectionLabel(Modifier.padding(top = 6.dp), sourcesLabel)
                                InfoBlocks.sources()
                                // The debug card appears only when the view model allows
                                // debugging. The info caption and both debug buttons appear only
                                // while the debug switch is on.
                                if (viewModel.isDebugAvailable()) {
                                    Column(
                                        Ui.card(Modifier.fillMaxWidth()).padding(top = 2.dp),
                                        verticalArrangement = Arrangement.spacedBy(6.dp),
                                    ) {
                                        val debugLabel = LocalizedText.localize("\u041e\u0422\u041b\u0410\u0414\u041a\u0410", "DEBUG")
                                        val debugOn = viewModel.isDebugEnabled()
                                        val onDebug = remember(viewModel) { PrefToggle(0, viewModel) }
                                        Rows.switchRow(debugLabel, debugOn, onDebug, ThemeColors.currentTheme().danger)
                                        if (viewModel.isDebugEnabled()) {
                                            val info = viewModel.debugInfo()
                                            // An update check time of 0, the default when nothing
                                            // is stored, shows a dash. A site version that is
                                            // missing or empty also shows a dash. Otherwise the
                                            // time is formatted as day.month hour:minute in the
                                            // device's default locale.
                                            val checkedAt = UpdatePrefs.prefs().getLong("update_checked_at", 0L)
                                            val siteVersion = UpdatePrefs.prefs().getString("update_site_version", null)
                                                ?.takeIf { it.isNotEmpty() } ?: "\u2014"
                                            Ui.caption(
                                                info + "\n" + "APK v0.8.2239 (2246) \u00b7 SITE " + siteVersion + " \u00b7 CHECKED " +
                                                    if (checkedAt > 0L) {
                                                        SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(Date(checkedAt))
                                                    } else {
                                                        "\u2014"
                                                    },
                                                12,
                                                ThemeColors.currentTheme().textSecondary,
                                            )
                                        }
                                        if (viewModel.isDebugEnabled()) {
                                            // Both debug buttons write to navigation through
                                            // StateAction, each built with a different number and
                                            // remembered without keys.
                                            Ui.button(
                                                LocalizedText.localize("\u0422\u0415\u041b\u0415\u041c\u0415\u0422\u0420\u0418\u042f", "TELEMETRY"),
                                                ThemeColors.currentTheme().danger,
                                                modifier = Modifier.fillMaxWidth(),
                                                height = 36.dp,
                                                onClick = remember { StateAction(25, navigation) },
                                            )
                                        }
                                        if (viewModel.isDebugEnabled()) {
                                            Ui.button(
                                                LocalizedText.localize("\u041a\u0410\u0420\u0422\u0410", "MAP"),
                                                ThemeColors.currentTheme().danger,
                                                modifier = Modifier.fillMaxWidth(),
                                                height = 36.dp,
                                                onClick = remember { StateAction(26, navigation) },
                                            )
                                        }
                                    }
                                }
                            }

                            6 -> SettingsBlocks.aboutBlock()

                            else -> {}
                        }
                        // Bottom spacing inside the scroll area, added after whichever section
                        // body was drawn.
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }

    @Composable
    override fun invoke(arg: Any) {
        when (mode) {
            0 -> sectionContent(arg as SettingsSection)
            else -> {
                val columnScope = arg as ColumnScope
                val holdState = holder as TabHoldState
                val coroutines = launcher as CoroutineScope
                val viewModel = viewModel
                // Only ordinals 0 to 5 are handled; any other tab ordinal throws
                // NoWhenBranchMatchedException.
                when (holdState.tab.value.ordinal) {
                    0 -> {
                        // Reading intValue here makes this tab recompose with the new count
                        // whenever the counter changes. CounterAction receives the counter state
                        // itself rather than the value read here.
                        val counter = items as MutableIntState
                        val count = counter.intValue
                        val onCount = remember { CounterAction(counter, 5) }
                        // Callbacks remembered without keys stay bound to the states from the
                        // first composition. Those that capture coroutines, holdState or viewModel
                        // are keyed on them, so a new instance is built when any of those changes.
                        val onNavigate = remember { HoldStateAction(3, navigation) }
                        val onAction = remember(coroutines, holdState, viewModel) {
                            HoldAction(coroutines, unlinkResult, viewModel, holdState)
                        }
                        val onBusy = remember { HoldStateAction(5, busy) }
                        val onTarget = remember { HoldStateAction(6, unlinkTarget) }
                        HoldTabs.countTab(columnScope, holdState, count, onCount, onNavigate, onAction, onBusy, onTarget)
                    }
                    1 -> {
                        val onNavigate = remember { HoldStateAction(7, navigation) }
                        val onDialog = remember { HoldStateAction(8, unlinkDialog) }
                        val onBusy = remember { HoldStateAction(9, busy) }
                        // Launch and task actions share the coroutine scope and the hold state.
                        // The trailing number differs between tabs, and within tab 3 between its
                        // two tasks.
                        val onLaunch = remember(coroutines, holdState) { HoldLaunchAction(coroutines, holdState, 0) }
                        val onTask = remember(coroutines, viewModel, holdState) {
                            HoldTaskAction(coroutines, holdState, viewModel, 1)
                        }
                        HoldTabs.mainTab(columnScope, holdState, onNavigate, onDialog, onBusy, onLaunch, onTask)
                    }
                    2 -> {
                        val onDialog = remember { HoldStateAction(10, unlinkDialog) }
                        val onLaunch = remember(coroutines, holdState) { HoldLaunchAction(coroutines, holdState, 1) }
                        val onSignOut = remember { HoldStateAction(11, signOutDialog) }
                        val onTask = remember(coroutines, viewModel, holdState) {
                            HoldTaskAction(coroutines, holdState, viewModel, 2)
                        }
                        HoldTabs.launchTab(columnScope, holdState, onDialog, onLaunch, onSignOut, onTask)
                    }
                    3 -> {
                        val onBusy = remember { HoldStateAction(12, busy) }
                        val onFirstTask = remember(coroutines, viewModel, holdState) {
                            HoldTaskAction(coroutines, holdState, viewModel, 3)
                        }
                        val onSecondTask = remember(coroutines, viewModel, holdState) {
                            HoldTaskAction(coroutines, holdState, viewModel, 4)
                        }
                        HoldTabs.editTab(columnScope, holdState, onBusy, onFirstTask, onSecondTask)
                    }
                    4 -> {
                        val activity = activity
                        // Only this tab uses the activity. It is passed to ActivityAction together
                        // with the view model, and the action is rebuilt when either changes.
                        val onActivity = remember(activity, viewModel) { ActivityAction(activity, 24, viewModel) }
                        val onTask = remember(coroutines, viewModel, holdState) {
                            HoldTaskAction(coroutines, holdState, viewModel, 5)
                        }
                        HoldTabs.activityTab(columnScope, holdState, onActivity, onTask)
                    }
                    5 -> {
                        // Reuses the same HoldStateAction pattern as the other tabs, binding
                        // navigation and busy with numbers 2 and 4.
                        val onNavigate = remember { HoldStateAction(2, navigation) }
                        val onBusy = remember { HoldStateAction(4, busy) }
                        val onTask = remember(coroutines, viewModel, holdState) {
                            HoldTaskAction(coroutines, holdState, viewModel, 0)
                        }
                        HoldTabs.manageTab(columnScope, holdState, onNavigate, onBusy, onTask)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
