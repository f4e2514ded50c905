package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// The on-air feed, the notices and the stamp pages, joined to the game.
// GameViewModel.applySync feeds the /v1/sync "feed" into cellState (parseFeed) and its "notices" into
// NoticeStore.merge (parseNotices); gameOverlay's ON AIR chip opens onAirHost (onAirPanelContent) and its
// NOTICES chip (the unread badge) opens the "notices" screen (noticesScreen); the menu's STAMPS opens
// StampsScreen, which shows StampPagesScreen (stampPagesHost); gameContent shows StampsListContent in link mode (linkStamps).

/** The feed events of a /v1/sync "feed" ({events: [...], cursor}), newest first. */
fun parseFeed(json: JSONObject): List<FeedEvent> {
    val a = json.optJSONArray("events") ?: return emptyList()
    fun place(o: JSONObject?) = o?.let {
        FeedPlace(JsonUtils.optInteger("id", it), JsonUtils.optStringOrNull("name", it), JsonUtils.optFiniteDouble("lat", it), JsonUtils.optFiniteDouble("lon", it))
    }
    return (0 until a.length()).mapNotNull { i ->
        val o = a.optJSONObject(i) ?: return@mapNotNull null
        val id = JsonUtils.optInteger("id", o) ?: return@mapNotNull null
        val actor = o.optJSONObject("actor")?.let {
            FeedActor(JsonUtils.optInteger("id", it), JsonUtils.optStringOrNull("name", it), JsonUtils.optStringOrNull("side", it),
                JsonUtils.optBooleanOrNull("bot", it), JsonUtils.optBooleanOrNull("hidden", it))
        }
        val params = LinkedHashMap<String, Any?>()
        o.optJSONObject("params")?.let { p -> p.keys().forEach { params[it] = p.opt(it) } }
        FeedEvent(id, JsonUtils.optFiniteDouble("ts", o), JsonUtils.optStringOrNull("kind", o), actor,
            place(o.optJSONObject("portal")), place(o.optJSONObject("target")), JsonUtils.optStringOrNull("text_key", o), params)
    }.sortedWith(compareByDescending<FeedEvent> { feedTs(it) as Double }.thenByDescending { feedId(it) as Int })
}

/** The feed's sort keys: an event's ts (0 without one) and its id. */
private val feedTs = app.ui.handlers.ActionHandler(22)
private val feedId = app.ui.handlers.ActionHandler(23)

/** The notices of a /v1/sync "notices" ({notices: [...], cursor, unread}). */
fun parseNotices(json: JSONObject): NoticesPayload {
    val a = json.optJSONArray("notices")
    val list = if (a == null) emptyList() else (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { parseNotification(it) } }
    return NoticesPayload(list, JsonUtils.optInteger("cursor", json), JsonUtils.optInteger("unread", json))
}

/** The feed row of [e]: who did what where, in the actor's side color. */
fun FeedEvent.toFeedItem(): FeedItem {
    val verb = when (kind) {
        "capture" -> LocalizedText.localize("захватывает", "captures")
        "deploy" -> LocalizedText.localize("ставит лампу на", "deploys a lamp on")
        "upgrade" -> LocalizedText.localize("усиливает лампу на", "upgrades a lamp on")
        "link" -> LocalizedText.localize("связывает", "links")
        "neutralize" -> LocalizedText.localize("нейтрализует", "neutralizes")
        "mod" -> LocalizedText.localize("ставит мод на", "puts a mod on")
        "rewrite" -> LocalizedText.localize("перезаписывает", "rewrites")
        else -> kind.orEmpty()
    }
    val text = listOfNotNull(actor?.name ?: "—", verb, portal?.name).joinToString(" ") + (target?.name?.let { " → $it" } ?: "")
    val player = actor?.id?.let { PlayerRef(it, actor.name, actor.hidden == true, actor.side) }
    return FeedItem(id.toString(), text, Theme.accentColor(actor?.side), player, null, portal, target)
}

/** The on-air panel over the game with the feed events the last sync gave; [open] false closes it (FlagSetAction 18). */
@Composable
fun onAirHost(viewModel: GameViewModel, open: MutableState<Any?>) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current.density
    val events = viewModel.cellState.value
    val items = java.util.ArrayList<Any?>(events.map { it.toFeedItem() })
    val panel = onAirPanelContent<Any?>(
        density, scope, { FlagSetAction(18, open).invoke() }, {}, items, events.firstOrNull()?.id ?: 0,
        // The rows pass the player's id to onSelect (ItemListContent): it opens the player.
        { id -> (id as? Int)?.let { viewModel.showUser(it) } },
        // A row's spot opens its card once the panel has closed (delayedPostCoroutine), in the game's scope: the panel's ends with it.
        { id -> viewModel.viewModelScope.launch { delayedPostCoroutine(id as Int, viewModel) } },
        LocalizedText.localize("ЭФИР", "ON AIR"),
    )
    // The system back closes the panel as a tap beside it does (else it would leave the app).
    androidx.activity.compose.BackHandler { FlagSetAction(18, open).invoke() }
    BoxWithConstraints(Modifier.fillMaxSize()) { panel() }
}

/** The NOTICES chip of the game, with the count of unread notices (the badge); it opens the "notices" screen. */
@Composable
fun noticesChip(viewModel: GameViewModel) {
    // The server's unread count and the unread local notices (re-read on each of their saves, NoticeStore2.notices).
    val local = remember(NoticeStore2.notices.intValue, viewModel.player?.id) { NoticeStore2.loadNotices(viewModel.player?.id).count { !it.read } }
    val n = NoticeStore.unread.intValue + local
    Theme.chip(text = LocalizedText.localize("УВЕДОМЛЕНИЯ", "NOTICES") + if (n > 0) " · $n" else "",
        selected = n > 0, onClick = { viewModel.screenState.value = "notices" })
}

/** The notices screen: the server's notices and the ones made on this phone, newest first; showing them marks them read. */
@Composable
fun noticesScreen(viewModel: GameViewModel) {
    val playerId = viewModel.player?.id
    val version = NoticeStore2.notices.intValue
    val all = remember(NoticeStore.notices.value, version) {
        (NoticeStore.getNotices() + NoticeStore2.loadNotices(playerId)).sortedWith(SortComparator(19))
    }
    LaunchedEffect(Unit) {
        NoticeStore.load()
        NoticeStore2.markRead(playerId)
        val upTo = NoticeStore.getNotices().maxOfOrNull { it.id } ?: return@LaunchedEffect
        if (upTo <= 0) return@LaunchedEffect
        runCatching { ApiClient.request("/v1/notices/read", JSONObject().put("up_to", upTo)) }
            .onSuccess { NoticeStore.markRead(upTo, JsonUtils.optInteger("unread", it)) }
            .onFailure { viewModel.logMessage("notices/read: $it") }
    }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.styledText(LocalizedText.localize("УВЕДОМЛЕНИЯ", "NOTICES"), 16, ThemeColors.currentTheme().text, true)
        if (all.isEmpty()) Theme.styledText(LocalizedText.localize("Уведомлений нет.", "No notices."), 12, ThemeColors.currentTheme().textSecondary)
        for (n in all) GameScreens2.NoticeCard(viewModel, n, !n.read)
    }
}

/** The stamp (key) pages: the player's stamps (KeyCardsCache, /v1/me/keys) in pages, under [title]. */
@Composable
fun stampPagesHost(viewModel: GameViewModel, title: String) {
    LaunchedEffect(viewModel.player?.id) { KeyCardsCache.load(viewModel) }
    val filter = remember { mutableStateOf(StampFilter.ALL) }
    val page = remember { mutableStateOf<Any?>(0) }
    val stamps = viewModel.items2.map { ItemBox(it.portal_id, "key", it.name, emptyMap(), it.count, null, emptyList(), null, null, null) }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.styledText(title, 16, ThemeColors.currentTheme().text, true)
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            val pages = StampPagesScreen(stamps, "", null, viewModel, filter, emptyList(), AnyIntKeyMap(), AnyIntKeyMap(), page, viewModel.selectedPortal, true)
            pages(this)
        }
    }
}

/**
 * In link mode (LINK on a spot's card): the stamps (keys) held for the spots around, as StampsListContent lists
 * them; a stamp picks its spot and sends the link (LinkCheckJob, which leaves link mode once the link is made), Done leaves link mode.
 */
@Composable
fun linkStamps(viewModel: GameViewModel, modifier: Modifier) {
    val anchor = viewModel.linkAnchorState.value?.first ?: return
    val scope = rememberCoroutineScope()
    val scroll = rememberScrollState()
    val to = remember(anchor.id) { mutableStateOf<Int?>(null) }
    val status = remember(anchor.id) { mutableStateOf<String?>(null) }
    val positions = remember(anchor.id) { HashMap<Int, Float>() }
    val stamps = java.util.ArrayList(viewModel.portals.filter { it.id != anchor.id && viewModel.itemCount("key:${it.id}") > 0 }.map {
        val c = LinkCandidate(it.id, it.name, it.lat, it.lon, it.faction, viewModel.itemCount("key:${it.id}"))
        Triple(c, it.name, LinkPlanner.distance(anchor, c))
    })
    // On the card's opaque colour, and taking the taps on its empty part: the spot's card under it neither shows through nor gets them.
    Column(modifier.fillMaxWidth().background(ThemeColors.currentTheme().card)
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}).padding(12.dp)) {
        StampsListContent(null, ThemeColors.currentTheme().accent, {}, stamps, scroll, to.value, positions,
            { c -> if (c == null) viewModel.linkAnchorState.value = null else to.value = c.linkId }, stamps.size, viewModel) { c ->
            scope.launch {
                LinkCheckJob(viewModel, anchor, c, mutableStateOf(true), 0L, scope, mutableStateOf(null), mutableStateOf(null),
                    mutableStateOf(null), status, viewModel.linkAnchorState, mutableStateOf(androidx.compose.ui.geometry.Offset.Zero),
                    mutableStateOf(0), mutableStateOf(false), mutableStateOf(null)).run()
            }
        }
        status.value?.let { Theme.styledText(it, 12, ThemeColors.currentTheme().textSecondary) }
    }
}
