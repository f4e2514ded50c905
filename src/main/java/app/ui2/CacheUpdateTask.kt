/*
 * Submits an answer and caches the resulting Pair under key. It drops key from pending only when
 * the first element is true, then clears pendingState.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

suspend fun CacheUpdateTask(
    viewModel: GameViewModel,
    card: MissionCard,
    step: MissionStep,
    portal: Portal,
    answer: String,
    cache: SnapshotStateMap<String, Any?>,
    key: String,
    pending: SnapshotStateMap<String, *>,
    pendingState: MutableState<Any?>
) {
    val result = GameScreens2.submitAnswer(viewModel, card, step, portal, answer) as Pair<*, *>
    cache.put(key, result)
    if (result.first as Boolean) pending.remove(key)
    // Reached only when submitAnswer returns, so an exception leaves pendingState as it was.
    pendingState.value = null
}
