/*
 * Collects on the given scope through an ExpiryWatcher built from the values and their sink.
 */
package app.ui2

import androidx.compose.runtime.MutableState

private class LongsCollector(
    private val values: LongArray,
    private val sink: MutableState<LongArray>,
) {
    suspend fun collect(scope: DensityScope) {
        scope.collectWith(ExpiryWatcher(values, sink))
    }
}
