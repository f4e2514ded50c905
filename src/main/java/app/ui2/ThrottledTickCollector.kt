package app.ui2

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ThrottledTickCollector(
    val ref: Ref.ObjectRef<Int?>,
    val startTime: Long,
    val lastTick: Ref.LongRef,
    val view: View
) : FlowCollector<Any?> {
    // Ticks when the value changes, not within 400 ms of startTime and at most once per 38 ms.
    override suspend fun emit(value: Any?) {
        val next = (value as Number).toInt()
        // The first emission only records the value; with no previous value there is nothing to
        // compare, so no tick.
        val previous = ref.element
        ref.element = next
        if (previous != null && next != previous) {
            val now = SystemClock.uptimeMillis()
            // Both gates must pass: 400 ms since startTime and 38 ms since the last tick.
            if (now - startTime >= 400L && now - lastTick.element >= 38L) {
                lastTick.element = now
                Haptics.playAmbientView(view)
            }
        }
    }
}
