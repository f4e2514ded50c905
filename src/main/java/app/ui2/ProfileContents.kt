/*
 * Reads the player's stats reply into PlayerStats and loads another player's public card, writing
 * the result or an error text into MutableState holders that the screens pass in. Hiding a player
 * and sending a report both run through accountCall, which yields null on success and an error
 * text otherwise, and then set busy and status states. The composables draw medal lines, tiles,
 * details, stat panels, the achievements search, the account sheet and report forms. Screens are
 * switched by writing route strings into GameViewModel.screenState, and reloads are asked for by
 * bumping an int counter.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// The profile screens' contents: the player's numbers and medals, another player's card, reports.

/** The signed-in player's numbers ([values] by stat key), medals and next level. */
class PlayerStats(val values: Map<String, Double>, val medals: List<MedalInfo>, val nextLevel: NextLevel?)

/** The player's stats (`/v1/me/stats`) as [parseProfile] reads them. */
object ProfileStore {
    /**
     * Builds PlayerStats from three parts of the reply: numeric stats, medals and the optional
     * next_level block. Missing parts become an empty map, an empty list or null. The medal list
     * is passed through MedalCatalog.mergeMedals together with the stat values before it is
     * stored.
     */
    fun parseStats(json: JSONObject): PlayerStats {
        val values = HashMap<String, Double>()
        // Only keys for which JsonUtils.optFiniteDouble returns a value are kept, so values can
        // lack keys. profileStatsContent shows a missing key as 0.0.
        json.optJSONObject("stats")?.let { s -> s.keys().forEach { k -> JsonUtils.optFiniteDouble(k, s)?.let { values[k] = it } } }
        val medals = parseMedals(json.optJSONArray("medals"))
        // next stays null when the reply has no next_level object.
        val next = json.optJSONObject("next_level")?.let { n ->
            val reqs = ArrayList<MedalRequirement>()
            n.optJSONArray("medals")?.let { a ->
                for (i in 0 until a.length()) {
                    // Entries of the array that are not objects are skipped and do not stop the
                    // loop.
                    val m = a.optJSONObject(i) ?: continue
                    // need and have default to 0 through optInt when absent; missing stays null
                    // when absent.
                    reqs.add(MedalRequirement(m.optString("id"), m.optInt("need"), m.optInt("have"), JsonUtils.optInteger("missing", m)))
                }
            }
            // level falls back to 0 through optInt; the AP numbers and ready stay null when
            // absent.
            NextLevel(n.optInt("level"), JsonUtils.optInteger("ap", n), JsonUtils.optInteger("ap_have", n), JsonUtils.optInteger("ap_need", n), reqs, JsonUtils.optBooleanOrNull("ready", n))
        }
        // The stat values go into mergeMedals as well as into PlayerStats, so the medal list can
        // depend on the stats map built above.
        return PlayerStats(values, MedalCatalog.mergeMedals(medals, values), next)
    }

    /**
     * A null array gives an empty list, and non-object entries are skipped. The label falls back
     * to the key when absent. value and progress default to 0.0, tier defaults to 0, and next
     * stays null.
     */
    fun parseMedals(array: JSONArray?): List<MedalInfo> {
        if (array == null) return emptyList()
        val out = ArrayList<MedalInfo>()
        for (i in 0 until array.length()) {
            val m = array.optJSONObject(i) ?: continue
            // A missing "tiers" gives no thresholds. A non-numeric entry becomes NaN, because
            // org.json's optDouble(index) returns NaN by default.
            val thresholds = m.optJSONArray("tiers")?.let { t -> (0 until t.length()).map { t.optDouble(it) } } ?: emptyList()
            out.add(
                MedalInfo(
                    m.optString("key"), m.optString("label", m.optString("key")), m.optString("stat"), m.optDouble("value", 0.0),
                    m.optInt("tier", 0), JsonUtils.optStringOrNull("tier_name", m), thresholds,
                    JsonUtils.optFiniteDouble("next", m), m.optDouble("progress", 0.0),
                ),
            )
        }
        return out
    }
}

/** The player's stats as [loadGameStats] last loaded them ([GameViewModel.detailFlow]). */
fun GameViewModel.playerStats(): PlayerStats? = detailFlow.value?.let { r ->
    PlayerStats(r.stats.entries.mapNotNull { (k, v) -> (v as? Number)?.let { k.toString() to it.toDouble() } }.toMap(), r.medals.filterIsInstance<MedalInfo>(), r.next_level)
}

/** Loading the stats failed and nothing is shown ([loadGameStats]). */
val GameViewModel.refreshing: MutableState<Boolean> get() = balanceFlow

/**
 * Runs in viewModelScope, so the load keeps going after the composable that asked for it leaves.
 * It stops only when the view model is cleared.
 */
fun GameViewModel.refreshProfile() {
    viewModelScope.launch { loadGameStats(this@refreshProfile) }
}

/** The tier the player has of medal [id] (0 when none). */
fun Strings.medalTier(id: String): Int = StreamSession.owner?.playerStats()?.medals?.firstOrNull { it.key == id }?.tier ?: 0

// Screens the profile opens.
fun GameViewModel.openAccount() { screenState.value = "account" }
/**
 * Routes are plain strings, and the screen host decides what each one shows.
 */
fun GameViewModel.openSuggestSpot() { screenState.value = "suggest" }
/** Opens the moderator queue on the first tab that has entries (PickFirstTabJob, once the counts are in). */
fun openModerationQueue(game: GameViewModel, compact: Boolean) { game.moderationTabPending.value = true; game.screenState.value = "moderation" }
/**
 * Only switches the route; unlike openModerationQueue it sets no pending-tab flag.
 */
fun openCouncilQueue(game: GameViewModel, compact: Boolean) { game.screenState.value = "council" }

/** Loads another player's card: `/v1/player` `{id}`; [error] gets the text of a failure. */
suspend fun loadPublicPlayer(game: GameViewModel, error: MutableState<String?>, ref: PlayerRef, player: MutableState<PublicPlayer?>) {
    // Clears the previous error so a retry starts without a stale message. player is not cleared,
    // so the last card stays until a new one parses.
    error.value = null
    try {
        // The call goes through game.retryOnScreenCall rather than calling ApiClient directly.
        val reply = game.retryOnScreenCall({ ApiClient.request("/v1/player", JSONObject().put("id", ref.id)) }, true)
        // Accepts the player either nested under "player" or as the reply object itself.
        val p = reply.optJSONObject("player") ?: reply
        // Stat values keep their raw JSON type; playerScreenBody later shows only those that are
        // Numbers.
        val stats = HashMap<String, Any?>()
        p.optJSONObject("stats")?.let { s -> s.keys().forEach { stats[it] = s.opt(it) } }
        // Collects an array's strings, dropping empty ones. org.json's optString turns JSON null
        // into "", so nulls are dropped too. A missing array gives an empty list.
        fun strings(key: String): ArrayList<String> = ArrayList<String>().also { l ->
            p.optJSONArray(key)?.let { a -> for (i in 0 until a.length()) a.optString(i).takeIf { it.isNotEmpty() }?.let(l::add) }
        }
        // The id falls back to the requested ref.id when the reply has none. Absent optional
        // fields stay null, rounds defaults to 0 and faction_changed defaults to false.
        player.value = PublicPlayer(
            p.optInt("id", ref.id), JsonUtils.optStringOrNull("name", p), JsonUtils.optStringOrNull("nick", p),
            JsonUtils.optStringOrNull("avatar_url", p), JsonUtils.optStringOrNull("faction", p), JsonUtils.optInteger("level", p),
            JsonUtils.optInteger("ap", p), JsonUtils.optBooleanOrNull("bot", p), JsonUtils.optFiniteDouble("since", p), stats,
            strings("medals"), null, strings("missions"), JsonUtils.optBooleanOrNull("hidden", p),
            p.optBoolean("faction_changed", false), strings("prev_nicks"), p.optInt("rounds", 0),
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the coroutine, for example when the screen is left, is not
        // shown as a load error.
        throw e
    } catch (e: Exception) {
        // Any other failure becomes the error text. player keeps its previous value.
        error.value = accountErrorText(game, "player", e)
    }
}

/** Hides or shows again a player ([hidden]): `/v1/player/hide` `{id, hidden}`. */
fun setPlayerHidden(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    status: MutableState<String?>,
    game: GameViewModel,
    ref: PlayerRef,
    statusIsError: MutableState<Boolean>,
    hiddenOverride: MutableState<Boolean?>,
    reloadTick: MutableIntState,
    hidden: Boolean,
) {
    // Set before the coroutine starts, so the control reads busy at once.
    busy.value = true
    scope.launch {
        // accountCall yields null on success and an error text on failure; both branches below
        // depend on that.
        val error = accountCall(game, "player/hide") {
            ApiClient.request("/v1/player/hide", JSONObject().put("id", ref.id).put("hidden", hidden))
        }
        // Cleared on both outcomes, so a failed call does not leave the control locked.
        busy.value = false
        statusIsError.value = error != null
        if (error == null) {
            // The override shows the new hidden state at once, without waiting for the card to
            // reload.
            hiddenOverride.value = hidden
            status.value = if (hidden) LocalizedText.localize("Игрок скрыт", "Player hidden") else LocalizedText.localize("Игрок снова виден", "Player shown again")
            // Bumping the counter asks for a reload of the card; it is the same counter the retry
            // chip in playerScreenBody bumps.
            reloadTick.intValue++
        } else {
            // On failure the override and the counter are left untouched and only the error is
            // shown.
            status.value = error
        }
    }
}

/** One medal as a line: name, tier and progress. */
@Composable
fun medalLineContent(medal: MedalInfo, color: Color) {
    // Lays out a label row above a 3 dp progress line that spans the full width.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Row {
            // weight(1f) gives the single-line label the free width and pushes the tier name to
            // the right edge.
            Theme.styledText(medal.label, 12, ThemeColors.currentTheme().accent, true, Modifier.weight(1f), maxLines = 1)
            Theme.styledText(medal.tierName ?: LocalizedText.localize("нет", "none"), 11, color)
        }
        Widgets.ProgressLine(medal.progress, color, 3, Modifier.fillMaxWidth())
    }
}

/** One medal as a tile; a tap opens it. */
@Composable
fun ColumnScope.medalTileContent(medal: MedalInfo, map: Map<String, Any>, selected: Boolean, accent: Color, navigate: (Any) -> Unit) {
    // The tap passes the MedalInfo itself to navigate as the route.
    Theme.pressableBox(modifier = Modifier.fillMaxWidth(), onClickLabel = medal.label, onClick = { navigate(medal) }) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row { medalIcon(medal); Theme.styledText(" " + medal.label, 13, accent, true, maxLines = 1) }
            // Shows "value / next" when a next threshold exists, for example 40 and 100 give "40 /
            // 100", and only the value otherwise.
            Theme.styledText(Strings.formatNumber(medal.value) + (medal.next?.let { " / " + Strings.formatNumber(it) } ?: ""), 12, ThemeColors.currentTheme().textSecondary)
            // The progress line is drawn only on the selected tile.
            if (selected) Widgets.ProgressLine(medal.progress, accent, 3, Modifier.fillMaxWidth())
        }
    }
}

/** The achievements: a search over the medals of [game]'s player and the first [count] of them. */
@Composable
fun ColumnScope.achievementSectionContent(
    query: MutableState<String>,
    expanded: MutableState<Boolean>,
    selectedMedal: MutableState<MedalInfo?>,
    navigate: (Any) -> Unit,
    scope: CoroutineScope,
    game: GameViewModel,
    count: Int,
) {
    // A blank query shows all medals. Otherwise the trimmed query is matched against labels
    // case-insensitively, so "  gold " matches "Gold rush".
    val medals = game.playerStats()?.medals.orEmpty().filter { query.value.isBlank() || it.label.contains(query.value.trim(), ignoreCase = true) }
    Theme.styledText(LocalizedText.localize("ДОСТИЖЕНИЯ", "ACHIEVEMENTS"), 13, ThemeColors.currentTheme().accent, true)
    BasicTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), textStyle = TextStyle(color = ThemeColors.currentTheme().text))
    // Collapsed, only the first count matches show; expanded shows them all.
    val shown = if (expanded.value) medals else medals.take(count)
    for (m in shown) {
        Theme.pressableBox(modifier = Modifier.fillMaxWidth(), onClick = { selectedMedal.value = m }) { medalLineContent(m, tierColor(m.tier)) }
    }
    // The toggle appears only when the matches exceed count. For example, 8 matches with count 5
    // show 5 lines and "ALL". A search that narrows the list to 5 or fewer hides the toggle but
    // leaves expanded as it was.
    if (medals.size > count) {
        Theme.chip(if (expanded.value) LocalizedText.localize("СВЕРНУТЬ", "LESS") else LocalizedText.localize("ВСЕ", "ALL"), fontSize = 11) { expanded.value = !expanded.value }
    }
    // The dialog is open while a medal is selected; dismissing it clears the selection.
    sheetDialog(selectedMedal.value != null, { selectedMedal.value = null }) { profileMedalDialog(selectedMedal, game) }
}

/** A medal opened: its numbers and tiers. */
@Composable
fun medalDetails(medal: MedalInfo) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Theme.styledText(medal.label, 15, tierColor(medal.tier), true)
        Theme.styledText(Strings.formatNumber(medal.value), 13, ThemeColors.currentTheme().accent)
        medal.thresholds.forEachIndexed { i, t ->
            Theme.styledText("${i + 1}: " + Strings.formatNumber(t), 12, if (i < medal.tier) tierColor(i + 1) else ThemeColors.currentTheme().textSecondary)
        }
    }
}

/**
 * Shows the opened medal's details, and nothing while none is opened.
 */
@Composable
fun medalDialogContent(opened: MutableState<MedalInfo?>, player: MutableState<PublicPlayer?>) {
    opened.value?.let { medalDetails(it) }
}

/**
 * Same as medalDialogContent, for the signed-in player's own medals.
 */
@Composable
fun profileMedalDialog(opened: MutableState<MedalInfo?>, game: GameViewModel) {
    opened.value?.let { medalDetails(it) }
}

/** Another player's numbers, or the load error with a retry. */
@Composable
fun playerScreenBody(
    player: PublicPlayer?,
    error: String?,
    status: MutableState<String?>,
    statusIsError: MutableState<Boolean>,
    openedMedal: MutableState<MedalInfo?>,
    reloadTick: MutableIntState,
) {
    // The status line of the last hide or report is drawn first, even when the load failed. It is
    // red when statusIsError is set.
    status.value?.let { Theme.styledText(it, 12, if (statusIsError.value) ThemeColors.currentTheme().danger else ThemeColors.currentTheme().textSecondary) }
    if (error != null) {
        Theme.styledText(error, 12, ThemeColors.currentTheme().danger)
        // Retry only bumps reloadTick; the load itself is started by whatever watches that
        // counter.
        Theme.chip(LocalizedText.localize("ЕЩЁ РАЗ", "RETRY"), fontSize = 11) { reloadTick.intValue++ }
        // Returns early, so no stale stats show under the error.
        return
    }
    // Nothing below is drawn until a player with stats has loaded.
    val stats = player?.stats ?: return
    Column(Theme.panel(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Rows follow the order of statKeys. Keys that are absent or not numeric are skipped
        // rather than shown as 0.
        for (key in statKeys) {
            val v = (stats[key] as? Number)?.toDouble() ?: continue
            renderStatRow(Messages.localizedStatName(key), v)
        }
    }
}

/** The signed-in player's numbers and medals. */
@Composable
fun profileStatsContent(stats: PlayerStats?, game: GameViewModel, openedMedal: MutableState<MedalInfo?>) {
    // Draws nothing until stats are loaded.
    if (stats == null) return
    Column(Theme.panel(Modifier.fillMaxWidth()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Unlike another player's card, a missing key shows as 0.0, so every statKeys row is
        // always present.
        for (key in statKeys) renderStatRow(Messages.localizedStatName(key), stats.values[key] ?: 0.0)
    }
    // The grid is drawn only when there are medals; a tap stores the medal in openedMedal.
    if (stats.medals.isNotEmpty()) renderMedalsGrid(stats.medals) { openedMedal.value = it }
}

/** The turn and cycle card; loads the player's numbers each time the profile opens (the cached copy first, then the server). */
@Composable
fun profileStatsSection(game: GameViewModel) {
    // LaunchedEffect(Unit) starts the load once each time this section enters composition, not on
    // every recomposition.
    androidx.compose.runtime.LaunchedEffect(Unit) { loadGameStats(game) }
    // Tapping the card switches to the "cycle" route.
    CycleStatsScreens.showOpenCard { game.screenState.value = "cycle" }
}

/** The achievements on air and the medals. */
@Composable
fun profileMedalsSection(game: GameViewModel) {
    renderAchievementSection(game, 5)
}

/** The account entry at the end of the profile. */
@Composable
fun profileFooter(game: GameViewModel, onOpen: () -> Unit) {
    // The whole card is the tap target and calls onOpen.
    Theme.card(modifier = Modifier.fillMaxWidth(), title = LocalizedText.localize("АККАУНТ И НАСТРОЙКИ", "ACCOUNT & SETTINGS"), onClick = onOpen) {
        Theme.icon(AppIcons.account, ThemeColors.currentTheme().accent, 18.dp)
    }
}

/** The account sheet: the account screen's entry and sign-out. */
@Composable
fun accountSheetContent(game: GameViewModel, open: MutableState<Boolean>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.chip(LocalizedText.localize("АККАУНТ", "ACCOUNT"), modifier = Modifier.fillMaxWidth()) {
            // The sheet is closed before leaving, so it is not still open when the account screen
            // shows.
            open.value = false
            game.openAccount()
        }
        Theme.chip(LocalizedText.localize("ВЫЙТИ", "SIGN OUT"), ThemeColors.currentTheme().danger, modifier = Modifier.fillMaxWidth()) {
            // Closed first here too, before game.logout runs.
            open.value = false
            game.logout()
        }
    }
}

/** A report on a player: [kind] ("nick", "avatar", "cheat") with the player's own words. */
@Composable
fun playerReportContent(game: GameViewModel, ref: PlayerRef, kind: String, title: String, statusIsError: MutableState<Boolean>?, status: MutableState<String?>?) {
    // The text, busy flag and result live only while this form is composed; reopening the form
    // starts empty.
    val text = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val result = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.styledText(title, 14, ThemeColors.currentTheme().accent, true)
        // Input is cut to 500 characters as it is typed.
        BasicTextField(text.value, { text.value = it.take(500) }, Modifier.fillMaxWidth().padding(vertical = 4.dp), textStyle = TextStyle(color = ThemeColors.currentTheme().text))
        // Disabled while a send is in flight, so one tap sends one report.
        Theme.chip(LocalizedText.localize("ОТПРАВИТЬ", "SEND"), enabled = !busy.value, modifier = Modifier.fillMaxWidth()) {
            busy.value = true
            scope.launch {
                val error = accountCall(game, "player/report") {
                    // The text is trimmed before sending.
                    ApiClient.request("/v1/player/report", JSONObject().put("id", ref.id).put("kind", kind).put("text", text.value.trim()))
                }
                busy.value = false
                // On failure the error text is shown; on success a thank-you line is shown.
                val line = error ?: LocalizedText.localize("Жалоба отправлена. Спасибо.", "Report sent. Thanks!")
                result.value = line
                // status and statusIsError are optional. The cheat report passes null for both, so
                // its outcome shows only inside the form.
                status?.value = line
                statusIsError?.value = error != null
            }
        }
        // The result is drawn in the secondary colour whether it is an error or not; the error
        // flag only reaches the outer status line.
        result.value?.let { Theme.styledText(it, 12, ThemeColors.currentTheme().textSecondary) }
    }
}

/**
 * Sends kind "cheat" and reports no outcome to an outer status line.
 */
@Composable
fun cheatReportContent(game: GameViewModel, ref: PlayerRef) =
    playerReportContent(game, ref, "cheat", LocalizedText.localize("НЕЧЕСТНАЯ ИГРА", "CHEATING"), null, null)

/**
 * Sends kind "avatar" and mirrors its outcome into the caller's status line.
 */
@Composable
fun avatarReportContent(game: GameViewModel, ref: PlayerRef, statusIsError: MutableState<Boolean>, status: MutableState<String?>) =
    playerReportContent(game, ref, "avatar", LocalizedText.localize("ЖАЛОБА НА АВАТАРКУ", "REPORT THE AVATAR"), statusIsError, status)

/**
 * Sends kind "nick" and mirrors its outcome into the caller's status line.
 */
@Composable
fun callSignReportContent(game: GameViewModel, ref: PlayerRef, statusIsError: MutableState<Boolean>, status: MutableState<String?>) =
    playerReportContent(game, ref, "nick", LocalizedText.localize("ЖАЛОБА НА ПОЗЫВНОЙ", "REPORT THE CALL SIGN"), statusIsError, status)
