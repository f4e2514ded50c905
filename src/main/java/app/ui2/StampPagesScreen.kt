/*
 * Shows a list of stamp items as a horizontally paged grid sized to the box it is invoked in, or a
 * hint text when the list is empty. invoke derives columns, rows per page and thumbnail size from
 * the box's width and height, splits the items into pages and renders each page through StampPage
 * inside a HorizontalPager. The shown page is reported to source.onStampPageShown, and the pager
 * goes back to the first page when spotName or the filter value changes. A bottom row holds
 * previous and next arrows around a page label.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.ui2.AnyIntKeyMap as IntKeyMap

/**
 * Holds what one render needs; pageState reaches each page as pageStyle, and params reaches it as
 * portal.
 */
class StampPagesScreen(
    val items: List<ItemBox>,
    val spotName: String,
    val spot: ItemBox?,
    val source: GameViewModel,
    val valueState: MutableState<StampFilter>,
    val pageKeys: List<String>,
    val headerStyle: IntKeyMap,
    val labelStyle: IntKeyMap,
    val pageState: MutableState<*>,
    val params: Portal?,
    val showDetails: Boolean
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val rawW = scope.maxWidth.value.toFloat()
        val h = scope.maxHeight.value.toFloat() - 70
        // The column count grows with the available width.
        val cols = if (rawW < 430f) 2 else if (rawW < 700f) 3 else 4
        // A page is one fixed grid of one to four rows that fit the height;
        // the thumbnail takes the smaller of the width and height budgets.
        val rowsPerPage = kotlin.math.max(
            1,
            kotlin.math.min(4, (h / 162.88f).toInt())
        )
        // Example: a 400 by 470 box gives h 400, two columns and two rows (400 / 162.88 is 2.45),
        // widthCell 148.78, heightCell 125 and a 125 thumbnail.
        val widthCell = (rawW - 32 - (cols - 1) * 22) / cols * 0.86f
        val heightCell = (h / rowsPerPage - 40) / 1.28f
        val thumb = kotlin.math.max(
            70f,
            kotlin.math.min(150f, kotlin.math.min(widthCell, heightCell))
        )
        // Each page holds cols times rowsPerPage items; chunked leaves a shorter last page when
        // the count doesn't divide evenly.
        val pageSize = cols * rowsPerPage
        val chunks = items.chunked(pageSize)
        // With no items chunks is empty, so the method returns here before any pager state is
        // remembered.
        if (items.isEmpty()) {
            // Without a search name the hint is the spot's item description when a spot is set,
            // else the no-stamps text; with a name it says nothing matched.
            val empty = if (spotName.isEmpty()) {
                spot?.let { Strings.itemDescription(it, source.stamps) } ?: Strings.tr("Марок пока нет. Они выпадают при хаке точки и ложатся сюда.", "No stamps yet. They drop when you hack a spot and land here.")
            } else Strings.tr("Ничего не нашлось. Проверь название точки.", "Nothing found. Check the spot name.")
            EmptyHint(
                empty,
                Modifier.padding(16.dp),
                l5.d_2.r()
            )
            return
        }
        // The page count is read from chunks through the lambda, giving one pager page per chunk.
        val pagerState = rememberPagerState(pageCount = {
                chunks.size
            })
        val uiScope = rememberCoroutineScope()
        val total = chunks.size
        // current is read at composition; the arrow handlers and the label use this captured
        // value, not a live read of the pager.
        val current = pagerState.currentPage
        // Report the shown page whenever it or the page set changes.
        LaunchedEffect(current, chunks) {
            source.onStampPageShown(chunks, pagerState.currentPage)
        }
        val collected = valueState.value
        // Go back to the first page when the search or the filter changes.
        LaunchedEffect(spotName, collected) {
            // This also runs on first composition, so the pager opens at page 0.
            pagerState.scrollToPage(0)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) { page ->
                StampPage(
                    page = page,
                    pagerState = pagerState,
                    pages = chunks,
                    cols = cols,
                    source = source,
                    spot = spot,
                    pageKeys = pageKeys,
                    headerStyle = headerStyle,
                    labelStyle = labelStyle,
                    pageStyle = pageState,
                    thumbSize = thumb,
                    portal = params,
                    showDetails = showDetails
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = 24.dp,
                    vertical = 0.dp
                ), verticalAlignment = Alignment.CenterVertically
            ) {
                // Disabled on page 0; the jump is instant, without scroll animation.
                PagerArrowButton(
                    enabled = current > 0,
                    label = Strings.tr("Предыдущая страница", "Previous page"),
                    onClick = { uiScope.launch { pagerState.scrollToPage(current - 1) } }) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                }
                // The label is one-based: current 0 of 3 pages reads 1 / 3.
                LabelText(
                    Strings.tr("СТР. ${current + 1} / $total", "PAGE ${current + 1} / $total"),
                    11,
                    DarkPalette.highlight,
                    true,
                    Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
                // Enabled only before the last page, and the target is also clamped to the last
                // index.
                PagerArrowButton(
                    enabled = current < chunks.size - 1,
                    label = Strings.tr("Следующая страница", "Next page"),
                    onClick = { uiScope.launch { pagerState.scrollToPage(minOf(current + 1, chunks.size - 1)) } }) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }
}
