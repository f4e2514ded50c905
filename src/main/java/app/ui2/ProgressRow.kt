/*
 * Draws a progress row inside a box: a feedback item filled by the share of count over max, with a
 * bold count label pinned to the right end. While the view model is inactive, the feedback item
 * gets false as its last argument, and the same flag is passed as visible to showAfterDelay. The
 * animatable's value is passed on only while armed is true; otherwise null is passed.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxSize

@Composable
fun BoxScope.ProgressRow(
    item: ItemBox,
    count: Int,
    max: Int?,
    vibrateNext: Animatable<Float, *>,
    vm: GameViewModel,
    armed: MutableState<Boolean>
) {
    val title = item.title
    // Share of the goal reached, capped at 1; without a goal 100 is used.
    val progress = minOf(1.0, count.toDouble() / maxOf(1, max ?: 100))
    val fill = Modifier.fillMaxSize()
    val vibrate = if (armed.value) vibrateNext.value else null
    val counter = GameScreens.rememberCounter(item.kind, count)
    GameScreens3.FeedbackItem(title, progress, fill, vibrate, counter, !vm.isInactive())
    GameScreens.showAfterDelay(this, visible = !vm.isInactive())
    Theme.styledText(
        text = Strings.formatCountOf(count, max),
        size = 11,
        color = ThemeColors.surfaceLight,
        bold = true,
        modifier = Modifier.align(Alignment.CenterEnd).padding(end = 12.dp)
    )
}
