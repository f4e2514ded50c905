/*
 * Builds accessibility semantics for a volume control, with a description in the current language,
 * the level as state text and a range of 0 to 10. When enabled, accessibility services can set the
 * level; otherwise the node is marked disabled.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import kotlin.math.roundToInt

class VolumeSemantics(
    val index: Int,
    val enabled: Boolean,
    val volumeState: MutableState<Int>,
    val maxState: MutableState<Int>,
    val stepState: MutableState<Int>
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = LocalizedText.localize("Громкость", "Volume")
        semantics.stateDescription = index.toString()
        // With 9 steps between the ends, the range has 11 positions, 0 through 10.
        semantics.progressBarRangeInfo = ProgressBarRangeInfo(index.toFloat(), 0f..10f, 9)
        if (enabled) {
            semantics.setProgress { volume ->
                val step = volume.roundToInt().coerceIn(0, 10)
                volumeState.value = step
                // A level set this way also sets max and step state to 0.
                maxState.value = 0
                stepState.value = 0
                // Returning true reports the action as handled.
                true
            }
        } else {
            semantics.disabled()
        }
    }
}
