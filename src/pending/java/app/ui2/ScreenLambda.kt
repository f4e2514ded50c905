/*
 * Renders one of several Compose layouts: a retry-or-loading view, an eight-level strip with a
 * moving marker, a group progress header, a photo submission panel, a stats page, a weighted slot
 * row, a filter setting row, two notice panels and a featured item card. The integer kind picks
 * the branch, and the three slots first, second and third carry whatever that branch casts them
 * to. The secondary constructors fill those slots in the order a branch expects. invoke passes its
 * first argument through as p1 (a flag, a layout scope or a Modifier) together with the Composer
 * and the changed flags.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.FilterList
import ordering.StatOrder
import kotlin.math.roundToInt

// Composable bodies shared by several screens; [kind] selects which one runs.
@Suppress("UNCHECKED_CAST")
class ScreenLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Puts state in second and viewModel in third, swapping the parameter order, because kind 4
     * reads second as the MutableState and third as the GameViewModel.
     */
    constructor(first: Any?, viewModel: GameViewModel, state: MutableState<*>, kind: Int) : this(first, state, viewModel, kind)

    /**
     * Fixes kind at 1 and puts labelPrefix in first, entries in second and indicator in third,
     * which matches the casts in branch 1.
     */
    internal constructor(entries: ArrayList<LevelEntry>, labelPrefix: String, indicator: State<Float>) : this(labelPrefix, entries, indicator, 1)

    /**
     * Fixes kind at 3 and puts blockReason in first, controller in second and limits in third; in
     * branch 3, Send is enabled only while blockReason is null.
     */
    internal constructor(controller: PinController, limits: SubLimits?, blockReason: String?) : this(blockReason, controller, limits, 3)

    /**
     * Every branch casts p1 and the slots without checking them, so a kind paired with slots of
     * the wrong types fails at composition with a ClassCastException. Any kind outside 0 to 8
     * falls to the featured item card.
     */
    private val content: @Composable (Any?) -> Unit = { p1 ->
        when (kind) {
            0 -> {
                // Kind 0 expects p1 to be the loading flag, first a nullable error message, second
                // a MutableState<Boolean> that marks a slow load, and third the MutableIntState
                // that both retry buttons share.
                val loading = p1 as Boolean
                val message = first as String?
                val retryState = third as MutableIntState
                // The error view shows only when loading has finished and a message exists; while
                // loading, or when there is no message, the loader shows instead.
                if (!loading && message != null) {
                    Column(
                        Modifier.widthIn(max = Dimens.maxContentWidth),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Theme.styledText(message, 13, ThemeColors.currentTheme().danger, textAlign = TextAlign.Center)
                        // Both retry buttons wrap the same retryState; they differ only in the
                        // second argument given to RetryLambda, 2 here and 1 below.
                        Button(
                            LocalizedText.localize("ПОВТОРИТЬ", "TRY AGAIN"),
                            ThemeColors.currentTheme().accent,
                            filled = true,
                            modifier = Modifier.widthIn(min = 180.dp),
                            height = 48.dp,
                            onClick = remember { RetryLambda(retryState, 2) },
                        )
                    }
                } else {
                    Column(
                        Modifier.widthIn(max = Dimens.maxContentWidth),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        AnimationView(LoaderStyle.Loading)
                        // The slow-load hint and its retry button appear only while second holds
                        // true. Reading value during composition means a later change redraws this
                        // column.
                        if ((second as MutableState<Boolean>).value) {
                            Theme.styledText(
                                LocalizedText.localize("Долго. Можно попробовать ещё раз.", "This is taking a while. You can try again."),
                                12, ThemeColors.currentTheme().warning, textAlign = TextAlign.Center,
                            )
                            Button(
                                UiStrings.retry(),
                                ThemeColors.currentTheme().accent,
                                modifier = Modifier.widthIn(min = 180.dp),
                                height = 48.dp,
                                onClick = remember { RetryLambda(retryState, 1) },
                            )
                        }
                    }
                }
            }

            1 -> {
                val scope = p1 as BoxWithConstraintsScope
                val labelPrefix = first as String
                val entries = second as ArrayList<LevelEntry>
                val indicator = third as State<Float>
                // Eight equal cells across the available width.
                val cellWidth = scope.maxWidth / 8
                // The grid canvas is drawn first, so the level cells and the marker are laid over
                // it.
                Canvas(Modifier.fillMaxSize(), onDraw = remember { GridDrawLambda(10) })
                Row(Modifier.fillMaxSize()) {
                    // The range 1 until 9 covers levels 1 through 8, one cell for each of the
                    // eight widths computed above.
                    for (level in 1 until 9) {
                        // When no entry exists for a level, there is no note, the count shows as
                        // ×0 and no bookmark is drawn.
                        val entry = levelEntry(entries, level)
                        // A level that has not been reached has its bar dimmed to 0.3 alpha and
                        // its label and count text to 0.35.
                        val unlocked = isLevelReached(entries, level)
                        val color = ThemeColors.getPaletteColor(level)
                        Box(Modifier.width(cellWidth).fillMaxSize()) {
                            Column(Modifier.align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                                Box(Modifier.size(2.dp, 10.dp).alpha(if (!unlocked) 0.3f else 1f).background(color))
                                Theme.styledText(
                                    UiStrings.levelLabel(labelPrefix) + level, 13,
                                    color.copy(alpha = if (!unlocked) 0.35f else 1f), bold = true, maxLines = 1,
                                )
                                val note = entry?.note
                                // A note takes the place of the ×count line, so a level never
                                // shows both.
                                if (note != null) {
                                    Theme.styledText(note, 11, ThemeColors.currentTheme().highlight.copy(alpha = 0.85f), bold = true, maxLines = 1)
                                } else {
                                    Theme.styledText(
                                        "×" + (entry?.count ?: 0), 11,
                                        ThemeColors.currentTheme().text.copy(alpha = if (unlocked) 1f else 0.35f), maxLines = 1,
                                    )
                                }
                            }
                            if (entry != null && entry.marked) {
                                AppIcon(
                                    Icons.Filled.Bookmark, ThemeColors.currentTheme().textSecondary, 12,
                                    Modifier.align(Alignment.TopEnd).padding(end = 2.dp),
                                )
                            }
                        }
                    }
                }
                // The marker sits at the centre of cell number indicator.value, minus 1dp for half
                // of its 2dp width. For example, with a maxWidth of 320dp the cellWidth is 40dp,
                // and a value of 3.0 gives 40 × 2.5 − 1 = 99dp, the middle of the third cell.
                // Fractional values land between cells.
                Box(
                    Modifier
                        .offset(cellWidth * (indicator.value - 0.5f) - 1.dp, (-2).dp)
                        .size(2.dp, 44.dp)
                        .shadow(4.dp, ambientColor = ThemeColors.currentTheme().highlight, spotColor = ThemeColors.currentTheme().highlight)
                        .background(ThemeColors.currentTheme().highlight),
                )
            }

            2 -> {
                // Kind 2 draws the header of one group, where first is the group, second the
                // TreeMap of all groups and third its list of pairs.
                val group = first as ItemGroup
                val groups = second as java.util.TreeMap<Any?, Any?>
                // Only the group equal to the map's first key gets no top padding, and every later
                // group gets 6dp. firstKey throws on an empty TreeMap, so the map must hold at
                // least this group.
                Row(
                    Modifier.fillMaxWidth().padding(top = if (group == groups.firstKey()) 0.dp else 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val items = third as List<Pair<*, *>>
                    // A pair counts as done when its second value is non-null; for example, 3 of 5
                    // done gives "Title · 3 of 5".
                    val done = items.count { it.second != null }
                    val title = group.title
                    val total = items.size
                    val text = LocalizedText.localize("$title · $done из $total", "$title · $done of $total")
                    // The accent colour needs every item done. An empty list also qualifies,
                    // because 0 equals a size of 0.
                    val color = if (done == items.size) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().textSecondary
                    Theme.styledText(
                        text, 11, color, bold = true,
                        modifier = Modifier.weight(1f).semantics(properties = remember { SemanticsLambda(6) }),
                        maxLines = 1,
                    )
                }
            }

            3 -> {
                // In kind 3, p1 switches between the upload view and the submit view.
                val isUploading = p1 as Boolean
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    val controller = second as PinController
                    if (isUploading) {
                        // Upload progress while the percentage is known, otherwise a busy animation.
                        val progress = controller.pinProgress.value
                        // The ring shows only while progress is known and below 1. A null
                        // progress, or one at 1 or above, shows the processing animation.
                        if (progress != null && progress < 1f) {
                            ProgressRing(progress, ThemeColors.currentTheme().accent, 6.dp, Modifier.fillMaxWidth())
                            // The percentage is rounded, not truncated, so a progress of 0.456
                            // shows as 46 %.
                            val pct = (progress * 100).roundToInt()
                            Theme.styledText(
                                LocalizedText.localize("Загружаю фото… $pct %", "Uploading photo… $pct%"),
                                10, ThemeColors.currentTheme().textSecondary,
                                modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center,
                            )
                        } else {
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                AnimationView(LoaderStyle.Processing)
                            }
                        }
                        // Keying remember on controller builds a new PinLambda whenever a
                        // different controller is passed, so the click never goes to a stale one.
                        Button(
                            UiStrings.cancel(),
                            ThemeColors.currentTheme().textSecondary,
                            enabled = controller.canCancel(),
                            modifier = Modifier.fillMaxWidth(),
                            height = 40.dp,
                            onClick = remember(controller) { PinLambda(controller, 6) },
                        )
                    } else {
                        // Queue limits: the live value when present, else the one given at creation.
                        val limits = SubmitQueue.currentLimits() ?: third as SubLimits?
                        val total = limits?.total
                        // The quota line is skipped when there are no limits, when total is
                        // missing, or when total is zero or below.
                        if (limits != null && total != null && total > 0) {
                            // A server-sent remaining value wins. Otherwise remaining is total −
                            // used, with a missing used read as 0 and the result clamped at 0. For
                            // example, a total of 10 with 3 used gives a remaining of 7.
                            val remaining = limits.remaining ?: maxOf(0, total - (limits.used ?: 0))
                            val word = LocalizedText.localize("заявок", "submissions")
                            // The count shown is total − remaining, clamped at 0. A total of 10
                            // with 7 remaining shows 3 of 10, and a remaining above total shows 0.
                            val text = UiStrings.quotaText(maxOf(0, total - remaining), total, word)
                            // Danger colour appears only when remaining is exactly 0.
                            val color = if (remaining == 0) ThemeColors.currentTheme().danger else ThemeColors.currentTheme().textSecondary
                            Theme.styledText(text, 12, color, bold = true, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                        }
                        Button(
                            LocalizedText.localize("ОТПРАВИТЬ", "SEND"),
                            ThemeColors.currentTheme().accent,
                            filled = true,
                            enabled = (first as String?) == null,
                            modifier = Modifier.fillMaxWidth(),
                            height = 44.dp,
                            onClick = remember(controller) { PinLambda(controller, 7) },
                        )
                        // The moderation notice always shows under the Send button, whether or not
                        // a quota line appears.
                        Theme.styledText(
                            LocalizedText.localize(
                                "Заявку до решения увидят модераторы из игроков вместе с твоим позывным",
                                "Until it's decided, player moderators will see this submission along with your call sign",
                            ),
                            12, ThemeColors.currentTheme().textSecondary,
                            modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            4 -> {
                // A null stats object means the load failed, so the retry view shows in place of
                // the history, the chart and the stats table.
                val stats = first as GameStats?
                if (stats == null) {
                    Column(
                        Modifier.fillMaxWidth().padding(30.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Theme.styledText(UiStrings.loadFailed(), 12, ThemeColors.currentTheme().textSecondary, textAlign = TextAlign.Center)
                        // The retry click goes through the view model held in third, and remember
                        // is keyed on it.
                        val vm = third as GameViewModel
                        Button(
                            UiStrings.retry(),
                            ThemeColors.currentTheme().accent,
                            modifier = Modifier.width(160.dp),
                            height = 44.dp,
                            onClick = remember(vm) { ViewModelLambda(6, vm) },
                        )
                    }
                } else {
                    // A missing history is drawn as an empty strip, not skipped.
                    HistoryStrip(stats.history ?: emptyList())
                    val rows = StatRows.build(stats.items, stats.totals)
                    // The chart receives a lambda that wraps the MutableState from second, created
                    // once for this position.
                    StatChart(rows, remember { StateLambda(29, second as MutableState<*>) })
                    Column(
                        Modifier.fillMaxWidth().panel(),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        SectionHeader(LocalizedText.localize("СТАТИСТИКА", "STATS"))
                        // The keys are sorted by a StatOrder built from the same stats object, so
                        // the row order depends on that comparator and not on the map's own order.
                        for (statKey in stats.totals.keys.sortedWith(StatOrder(8, stats))) {
                            val label = UiStrings.statLabel(statKey, stats.labels)
                            val value = stats.totals[statKey]
                            // A key whose stored value is null shows as 0.0.
                            StatRow(label, value ?: 0.0)
                        }
                    }
                }
            }

            // Kind 5 lays out composable slots by weight, where first holds the weights, second
            // the slots and third the labels that are checked for fit.
            5 -> {
                val scope = p1 as BoxWithConstraintsScope
                val weights = first as List<Float>
                val itemsL = second as List<@Composable (Modifier) -> Unit>
                val labels = third as List<String>
                // Clamping the weight sum at 1 avoids dividing by zero. Sums below 1 are also
                // treated as 1, so each slot's share becomes smaller.
                val total = weights.sum().coerceAtLeast(1f)
                val gap = 6f
                // The space left for slots is maxWidth minus one 6dp gap between each pair of
                // neighbours.
                val widths = scope.maxWidth.value - gap * (itemsL.size - 1)
                // Two items per row when any label would not fit its slot.
                val overflow = labels.indices.any { i ->
                    val w = (weights.getOrNull(i) ?: 1f) / total * widths
                    // A label is estimated at 0.62 × 11 per character plus 8 of padding. With
                    // three weights of 1 across 300dp, each slot gets (300 − 12) / 3 = 96. A
                    // 10-character label needs 76.2 and fits, while a 14-character one needs about
                    // 103.3 and triggers the two-column layout. A missing weight counts as 1.
                    labels[i].length * 0.62f * 11f + 8f > w
                }
                if (overflow) {
                    Column(verticalArrangement = Arrangement.spacedBy(gap.dp)) {
                        // In the two-column layout the weights are ignored, and every slot takes
                        // half of its row.
                        itemsL.chunked(2).forEach { rowItems ->
                            Row(horizontalArrangement = Arrangement.spacedBy(gap.dp)) {
                                rowItems.forEach { slot -> slot(Modifier.weight(1f)) }
                                // Pads a last row that has a single item.
                                if (rowItems.size == 1) Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(gap.dp)) {
                        // In a single row, each slot gets its own weight, or 1 when the weights
                        // list is shorter than the slots.
                        itemsL.forEachIndexed { i, slot -> slot(Modifier.weight(weights.getOrNull(i) ?: 1f)) }
                    }
                }
            }

            6 -> {
                val m = p1 as Modifier
                val icon = Icons.Filled.FilterList
                val title = UiStrings.filtersLabel()
                val color = ThemeColors.currentTheme().warning
                // The row shows as active when activeFilters returns any entry for the view model
                // and the list in second.
                val active = activeFilters(first as GameViewModel, second as List<*>).isNotEmpty()
                val subtitle = UiStrings.filtersLabel()
                val onChange = third as Function1<*, *>
                // The title and the subtitle both use filtersLabel. The click wraps the callback
                // from third and is rebuilt when that callback changes.
                SettingRow(
                    icon, title, color, true, active, subtitle, m,
                    onClick = remember(onChange) { CallbackLambda(27, onChange) },
                )
            }

            7 -> {
                // An explicit portal in first wins; when first is null, the confirmed portal from
                // the PortalState in second is used.
                val portal = first as Portal? ?: (second as PortalState).confirmed
                if (portal != null) {
                    // Keying on the portal id gives each portal its own NoticesPanel composition,
                    // so remembered state from the previous portal is dropped.
                    key(portal.id) {
                        NoticesPanel(third as GameViewModel, portal, null)
                    }
                }
            }

            8 -> {
                // The same fallback as kind 7 applies: a box passed in first wins, and otherwise
                // the current value of the state in second is used.
                val box = first as LootBox? ?: (second as MutableState<LootBox?>).value
                if (box != null) {
                    val vm = third as GameViewModel
                    DrawNoticesPanel(vm, box)
                }
            }

            else -> {
                // When neither an item in first nor the state's value is present, nothing is
                // drawn.
                val item = first as FeaturedItem? ?: (second as MutableState<FeaturedItem?>).value
                if (item != null) {
                    val color = parseColor(item.colorHex)
                    val vm = third as GameViewModel
                    // Whether the item is active is computed through the view model and passed to
                    // the card, and the card's click is rebuilt when either the view model or the
                    // item changes.
                    val active = isItemActive(vm, item)
                    Column(Modifier.fillMaxWidth()) {
                        Spacer(Modifier.height(8.dp))
                        ClickableCard(onClick = remember(vm, item) { ItemLambda(vm, item, 3) }) {
                            FeaturedItemCard(color, item, active, vm)
                        }
                    }
                }
            }
        }
    }

    // Compiled, the composable body takes (value, Composer, changed) like this function.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        (content as (Any?, Composer, Int) -> Unit)(p1, p2 as Composer, (p3 as Number).toInt())
        // The content only emits UI, so the result is always Unit. p3 may be any Number and is
        // narrowed to Int before the call.
        return Unit
    }
}
