/*
 * Adds each frame's timings to the shared DeviceStats counters while holding DeviceStats.lock, so
 * these updates do not interleave with other code that holds the same lock.
 */
package app.ui2

import android.view.FrameMetrics
import android.view.Window

class FrameMetricsListener(val frameDurationNs: Long) : Window.OnFrameMetricsAvailableListener {
    override fun onFrameMetricsAvailable(w: Window, metrics: FrameMetrics, dropCount: Int) {
        val renderTime = metrics.getMetric(FrameMetrics.TOTAL_DURATION)
        val idleTime = metrics.getMetric(FrameMetrics.GPU_DURATION)
        synchronized(DeviceStats.lock) {
            DeviceStats.frameCount = DeviceStats.frameCount + 1
            DeviceStats.renderTimeNs += renderTime
            // a frame counts as dropped when it takes more than 1.5 target frame durations
            if (renderTime > frameDurationNs * 3 / 2) {
                DeviceStats.droppedFrames = DeviceStats.droppedFrames + 1
            }
            if (idleTime >= 0) {
                DeviceStats.idleTimeNs += idleTime
                DeviceStats.errorCount = DeviceStats.errorCount + 1
            }
        }
    }
}
