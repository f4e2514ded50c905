/*
 * Fills the box with a padded lazy list and passes every argument, plus the usable width, to
 * ListContent, which emits the rows. It keeps no state of its own. The lists and states it
 * receives are passed on unchanged, so ListContent and the callers do all the reading and writing.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp

@Composable
internal fun BoxWithConstraintsScope.ConstraintBoxContent(
    item: ItemBox,
    count: Int,
    level: Int?,
    alignment: Modifier,
    size: Int,
    game: GameViewModel,
    enabled: Boolean,
    cache: LinkedHashMap<Char, ImageBitmap?>,
    onClick: () -> Unit,
    items: MutableList<ItemBox>,
    expanded: Boolean,
    sources: MutableList<KeyInstance?>,
    targets: MutableList<KeyInstance?>,
    shape: MutableIntState,
    errorState: MutableState<String?>,
    leadingIcon: IntKeyMap,
    trailingIcon: IntKeyMap,
    focusState: MutableState<Int?>,
    hoverState: MutableState<LongKeyMap<Boolean>>,
    pressedState: MutableState<LongKeyMap<Boolean>>,
) {
    // Usable width inside the 16 dp padding on both sides
    val w = maxWidth.value - 32f
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
    ) {
        // w is a plain dp float, not pixels. For example, a 360 dp box gives 328.
        ListContent(cache, items, sources, targets, item, count, level, enabled, game, onClick, shape, alignment, size, errorState, w, expanded, leadingIcon, trailingIcon, focusState, hoverState, pressedState)
    }
}
