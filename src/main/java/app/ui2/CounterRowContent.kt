/*
 * Draws one row of a counter widget inside a BoxWithConstraints, in one of two layouts chosen by
 * kind. Kind 0 shows a single text whose size shrinks to fit the width and whose semantics come
 * from a remembered GlyphLambda. Any other kind splits the width into equal slots, one per count,
 * each with a tick and a number. An accent bar is drawn over the slots at a position taken from an
 * Animatable, so the bar moves as that animation runs.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Content and state are untyped: kind 0 expects a String and a ShowingState, every other kind
 * expects a list of numbers and an Animatable whose value is a Number.
 */
class CounterRowContent(
    val content: Any?,
    val state: Any?,
    val selectedIndex: Int,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        when (kind) {
            0 -> {
                val text = content as String
                // The 26 passed here is the starting size that shrinkFontSize reduces to fit the
                // available width at the current font scale.
                val bodyFont = shrinkFontSize(text, scope.maxWidth.value, 26.0f, LocalDensity.current.fontScale)
                val color = badgeColor()
                val showing = state as ShowingState
                // Keyed on the three inputs, so a new semantics lambda is built only when one of
                // them changes, not on every recomposition.
                val semanticsProperties = remember(showing, selectedIndex, text) {
                    GlyphLambda(selectedIndex, showing, text, 0)
                }
                Theme.styledText(
                    text, bodyFont, color, true,
                    Modifier.semantics(mergeDescendants = false, properties = semanticsProperties), 1,
                )
            }

            else -> {
                val counts = content as List<*>
                // Slot width in dp. For example, a 300 dp width with 5 counts gives 60 dp per
                // slot. The list must not be empty, because first() below needs an element.
                val slotWidth = scope.maxWidth.value / counts.size
                Row(Modifier.fillMaxWidth()) {
                    for (count in counts) {
                        val level = (count as Number).toInt()
                        Column(
                            Modifier.width(slotWidth.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Box(
                                Modifier.width(2.dp).height(10.dp)
                                    .background(ThemeColors.getPaletteColor(level), RectangleShape),
                            )
                            // Numbers at or below selectedIndex are drawn fully opaque. Higher
                            // ones are dimmed to 35% alpha.
                            Theme.styledText(
                                level.toString(),
                                11,
                                ThemeColors.getPaletteColor(level).copy(alpha = if (level <= selectedIndex) 1.0f else 0.35f),
                                true,
                            )
                        }
                    }
                }
                // The bar treats the animated value minus the first count as a slot index, so this
                // assumes the counts are consecutive integers.
                val first = (counts.first() as Number).toInt().toFloat()
                // Centre the indicator bar on the animated position inside its slot
                val indicatorOffsetDp =
                    (((state as Animatable<*, *>).value as Number).toFloat() - first + 0.5f) * slotWidth - 1.25f
                // Example: counts 3..7, slot 60 dp, animated value 4.0 gives (4 − 3 + 0.5) × 60 −
                // 1.25 = 88.75 dp. The bar is lifted 4 dp and is taller than the tick column.
                Box(
                    Modifier.offset(indicatorOffsetDp.dp, (-4).dp)
                        .width(2.5.dp)
                        .height(36.dp)
                        .shadow(
                            4.dp,
                            ambientColor = ThemeColors.currentTheme().accent,
                            spotColor = ThemeColors.currentTheme().accent,
                        )
                        .background(ThemeColors.currentTheme().accent, RectangleShape),
                )
            }
        }
    }
}
