package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The GPS fixes the tracker has gathered so far; onboarding goes on once there are enough. */
class GpsSource(tracker: LocationTracker2) {
    @JvmField
    val progress: GpsProgress = GpsProgress(tracker)
}

/** The number of recent fixes the tracker keeps. */
class GpsProgress(private val tracker: LocationTracker2) {
    fun value(): Int = tracker.recentFixes.size
}

/** A mission as the host prefetch reads it: the address of its picture. */
class TransmissionLink2(@JvmField val id: Int, @JvmField val imageUrl: String?)

/** An entry of a lazy list that is known by its id. */
class ListItem(@JvmField val id: Int)

/** Finds which entry of a lazy list lies under a point. */
object QualityCheckCard {
    /** Ids of the entries picked from the list so far. */
    @JvmField
    val ids: MutableSet<Int> = HashSet()

    /** The index of the visible entry that spans [position] (pixels along the list); -1 when none. */
    @JvmStatic
    fun itemIndexAt(state: androidx.compose.foundation.lazy.LazyListState, position: Float): Int =
        state.layoutInfo.visibleItemsInfo
            .firstOrNull { position >= it.offset && position < it.offset + it.size }
            ?.index ?: -1
}

/** The open link check: where links start, whether the check runs, and one line per target. */
@Composable
internal fun LinkScreenContent(game: GameViewModel, mode: LinkMode) {
    val theme = ThemeColors.currentTheme()
    val names = game.tiles().associate { it.id to it.name }
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Theme.styledText(LocalizedText.localize("Связи от: ", "Links from: ") + mode.origin.name, 16, theme.text, bold = true)
        if (mode.checking) Theme.styledText(LocalizedText.localize("Проверяю…", "Checking…"), 12, theme.textSecondary)
        mode.problem?.let { Theme.styledText(it, 12, theme.danger) }
        for (row in mode.rows.values) {
            val status = if (row.ok) LocalizedText.localize("можно связать", "can link") else Strings.errorMessage(row.result) ?: row.result
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Theme.styledText(names[row.portal_id] ?: "#${row.portal_id}", 13, theme.text, modifier = Modifier.weight(1f), maxLines = 1)
                Theme.styledText(status, 12, if (row.ok) theme.accent else theme.textSecondary)
            }
        }
    }
}

/**
 * The list of link targets: one row per candidate with its distance from [origin] and why it
 * can't be linked; a tap picks it ([onPick]), ◎ shows it on the map ([onShow]), ✕ closes the list.
 */
@Composable
internal fun LinkTargetListContent(
    game: GameViewModel, origin: Any?, selectedId: Int?, onShow: (Any?) -> Any?, targets: List<*>?,
    onClose: () -> Any?, onPick: (Any?) -> Any?,
) {
    val candidates = targets?.filterIsInstance<LinkCandidate>() ?: return
    val theme = ThemeColors.currentTheme()
    val from = when (origin) {
        is Portal -> origin
        is LinkTarget -> game.tiles().firstOrNull { it.id == origin.stamp.id }
        else -> null
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Theme.styledText(LocalizedText.localize("Куда связать", "Link to"), 14, theme.text, bold = true, modifier = Modifier.weight(1f))
            Theme.chip("✕", onClick = { onClose() })
        }
        for (c in candidates) {
            val selected = c.id == selectedId
            val distance = from?.let { " · " + Messages.formatDistance(LinkPlanner.distance(it, c)) } ?: ""
            val status = LinkPlanner.describeLinkStatus(game, c)
            Row(
                Modifier.fillMaxWidth().clickable { onPick(c) }.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Theme.styledText(c.name + distance, 13, if (selected) theme.accent else theme.text, bold = selected, maxLines = 1)
                    if (status != null) Theme.styledText(status, 11, theme.textSecondary, maxLines = 2)
                }
                Theme.chip("◎", onClick = { onShow(c.id) })
            }
        }
    }
}

/** How the link from the anchor to the key's spot stands, from the last link check. */
@Composable
internal fun LinkStatusPanelContent(game: GameViewModel, key: KeyInfo, enabled: Boolean, compact: Boolean) {
    val origin = game.linkAnchorState.value?.first ?: return
    val row = StampLinkChecker.findCachedRow(key.portal_id, origin)
    val theme = ThemeColors.currentTheme()
    val text = when {
        row == null -> LocalizedText.localize("Ещё не проверено", "Not checked yet")
        row.ok -> LocalizedText.localize("Можно связать", "Can link")
        else -> StampLinkChecker.linkStatusText(game, row, origin, key)
    }
    Theme.styledText(text, if (compact) 11 else 12, if (enabled && row?.ok == true) theme.accent else theme.textSecondary, maxLines = if (compact) 1 else 3)
}
