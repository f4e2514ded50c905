/*
 * Semantics block that announces cur out of total through Strings.ofCountText, exposes the same
 * values as a progress range, and attaches a click action built as an IntArgLambda from the stored
 * offset, arrays, view, callbacks and state.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.progressBarRangeInfo

internal class RangeSemantics(
    private val cur: Int,
    private val total: Int,
    private val firstValues: LongArray,
    private val view: View,
    private val onChange: (Int) -> Unit,
    private val secondValues: LongArray,
    private val onDone: () -> Unit,
    private val state: MutableState<*>,
    private val offset: Int,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(`$this$semantics`: SemanticsPropertyReceiver) {
        `$this$semantics`.contentDescription = Strings.ofCountText(cur, total)
        // Forces the upper end to at least 1, so the range 1..max is never empty; total 0 gives
        // 1..1, total 5 gives 1..5.
        val max = if (total > 1) total else 1
        // Zero steps makes the range continuous.
        `$this$semantics`.progressBarRangeInfo = ProgressBarRangeInfo(cur.toFloat(), 1.0f..max.toFloat(), 0)
        `$this$semantics`.onClick(
            action = IntArgLambda(
                offset, total, firstValues,
                view, onChange, secondValues, onDone, state,
                3
            )
        )
    }
}
