/*
 * Debounced trigger for a report load. After delaySeconds it gives up if the counter moved, the
 * guard is set, text exists or no spot is selected. Otherwise it loads at once when entries is
 * empty, or claims a new counter value and rechecks after one second. The counter works as a
 * generation number, so any later increment cancels a pending load.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 重试检查任务
 */
suspend fun RetryCheckJob(
    delaySeconds: Double,
    expectedCount: Int,
    host: GameViewModel,
    entries: MessageList,
    counter: MutableIntState,
    guardState: MutableState<*>,
    textState: MutableState<*>,
    itemsBefore: MessageList,
    itemsAfter: MessageList,
    flagEnabled: Boolean,
    timeoutMs: Long,
    scope: CoroutineScope,
    sourceState: MutableState<*>,
    anchorView: View,
    config: Portal,
    dataState: MutableState<*>,
    secondaryState: MutableState<*>
) {
    // Negative delays are clamped to zero, and 1.5 becomes 1500 ms.
    delay((max(0.0, delaySeconds) * 1000).toLong())
    // 计数已变、守卫已置位、已有文本或未选中时直接返回
    if (counter.intValue != expectedCount || readState(guardState) || textState.value != null || host.getSelectedSpot() == null) {
        return
    }
    if (entries.isEmpty()) {
        launchReportLoad(itemsBefore, itemsAfter, flagEnabled, timeoutMs, scope, guardState, counter, sourceState, host, anchorView, config, dataState, secondaryState, textState)
        return
    }
    // 递增计数作为本轮标记，等待一秒后再检查一次
    counter.intValue += 1
    // Another run that increments counter during the wait makes token stale, so only the latest
    // run loads.
    val token = counter.intValue
    delay(1000L)
    // 标记未变且条件仍满足时才加载
    if (counter.intValue != token || readState(guardState) || textState.value != null || host.getSelectedSpot() == null) {
        return
    }
    launchReportLoad(itemsBefore, itemsAfter, flagEnabled, timeoutMs, scope, guardState, counter, sourceState, host, anchorView, config, dataState, secondaryState, textState)
}
