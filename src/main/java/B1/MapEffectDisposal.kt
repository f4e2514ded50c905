package B1

import androidx.compose.runtime.DisposableEffectResult
import app.ui2.FrameScheduler
import app.ui2.MapSessionState

/**
 * What the effects of the map screen leave for disposal, by [kind]: 14 drops the marker
 * animation of a MapSessionState ([target]); 15 takes a TimerState ([target]) off the frame
 * callbacks, so the frame ticker stops waking it.
 */
class b_2(private val kind: Int, private val target: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            14 -> (target as MapSessionState).markerAnimation = null
            15 -> FrameScheduler.callbacks.removeAll { it === target }
        }
    }
}
