/*
 * Suspends while collecting a snapshotFlow over the list state. Each value goes to
 * ThrottledTickCollector along with the view, the start uptime, and two refs that start at 0 and
 * null.
 */
package app.ui2

import android.os.SystemClock
import android.view.View
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.lazy.LazyListState

private class ViewFadeTask(
    private val animatable: LazyListState,
    private val startAlpha: Float,
    private val view: View,
) {
    suspend operator fun invoke() {
        val uptimeMillis = SystemClock.uptimeMillis()
        val lastValue = Ref.IntRef()
        lastValue.element = 0
        val lastTick = Ref.ObjectRef<Any?>()
        lastTick.element = null
        val flow = snapshotFlow(FloatThresholdAction(animatable, startAlpha, 1))
        flow.collect(ThrottledTickCollector(lastValue, uptimeMillis, lastTick, view))
    }
}
