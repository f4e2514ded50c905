/*
 * Collects on the given scope through a DelayedResetAction built from the flags and their sink.
 */
package app.ui2

import androidx.compose.runtime.MutableState

private class FlagsCollector(
    private val flags: BooleanArray,
    private val sink: MutableState<BooleanArray>,
) {
    suspend fun collect(scope: DensityScope) {
        scope.collectWith(DelayedResetAction(flags, sink))
    }
}
