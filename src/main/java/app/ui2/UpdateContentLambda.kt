/*
 * Renders one of two update screens, picking the mode from `kind`. With kind 0, `value` is a
 * Boolean: true shows a spinner with a waiting line, and false shows a warning line, a hold box
 * and a hint. With any other kind, `value` is cast to a `SealedBase` updater state, and each state
 * gets its own text and buttons that call `UpdateManager`. The three constructor values of type
 * `Any?` mean different things in each mode, so callers must pass the types listed for their kind,
 * or the unchecked casts fail when the content is drawn.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Content of the update section. Kind 0 shows either the waiting row or the
 * hold-to-confirm block; any other kind renders the current updater state.
 */
class UpdateContentLambda(
    val kind: Int,
    /** Kind 0: the nullable [LevelRollbackState]; otherwise the [UpdateManager]. */
    val state: Any?,
    /** Kind 0: the hold progress state; otherwise the dismiss callback. */
    val onAction: Any?,
    /** Kind 0: the confirm callback; otherwise the [Context] the actions run with. */
    val onConfirm: Any?,
    /** Kind 0: handed to the hold box; otherwise enables the postpone/close buttons. */
    val deferAllowed: Boolean,
) {
    /**
     * Called as a composable lambda with one argument; `kind` is fixed at construction, so one
     * instance always draws the same mode, while `value` can change on each call.
     */
    @Composable
    operator fun invoke(value: Any?) {
        // This branch ends with an early return, so the updater column below is never composed for
        // kind 0.
        if (kind == 0) {
            // In this mode `value` must be a Boolean; true means a reply is still awaited.
            val p1 = value as Boolean
            // While waiting for a reply show a spinner, otherwise the hold-to-confirm block.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (p1) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        spinner()
                        mono(
                            LocalizedText.localize("Ждём ответа…", "Waiting for reply…"),
                            fontSize = 13, color = ThemeColors.currentTheme().textSecondary,
                        )
                    }
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A 6 dp dot in the warning colour marks the irreversible-loss line next
                        // to it.
                        Canvas(Modifier.size(6.dp)) {
                            drawCircle(ThemeColors.currentTheme().warning)
                        }
                        mono(
                            LocalizedText.localize("Вернуть уровень будет нельзя",
                               "You can't get the level back"),
                            fontSize = 12, color = ThemeColors.currentTheme().textSecondary,
                        )
                    }
                    // A null state is allowed here; it makes the hold box not ready.
                    val s = state as LevelRollbackState?
                    // The hold box is only ready when the state allows it and postponing is off.
                    val ok = s != null && s.can && !deferAllowed
                    // Example: with `s.can` true and `deferAllowed` false, ready is true; with
                    // `deferAllowed` true, ready is false while armed is true, so `armed` and
                    // `ready` are never both true.
                    BoxWithConstraints(Modifier.fillMaxWidth()) {
                        // `onAction` must be a `MutableIntState` and `onConfirm` a no-argument
                        // function in this mode; both are handed on to the hold box unchanged.
                        LampBoxContent(
                            armed = deferAllowed,
                            ready = ok,
                            tryAgain = onAction as MutableIntState,
                            onConfirm = onConfirm as () -> Unit,
                        )
                    }
                    // Centred under the hold box via the Column scope's `align`, which only works
                    // inside this Column.
                    mono(LocalizedText.localize("держи 3 секунды", "hold 3 seconds"),
                         fontSize = 11, color = ThemeColors.currentTheme().textSecondary,
                         modifier = Modifier.align(Alignment.CenterHorizontally))
                }
            }
            // Stops here so kind 0 never reaches the `SealedBase` cast below.
            return
        }

        // For kinds other than 0, `value` must be a `SealedBase`; a subtype not matched below
        // still gets the spinner check and the trailing spacer.
        val s = value as SealedBase
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The manager is cast once for the whole column, and every button action in the
            // branches below goes through it.
            val manager = state as UpdateManager
            when (s) {
                is DefaultPlaceholder ->
                    busyPanel(manager.checking.value, offset = 0, spacing = 10f) {
                        checkForUpdatesButton(manager)
                    }
                is Availability -> {
                    // The callbacks are cast only in the branches that use them, so the download,
                    // verifying and install branches do not depend on the types of `onAction` and
                    // `onConfirm`.
                    val onDismiss = onAction as (Boolean) -> Unit
                    val context = onConfirm as Context
                    val rel = s.rel
                    mono(LocalizedText.localize("Вышла версия ${rel.version}",
                              "Version ${rel.version} is out"),
                         fontSize = 15, color = ThemeColors.currentTheme().accent, bold = true,
                         modifier = Modifier.semantics { heading() })
                    // The "what's new" heading and bullets are skipped entirely when there are no
                    // notes.
                    if (rel.notes.isNotEmpty()) {
                        mono(LocalizedText.localize("ЧТО НОВОГО", "WHAT'S NEW"),
                             fontSize = 12, color = ThemeColors.currentTheme().textSecondary, bold = true)
                        for (n in rel.notes) {
                            mono("· $n", fontSize = 11,
                                 color = ThemeColors.currentTheme().brown.copy(alpha = 0.85f))
                        }
                    }
                    if (rel.size > 0) {
                        // Bytes to mebibytes: a size of 3,145,728 gives 3.0; a size of 0 or less
                        // hides the line.
                        val mb = rel.size / 1_048_576.0
                        mono(
                            LocalizedText.localize("Загрузка: ${LabelResolver.formatDecimal(mb)} МБ",
                                 "Size: ${LabelResolver.formatDecimal(mb)} MB"),
                            fontSize = 12, color = ThemeColors.currentTheme().textSecondary,
                        )
                    }
                    // Weights 1 and 1.4 split the row, so with both buttons UPDATE takes 1.4/2.4,
                    // about 58% of the width; alone, it fills the row.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // LATER appears only when postponing is allowed and the release is not
                        // forced; it calls `postpone` on the manager before telling the caller to
                        // dismiss, with false.
                        if (deferAllowed && !s.forced) {
                            screenText(LocalizedText.localize("ПОЗЖЕ", "LATER"),
                                       color = ThemeColors.currentTheme().textSecondary,
                                       modifier = Modifier.weight(1f),
                                       vpv = 40f, painter = { manager.postpone(); onDismiss(false) })
                        }
                        // UPDATE starts the download with the context passed in as `onConfirm`; it
                        // does not dismiss the panel.
                        screenText(LocalizedText.localize("ОБНОВИТЬ", "UPDATE"),
                                   color = ThemeColors.currentTheme().accent, bold = true,
                                   modifier = Modifier.weight(1.4f),
                                   vpv = 40f, painter = { manager.startDownload(context) })
                    }
                }
                is DownloadProgress -> {
                    val rel = s.relation
                    mono(LocalizedText.localize("Загружаю версию ${rel.version}…",
                              "Downloading version ${rel.version}…"),
                         fontSize = 13, color = ThemeColors.currentTheme().accent, bold = true)
                    // Example: with done = 524,288 and total = 2,097,152, the fraction is 0.25; a
                    // total of zero or a negative total leaves the bar empty.
                    val total = s.total
                    // Unknown total size: progress stays at 0.
                    val frac = if (total > 0) s.done.toDouble() / total
                               else 0.0
                    Theme.progressBar(
                        fraction = frac, color = ThemeColors.currentTheme().accent, height = 6,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Both language variants are built in full because `localize` takes two
                    // finished strings; with done 1,572,864 and total 3,145,728, it formats 1.5
                    // and 3.0 MB.
                    val label = if (total > 0)
                        "${LabelResolver.formatDecimal(s.done / 1_048_576.0)} из " +
                        "${LabelResolver.formatDecimal(total / 1_048_576.0)} МБ"
                    else
                        "${LabelResolver.formatDecimal(s.done / 1_048_576.0)} МБ"
                    val engl = if (total > 0)
                        "${LabelResolver.formatDecimal(s.done / 1_048_576.0)} of " +
                        "${LabelResolver.formatDecimal(total / 1_048_576.0)} MB"
                    else
                        "${LabelResolver.formatDecimal(s.done / 1_048_576.0)} MB"
                    mono(LocalizedText.localize(label, engl), fontSize = 12, color = ThemeColors.currentTheme().textSecondary)
                    // Cancel calls only `cancelDownload`; it does not invoke the dismiss callback,
                    // so the panel stays and shows whatever state the manager moves to next.
                    screenText(LabelResolver.cancelButtonText(),
                               color = ThemeColors.currentTheme().textSecondary,
                               modifier = Modifier.fillMaxWidth(),
                               vpv = 36f, painter = { manager.cancelDownload() })
                }
                is VerifyingState -> {
                    // The verifying state has no buttons; the spinner after the `when` is its only
                    // activity cue.
                    mono(LocalizedText.localize("Проверяю файл и подпись…",
                            "Checking the file and signature…"),
                         fontSize = 12, color = ThemeColors.currentTheme().textSecondary)
                }
                is PermissionRequest -> {
                    val onDismiss = onAction as (Boolean) -> Unit
                    val context = onConfirm as Context
                    mono(LocalizedText.localize("РАЗРЕШИ УСТАНОВКУ ОБНОВЛЕНИЯ",
                            "ALLOW THE UPDATE"),
                         fontSize = 14, color = ThemeColors.currentTheme().accent, bold = true,
                         modifier = Modifier.semantics { heading() })
                    mono(LocalizedText.localize(
                        "Игра скачана с нашего сайта, поэтому телефон " +
                        "спросит разрешение «Установка неизвестных " +
                        "приложений» для Degress. Это нужно только чтобы " +
                        "поставить новую версию поверх старой: прогресс " +
                        "и вход сохранятся. Нажми «РАЗРЕШИТЬ», включи " +
                        "переключатель и вернись в игру.",
                        "You got the game from our site, so your " +
                        "phone will ask you to allow “Install unknown " +
                        "apps” for Degress. It's only needed to " +
                        "install the new version over the old one: " +
                        "your progress and sign-in stay. Press " +
                        "ALLOW, turn on the switch and come back " +
                        "to the game."),
                         fontSize = 11,
                         color = ThemeColors.currentTheme().brown.copy(alpha = 0.85f))
                    // After a refusal, an extra warning-coloured line repeats the steps; the ALLOW
                    // button below stays available.
                    if (s.refused) {
                        mono(LocalizedText.localize("Разрешения пока нет. Без него обновление не установить: " +
                                "«РАЗРЕШИТЬ» → включи переключатель для Degress → назад.",
                                "The update can't be installed without permission. " +
                                "Press ALLOW, turn on the switch for Degress, then go back."),
                             fontSize = 11, color = ThemeColors.currentTheme().warning)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Same rule as the download offer: LATER needs `deferAllowed` and a
                        // non-forced state, and it postpones before dismissing.
                        if (deferAllowed && !s.forced) {
                            screenText(LocalizedText.localize("ПОЗЖЕ", "LATER"),
                                       color = ThemeColors.currentTheme().textSecondary,
                                       modifier = Modifier.weight(1f),
                                       vpv = 40f, painter = { manager.postpone(); onDismiss(false) })
                        }
                        // ALLOW passes the context to `requestInstallPermission`; the outcome
                        // shows up as a later state, not in this branch.
                        screenText(LocalizedText.localize("РАЗРЕШИТЬ", "ALLOW"),
                                   color = ThemeColors.currentTheme().accent, bold = true,
                                   modifier = Modifier.weight(1.4f),
                                   vpv = 40f, painter = { manager.requestInstallPermission(context) })
                    }
                }
                is InstallStartedState -> {
                    mono(LocalizedText.localize("Открываю установку…", "Opening the installer…"),
                         fontSize = 12, color = ThemeColors.currentTheme().textSecondary)
                }
                is ErrorState2 -> {
                    // These casts happen before the message is shown, so an error state also needs
                    // a dismiss callback and a Context.
                    val onDismiss = onAction as (Boolean) -> Unit
                    val context = onConfirm as Context
                    // The error text comes straight from the state and is shown in the warning
                    // colour.
                    mono(s.text, fontSize = 12, color = ThemeColors.currentTheme().warning)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // CLOSE calls `dismiss` on the manager, then the caller's callback with
                        // false, and only when deferring is allowed and the error is not forced.
                        if (deferAllowed && !s.forced) {
                            screenText(LabelResolver.closeButtonText(),
                                       color = ThemeColors.currentTheme().textSecondary,
                                       modifier = Modifier.weight(1f),
                                       vpv = 40f, painter = { manager.dismiss(); onDismiss(false) })
                        }
                        // Retry is offered only when the state has a retry target; with `forced`
                        // set and no target, the row holds no button.
                        if (s.retryTarget != null) {
                            screenText(LabelResolver.retryButtonText(),
                                       color = ThemeColors.currentTheme().accent, bold = true,
                                       modifier = Modifier.weight(1.4f),
                                       vpv = 40f, painter = { manager.retry(context) })
                        }
                    }
                }
            }
            // A spinner on states that go on by themselves, without a button.
            if (s is VerifyingState || s is InstallStartedState) {
                // The compact spinner variant is used here, unlike the default one in the kind 0
                // waiting row.
                spinner(compactSpinner)
            }
            // A 2 dp spacer closes every updater state, adding to the Column's 10 dp spacing below
            // the last item.
            Spacer(modifier = Modifier.height(2.dp))
        }
    }
}
