/*
 * Sets accessibility semantics by mode: a 1-based DRAW counter, a page label, or hiding the node;
 * the opt-in covers the experimental InvisibleToUser property.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class ProgressSemantics(private val total: Int, private val state: MutableIntState, private val mode: Int) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(k: SemanticsPropertyReceiver) {
        when (mode) {
            0 -> {
                val n = total
                // The counter is clamped to total, so a state of 5 with a total of 3 reads 3/3.
                val shown = minOf(state.intValue + 1, n)
                k.contentDescription = LocalizedText.localize("РИСУЙ", "DRAW") + "  " + shown + "/" + n
            }
            1 -> {
                k.contentDescription = Messages.screenPageLabel(state.intValue + 1, total + 1)
            }
            else -> {
                // Only the node whose index equals total stays visible to accessibility services.
                if (total != state.intValue) {
                    k[androidx.compose.ui.semantics.SemanticsProperties.InvisibleToUser] = Unit
                }
            }
        }
    }
}
