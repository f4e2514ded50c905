/*
 * Draws one of two progress blocks, chosen by the public constructor that built the instance: a
 * grid of loot stamps, or a labelled bar with a count. The mode field records that choice, and
 * invoke casts payload and limit back to the types that constructor took. The caller must
 * therefore pass a scope that matches the mode, since mode 0 casts it to BoxWithConstraintsScope.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ProgressListContent private constructor(
    private val mode: Int,
    private val payload: Any,
    private val progress: Int,
    private val theme: GameViewModel,
    private val limit: Any?
) {

    constructor(items: List<LootItem>, remaining: Int, theme: GameViewModel, itemLimit: MutableIntState) : this(0, items, remaining, theme, itemLimit)
    constructor(section: ProgressSection, current: Int, theme: GameViewModel, target: Int?) : this(1, section, current, theme, target)

    // Mode 0 runs inside a BoxWithConstraints, mode 1 inside a BoxRow.
    @Composable
    operator fun invoke(scope: BoxScope) {
        when (mode) {
            0 -> {
                val items = payload as List<LootItem>
                val itemLimit = limit as MutableIntState
                // Four cells share the width with three 8dp gaps. For maxWidth 360, each cell is
                // (360 - 24) / 4 = 84 dp.
                val itemWidth = ((scope as BoxWithConstraintsScope).maxWidth.value - 8f * 3) / 4
                // Rows of four cells; a trailing "+N" cell follows the items when there are more.
                val itemCount = items.size + if (progress > 0) 1 else 0
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows start at indexes 0, 4, 8 and so on. With 6 items and progress 3,
                    // itemCount is 7, so the rows hold 0..3 and 4..6, and index 6 is the "+3"
                    // cell.
                    for (start in 0 until itemCount step 4) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // minOf stops a short last row from running past itemCount.
                            val end = minOf(itemCount, start + 4)
                            for (index in start until end) {
                                if (index < items.size) {
                                    // The last argument is true only for indexes below itemLimit's
                                    // current value, which is read on each composition.
                                    showLootStamp(theme, items[index], itemWidth, index < itemLimit.intValue)
                                } else {
                                    Box(
                                        modifier = Modifier.width(itemWidth.dp).heightIn(min = 72.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Theme.styledText("+" + progress, 13, ThemeColors.currentTheme().textSecondary, true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val section = payload as ProgressSection
                // A null target falls back to 100 in the fraction below.
                val target = limit as Int?
                var p = rememberCounter(section.kind, progress)
                if (section.isLabelStyle()) {
                    // maxOf(1, ...) keeps the divisor at 1 or more when the target is zero or
                    // negative, and minOf caps the fill at 1.0. For example, progress 150 of
                    // target 100 fills the bar, and progress 30 with no target gives 0.3.
                    val barFraction = minOf(1.0, progress.toDouble() / maxOf(1, target ?: 100))
                    ProgressLabel(section.label, barFraction, Modifier.fillMaxWidth(), p, !theme.animationsDisabled())
                } else {
                    // The fraction is the same as in the label style, and both bar styles receive
                    // the remembered counter and the animate flag.
                    val barFraction = minOf(1.0, progress.toDouble() / maxOf(1, target ?: 100))
                    showLabeledBar(
                        section.label,
                        barFraction,
                        modifier = Modifier.fillMaxWidth(),
                        count = p,
                        animate = !theme.animationsDisabled()
                    )
                }
                // Every drawing call in this branch animates only while the view model reports
                // that animations are enabled.
                showAfterDelay(scope, !theme.animationsDisabled())
                // The count text sits at the right end of the enclosing box, inset 12dp.
                Theme.styledText(
                    GameStrings.formatCountOf(progress, target),
                    11,
                    ThemeColors.surfaceLight,
                    true,
                    modifier = scope.align(Alignment.CenterEnd).padding(end = 12.dp)
                )
            }
        }
    }
}
