package app.ui2

import android.os.SystemClock
import android.view.Choreographer

/** One running frame-timing sample of the screen context [key]. */
class PerfSample(val key: String, val startMs: Long, val cpuStart: Double?, val thermal: Int) {
    /** Frame intervals in seconds from the Choreographer. */
    val frames = ArrayList<Double>()
    /** Frame intervals in seconds of the map renderer (PerfStats.frameListener). */
    val mapFrames = ArrayList<Double>()
    var lastFrameNanos = 0L
    var lastChoreographerNanos = 0L

    val tag: String get() = key
    val intervals: ArrayList<Double> get() = mapFrames
}

/** The per-context totals of the recorded samples of one hour. */
class ContextStats {
    var count = 0
    var fpsSum = 0.0
    var low1Sum = 0.0
    var jankSum = 0.0
    var cpuSum = 0.0
    var cpuSamples = 0
    var memSum = 0.0
    var memSamples = 0
    var memPeak = 0.0
    var thermal = 0
    var batteryChange: Double? = null
}

/** The 5-second telemetry tick loop (DelayedResetRunnable kind 1). */
typealias PerfTask = DelayedResetRunnable

typealias TelemetryEvent = TimedJson

/** The battery level in percent. */
val BatteryState.pct: Double? get() = level

/**
 * Times the frames of the current sample; after [SAMPLE_MS] the sample is recorded and cleared.
 */
class PerfFrameCallback : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        val s = PerfTelemetry.currentSample ?: return
        val last = s.lastChoreographerNanos
        if (last > 0L) {
            // Pauses of 0.25 s or more are not frames.
            val seconds = (frameTimeNanos - last) / 1E09
            if (seconds < 0.25) s.frames.add(seconds)
        }
        s.lastChoreographerNanos = frameTimeNanos
        if (SystemClock.elapsedRealtime() - s.startMs >= SAMPLE_MS) {
            runCatching { PerfTelemetry.recordSample(s) }
            PerfTelemetry.currentSample = null
        } else {
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    companion object {
        const val SAMPLE_MS = 10_000L
    }
}

/** Frame counters shared by the frame ticker, the map renderer and the perf sampler. */
object FrameStats {
    /** The running perf sample; the map renderer's frames go to its [PerfSample.intervals]. */
    @JvmStatic
    val current: PerfSample? get() = PerfTelemetry.currentSample

    /** The slowest map frame and its native part, in ms. */
    @Volatile
    var maxFrameMs = 0.0
    @Volatile
    var maxNativeMs = 0.0

    @JvmStatic
    fun countEvent(index: Int) = EnergyTracker.countEvent(index)
}
