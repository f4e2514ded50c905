/*
 * Draws the full-page settings sections, all laid out by `SettingsPage` as a fixed title above a
 * scrolling column of cards. `ProgressPage` shows the debug switch and the newest log lines.
 * `Pages` holds the help-section pages: queued feedback drafts, the Telegram link code, glyph
 * packs, hidden players and the glyph set chooser. Pages that load data keep it in remembered
 * MutableStates, start loaders in coroutines and let those loaders fill the states. The page then
 * recomposes from the new values.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

// The full-page settings sections that AccountScreen opens (SettingsItem ordinals 9 to 16).

/** A settings page: the section's title over a scrolling column. */
@Composable
private fun SettingsPage(section: SettingsItem, body: @Composable ColumnScope.() -> Unit) {
    // The title sits outside the scrolling column, so it stays in place while the body scrolls.
    Column(Modifier.fillMaxSize()) {
        SettingsBlocks.screenTitle(section.title())
        // weight(1f) gives the scrolling column all the height left under the title.
        Column(
            Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = body,
        )
    }
}

/** MAP_DEBUG: the debug switch and the latest lines of the app's log. */
object ProgressPage {
    @Composable
    fun content(viewModel: GameViewModel) = SettingsPage(SettingsItem.MAP_DEBUG) {
        Column(Ui.card(Modifier.fillMaxWidth())) {
            // The switch shows isDebugEnabled as read at composition and passes each change
            // straight to setDebugEnabled.
            Rows.switchRow(LocalizedText.localize("\u041e\u0422\u041b\u0410\u0414\u041a\u0410 \u041a\u0410\u0420\u0422\u042b", "MAP DEBUG"), viewModel.isDebugEnabled(), onChange = { on -> viewModel.setDebugEnabled(on) })
        }
        Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // Only the last 50 entries are kept, newest first; for example, with 80 entries,
            // entries 79 down to 30 are shown.
            val lines = viewModel.alertHistory.takeLast(50).asReversed()
            // The empty caption appears only when the history has no entries at all.
            if (lines.isEmpty()) Ui.caption(LocalizedText.localize("\u0416\u0443\u0440\u043d\u0430\u043b \u043f\u0443\u0441\u0442", "The log is empty"), 12, ThemeColors.currentTheme().textSecondary)
            for (line in lines) Ui.caption(line, 11, ThemeColors.currentTheme().textSecondary)
        }
    }
}

/** Opens a help section from a page, as [OpenAction] does (2 is the Telegram section). */
fun NavigateAction(kind: Int, navigation: MutableState<*>): () -> Unit = OpenAction(kind, navigation)

/** The pages of the help sections. */
object Pages {
    /** MY_FEEDBACK: the reports written on this phone that still wait to be sent. */
    @Composable
    fun listPage(viewModel: GameViewModel) = SettingsPage(SettingsItem.MY_FEEDBACK) {
        // The drafts are read once per composition from the queue's current value.
        val drafts = FeedbackQueue.queue.value
        if (drafts.isEmpty()) {
            Ui.caption(LocalizedText.localize("\u0412\u0441\u0435 \u043e\u0442\u0437\u044b\u0432\u044b \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u044b", "All reports are sent"), 12, ThemeColors.currentTheme().textSecondary)
        }
        // Drafts are sorted by timestamp, newest first.
        for (d in drafts.sortedByDescending { it.timestamp }) {
            Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The timestamp is taken as epoch milliseconds and formatted with the default
                // locale's date-time style.
                Ui.caption(java.text.DateFormat.getDateTimeInstance().format(java.util.Date(d.timestamp)), 11, ThemeColors.currentTheme().textSecondary)
                Theme.styledText(d.text, 13, ThemeColors.currentTheme().text)
                // Every listed draft gets the same waiting label in the warning colour.
                Ui.caption(LocalizedText.localize("\u0416\u0414\u0401\u0422 \u041e\u0422\u041f\u0420\u0410\u0412\u041a\u0418", "WAITING TO BE SENT"), 11, ThemeColors.currentTheme().warning, true)
            }
        }
    }

    /** TELEGRAM: gets the code that links Telegram to the account, and opens the bot with it. */
    @Composable
    fun detailPage(viewModel: GameViewModel) = SettingsPage(SettingsItem.TELEGRAM) {
        // The code stays null until a load fills it, so the code and the open button show only
        // after a successful fetch.
        val code = remember { mutableStateOf<TelegramCode?>(null) }
        val message = remember { mutableStateOf("") }
        // loading gates the fetch button.
        val loading = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val uriHandler = LocalUriHandler.current
        Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val c = code.value
            if (c != null) {
                Theme.styledText(c.code, 22, ThemeColors.currentTheme().accent, true)
                // The open button appears only when the code carries a deeplink.
                c.deeplink?.let { link ->
                    Ui.button(LocalizedText.localize("\u041e\u0422\u041a\u0420\u042b\u0422\u042c \u0412 TELEGRAM", "OPEN IN TELEGRAM"), ThemeColors.currentTheme().accent, modifier = Modifier.fillMaxWidth()) {
                        // Any exception thrown while opening the link is swallowed, so a phone
                        // with no handler for it does not crash on tap.
                        runCatching { uriHandler.openUri(link) }
                    }
                }
            }
            // While loading is true the button is disabled, so repeated taps cannot start parallel
            // loads.
            Ui.button(LocalizedText.localize("\u041f\u041e\u041b\u0423\u0427\u0418\u0422\u042c \u041a\u041e\u0414", "GET CODE"), ThemeColors.currentTheme().accent, enabled = !loading.value, modifier = Modifier.fillMaxWidth()) {
                // loading is set and the old message cleared before the coroutine starts, so the
                // button greys out at once.
                loading.value = true
                message.value = ""
                // ValueLoader2 receives the three states and writes its results into them.
                scope.launch { ValueLoader2(viewModel, code, message, loading).load() }
            }
            // Only a non-empty message is shown, in the danger colour.
            if (message.value.isNotEmpty()) Ui.caption(message.value, 12, ThemeColors.currentTheme().danger)
        }
    }

    /** PACKS: the glyph sets on offer; [onNavigate] opens the Telegram section, where own sets are sent. */
    @Composable
    fun navigatorPage(viewModel: GameViewModel, onNavigate: () -> Unit) = SettingsPage(SettingsItem.PACKS) {
        // The selected set id is read once and compared against every pack below.
        val selected = GlyphManager.getSelectedGlyphSetId()
        for (p in GlyphManager.getPacks()) {
            Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // A pack without a name shows its id, and the selected pack gets a check mark
                // appended.
                Theme.styledText((p.name ?: p.id) + if (p.id == selected) " \u2713" else "", 13, ThemeColors.currentTheme().text, true)
                // Null parts are skipped and the rest joined with a middle dot, so version "1.2"
                // with 40 glyphs gives "1.2 · 40 glyphs", and a pack with neither gives an empty
                // caption.
                Ui.caption(listOfNotNull(p.version, p.glyphs?.let { "$it " + LocalizedText.localize("\u0433\u043b\u0438\u0444\u043e\u0432", "glyphs") }).joinToString(" \u00b7 "), 11, ThemeColors.currentTheme().textSecondary)
            }
        }
        // This button does not change any pack; it only calls onNavigate.
        Ui.button(LocalizedText.localize("\u0421\u0412\u041e\u0419 \u041d\u0410\u0411\u041e\u0420 \u2014 \u0427\u0415\u0420\u0415\u0417 TELEGRAM", "YOUR OWN SET \u2014 VIA TELEGRAM"), ThemeColors.currentTheme().accent, modifier = Modifier.fillMaxWidth(), onClick = onNavigate)
    }

    /** HIDDEN: the players hidden from this account; each can be shown again (`/v1/player/hide`). */
    @Composable
    fun logPage(viewModel: GameViewModel) = SettingsPage(SettingsItem.HIDDEN) {
        val message = remember { mutableStateOf<String?>(null) }
        val cards = remember { mutableStateOf<List<Any?>>(emptyList()) }
        val scope = rememberCoroutineScope()
        // With Unit as key, the load runs once when the page enters composition and is not
        // repeated on recomposition.
        LaunchedEffect(Unit) { LoadHistoryAction(viewModel, message, cards).run() }
        message.value?.let { Ui.caption(it, 12, ThemeColors.currentTheme().danger) }
        // Only HiddenPlayer entries are drawn; anything else the loader puts into cards is
        // ignored.
        val hidden = cards.value.filterIsInstance<HiddenPlayer>()
        // The empty text is suppressed while an error message is showing, so a failed load does
        // not also claim there are no hidden players.
        if (hidden.isEmpty() && message.value == null) {
            Ui.caption(LocalizedText.localize("\u0421\u043a\u0440\u044b\u0442\u044b\u0445 \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u043d\u0435\u0442", "No hidden players"), 12, ThemeColors.currentTheme().textSecondary)
        }
        for (h in hidden) {
            Column(Ui.card(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A player without a name is shown as "#" plus its id.
                Theme.styledText(h.name ?: "#${h.id}", 13, ThemeColors.currentTheme().text, true)
                Ui.button(LocalizedText.localize("\u041f\u041e\u041a\u0410\u0417\u042b\u0412\u0410\u0422\u042c \u0421\u041d\u041e\u0412\u0410", "SHOW AGAIN"), ThemeColors.currentTheme().accent, modifier = Modifier.fillMaxWidth()) {
                    scope.launch {
                        // The call's result becomes the page message, and null counts as success.
                        message.value = accountCall(viewModel, "player/hide") {
                            ApiClient.request("/v1/player/hide", org.json.JSONObject().put("id", h.id).put("hidden", false))
                        }
                        // Only after success is the player dropped from the local list; minus
                        // removes the first entry equal to h.
                        if (message.value == null) cards.value = cards.value - h
                    }
                }
            }
        }
    }

    /** DICT: picks the glyph set that glyph hacks use. */
    @Composable
    fun summaryPage(viewModel: GameViewModel) = SettingsPage(SettingsItem.DICT) {
        val selected = GlyphManager.getSelectedGlyphSetId()
        // Packs with choosable null still count as choosable; only an explicit false hides a pack.
        for (p in GlyphManager.getPacks().filter { it.choosable != false }) {
            Theme.chip(
                (p.name ?: p.id) + (p.glyphs?.let { " \u00b7 $it" } ?: ""),
                selected = p.id == selected,
                modifier = Modifier.fillMaxWidth(),
            ) { GlyphManager.selectGlyphSet(p.id) }
        }
    }
}
