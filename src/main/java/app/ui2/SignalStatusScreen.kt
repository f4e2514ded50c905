/*
 * Draws one of two composables, chosen by kind, from a single lambda. The shared state is read as
 * a String for kind 0 and as a SignalState for any other kind, so each instance must get the
 * matching state. The status bar turns the accuracy into a word, a hint and a row of bars. It also
 * reads the call-sign rules for its radii and a flag for devices without GPS, and every text has a
 * Russian and an English form.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Kind 0 decorates the call-sign text field; any other kind draws the signal status bar. */
class SignalStatusScreen(val kind: Int, val state: MutableState<*>) : @Composable (Any?) -> Unit {

    @Composable
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects p0 to be the composable that draws the field itself; any other
                // argument makes this cast throw.
                val innerTextField = p0 as @Composable () -> Unit
                Box(modifier = Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
                    // Placeholder while the call sign is still empty
                    if ((state.value as String).length == 0) {
                        Theme.styledText(
                            text = LocalizedText.localize("позывной", "call sign"),
                            size = 16,
                            color = ThemeColors.currentTheme().textSecondary
                        )
                    }
                    // This is called after the placeholder, so inside the Box the field is drawn
                    // on top of it at the same top-start corner.
                    innerTextField()
                }
            }
            else -> {
                // This cast throws unless the state holds a SignalState; a null level is handled
                // like a missing fix for both the word and the hint.
                val signal = state.value as SignalState
                val level = signal.level
                val noFix = signal.noFix
                // For example, level 45 gives the weak-signal word with ±45, level 80 gives the
                // interference word with ±80, and noFix or a null level gives no signal whatever
                // the other value is.
                val signalWord =
                    if (noFix || level == null) LocalizedText.localize("НЕТ СИГНАЛА", "NO SIGNAL")
                    else if (level <= 60) LocalizedText.localize(
                        "СЛАБЫЙ СИГНАЛ · ±$level М",
                        "WEAK SIGNAL · ±$level M"
                    )
                    else LocalizedText.localize(
                        "ПОМЕХИ · ±$level М",
                        "INTERFERENCE · ±$level M"
                    )
                // Without a rules instance the radii fall back to 45 and 60 meters.
                val radius: Double = CallSignRules.instance?.let { it.radius } ?: 45.0
                val clickRadius: Double = CallSignRules.instance?.let { it.clickRadius } ?: 60.0
                // The hint quotes the smaller radius, rounded: with the fallbacks min(45, 60) is
                // 45, and a radius of 32.6 with a click radius of 50 gives 33.
                val metersInt = Math.round(Math.min(radius, clickRadius)).toInt()
                val clamp = LazyFlags.noGpsDevice.value as Boolean
                // The no-GPS flag is checked first, so on such a device its hint replaces every
                // signal-based hint; the other branches use the same cutoffs as the word above.
                val hint =
                    if (clamp)
                        LocalizedText.localize(
                            "На этом устройстве нет GPS — место только по Wi-Fi, оно неточное. Для игры нужен телефон или планшет с GPS.",
                            "This device has no GPS: location comes from Wi-Fi only and isn't precise. The game needs a phone or a tablet with GPS."
                        )
                    else if (noFix || level == null)
                        LocalizedText.localize(
                            "Спутники не видны. Выйди под открытое небо — действия вернутся сами.",
                            "Can't see any satellites. Step out into the open and actions will come back on their own."
                        )
                    else if (level <= 60)
                        LocalizedText.localize(
                            "Действия вернутся, когда точность станет лучше $metersInt м.",
                            "Actions come back once accuracy is better than $metersInt m."
                        )
                    else {
                        LocalizedText.localize(
                            "Место определяется неточно — действия вернутся, когда точность станет лучше $metersInt м.",
                            "Your location is imprecise. Actions come back once accuracy is better than $metersInt m."
                        )
                    }
                // Number of lit bars (0..2) from the accuracy in meters
                val thresholds = level ?: 999f
                // A null level becomes 999, which is above both cutoffs, so it lights no bars. For
                // example, 45 gives 2, 100 gives 1 and 200 gives 0, and noFix gives 0 whatever the
                // level is.
                val bars = if (noFix) 0 else if (thresholds <= 60) 2 else if (thresholds <= 150) 1 else 0
                // Keyed on both texts, so the description is rebuilt only when the word or the
                // hint changes; the row merges it into one semantics node.
                val description = remember(signalWord, hint) { DescriptionSemantics(signalWord, hint, 0) }
                // The outer padding comes before the background and border, and the 10 dp padding
                // after them, so the panel sits inside a margin and has space around its content.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 6.dp)
                        .fillMaxWidth()
                        .background(ThemeColors.currentTheme().panel.copy(alpha = 0.85f), RectangleShape)
                        .border(1.dp, ThemeColors.currentTheme().accent.copy(alpha = 0.7f), RectangleShape)
                        .padding(10.dp)
                        .semantics(mergeDescendants = true, properties = description),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.height(21.dp),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The four bars are 6, 11, 16 and 21 dp tall. The first bars of them use
                        // the accent color and the rest a faint brown, so at most the two shortest
                        // are lit.
                        for (index in 0 until 4) {
                            Box(
                                modifier = Modifier
                                    .width(5.dp)
                                    .height((index * 5 + 6).dp)
                                    .background(
                                        if (index < bars) ThemeColors.currentTheme().accent
                                        else ThemeColors.currentTheme().brown.copy(alpha = 0.18f),
                                        RoundedCornerShape(1.5.dp)
                                    )
                            )
                        }
                    }
                    // Weight 1 gives the text column all the width left after the bars and the
                    // spacing.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The word is kept to one line, while the longer hint below may wrap to
                        // three.
                        Theme.styledText(
                            text = signalWord,
                            size = 12,
                            color = ThemeColors.currentTheme().accent,
                            bold = true,
                            maxLines = 1
                        )
                        Theme.styledText(
                            text = hint,
                            size = 12,
                            color = ThemeColors.currentTheme().brown.copy(alpha = 0.85f),
                            maxLines = 3
                        )
                    }
                }
            }
        }
    }
}
