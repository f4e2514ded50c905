/*
 * Builds the notification settings page and two small settings helpers. `setSettings` writes new
 * notification settings into the current player through `setCurrentPlace`. `OverviewPage.content`
 * reads the player's notification settings, falling back to defaults, and draws switches and
 * quiet-hour chip rows. Every switch and hour handler receives the same settings snapshot, view
 * model, coroutine scope and shared saving and error states. `detailsSwitch` posts the analytics
 * flag in the view model's scope, and `ManagePage` hands off to `renderProfileScreen`.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// Full pages of the settings screen.

/** Keeps [settings] as the player's notification settings. */
fun GameViewModel.setSettings(settings: NotifySettings) {
    // With no player loaded, nothing is stored.
    val p = getPlayer() ?: return
    // A player without settings starts from MeSettings(true, false, null), and only its notify
    // part is replaced, so the other fields survive.
    setCurrentPlace(p.copy(settings = (p.settings ?: MeSettings(true, false, null)).copy(notify = settings)))
}

/** The notification settings: push, attacks, links and fields, quiet hours. */
object OverviewPage {
    @Composable
    fun content(viewModel: GameViewModel) {
        val scope = rememberCoroutineScope()
        // These states are remembered across recompositions and handed to every handler below, so
        // all switches share one saving flag and one error text.
        val saving = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        // With no stored settings, the defaults have quietFrom and quietTo null, so the
        // quiet-hours switch shows off.
        val s = viewModel.getPlayer()?.settings?.notify ?: NotifySettings(true, true, true, null, null, null)
        Column(Modifier.fillMaxSize()) {
            SettingsBlocks.screenTitle(SettingsItem.NOTIFY.title())
            Column(
                Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each SettingToggle gets the same snapshot and shared states, told apart only
                    // by its index argument.
                    Rows.switchRow(LocalizedText.localize("ПУШ-УВЕДОМЛЕНИЯ", "PUSH NOTIFICATIONS"), s.push, SettingToggle(s, viewModel, scope, saving, error, 1))
                    Rows.switchRow(LocalizedText.localize("АТАКИ НА МОИ ТОЧКИ", "ATTACKS ON MY SPOTS"), s.attack, SettingToggle(s, viewModel, scope, saving, error, 3))
                    Rows.switchRow(LocalizedText.localize("СВЯЗИ И ПОЛЯ", "LINKS AND FIELDS"), s.linksFields, SettingToggle(s, viewModel, scope, saving, error, 0))
                }
                Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The switch reads as on whenever quietFrom is set, even if quietTo is still
                    // null.
                    Rows.switchRow(LocalizedText.localize("ТИХИЕ ЧАСЫ", "QUIET HOURS"), s.quietFrom != null, SettingToggle(s, viewModel, scope, saving, error, 2))
                    // The hour rows appear only when both ends are set, so both can be passed on
                    // as non-null Ints.
                    if (s.quietFrom != null && s.quietTo != null) {
                        // Each listener is given the opposite end's hour along with the index of
                        // the end it edits.
                        quietHourRow(LocalizedText.localize("С", "FROM"), s.quietFrom, QuietHoursListener(s.quietTo, s, viewModel, scope, saving, error, 0))
                        quietHourRow(LocalizedText.localize("ДО", "TO"), s.quietTo, QuietHoursListener(s.quietFrom, s, viewModel, scope, saving, error, 1))
                    }
                }
                // Whatever text the handlers put into error shows in the danger colour under both
                // cards.
                error.value?.let { Ui.caption(it, 12, ThemeColors.currentTheme().danger) }
            }
        }
    }

    @Composable
    private fun quietHourRow(label: String, hour: Int, onPick: (Int) -> Unit) {
        // The row scrolls sideways because 24 chips plus the label are wider than most screens.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Theme.styledText(label, 12, ThemeColors.currentTheme().textSecondary, true, Modifier.padding(end = 4.dp))
            // Each hour gets a two-digit chip, for example 7 becomes "07", and the chip equal to
            // the stored hour is selected.
            for (h in 0..23) Theme.chip("%02d".format(h), selected = h == hour, fontSize = 11) { onPick(h) }
        }
    }
}

/** The telemetry section: whether the app sends usage numbers. */
fun InfoBlocks.detailsSwitch(viewModel: GameViewModel, on: Boolean) {
    // The function returns before the request finishes, because the post runs as a coroutine in
    // the view model's scope.
    viewModel.viewModelScope.launch {
        // The body is {"analytics": on}; whatever accountCall returns is discarded.
        accountCall(viewModel, "settings") { ApiClient.post("/v1/me/settings", JSONObject().put("analytics", on)) }
    }
}

/** The signed-in player's profile as a page of the settings. */
object ManagePage {
    @Composable
    fun content(viewModel: GameViewModel, compact: Boolean) = renderProfileScreen(viewModel, compact)
}
