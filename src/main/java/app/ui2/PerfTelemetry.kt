/*
 * Samples frame pacing, CPU, memory, thermal and battery data per screen context and sends hourly
 * aggregates as one telemetry event. tick opens a PerfSample, keyed by buildKey, when perf
 * telemetry, telemetry and consent are all on and no sample is open, then posts the frame
 * callback. recordSample folds a finished sample into statsByContext and starts the hour clock in
 * lastFlushHour. Once that hour has passed, tick calls flushStats, which empties the aggregates
 * and builds, size-limits and enqueues the event.
 */
package app.ui2

import android.content.Context
import android.content.SharedPreferences
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import android.view.Choreographer
import android.view.Display
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

object PerfTelemetry {
    @JvmField
    var enabled = false
    /** Screen whose frames are measured; nothing is sampled while it is null. */
    var screenState: GameViewModel? = null
    var currentSample: PerfSample? = null
    /**
     * Elapsed-realtime millisecond at which tick may open the next sample. Within this object it
     * moves only while perf telemetry is off (to one minute ahead) or when a sample opens.
     */
    var nextSampleAt = Long.MAX_VALUE
    val statsByContext = HashMap<String, ContextStats>()
    /**
     * Epoch seconds floored to the hour of the first sample recorded since the last flush, or null
     * when there is none. A first sample at second 7300 stores 7200, so tick flushes from second
     * 10800 on.
     */
    var lastFlushHour: Long? = null
    val task = PerfTask(1)

    val frameCallback = PerfFrameCallback()
    /** The Choreographer callback that times the frames of a sample. */
    val choreographerCallback: PerfFrameCallback get() = frameCallback
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun tick() {
        if (!AppContext.initialized) return
        val on = Telemetry.perfOn && Telemetry.enabled && Telemetry.consent
        val now = SystemClock.elapsedRealtime()
        if (!on) {
            // Keeps the schedule a minute ahead while telemetry is off, so turning it back on
            // opens no sample for up to a minute.
            nextSampleAt = now + 60_000L
            return
        }
        // Hourly flush of the per-context aggregates.
        lastFlushHour?.let { h ->
            if (System.currentTimeMillis() / 1000 - h >= 3600) flushStats()
        }
        if (currentSample != null || now < nextSampleAt) return
        val ctx = buildKey() ?: return
        // With perfEveryMin at 15, the next sample is due 900,000 ms later.
        nextSampleAt = now + Telemetry.perfEveryMin * 60_000L
        currentSample = PerfSample(ctx, SystemClock.elapsedRealtime(), readCpuTime(),
            EnergyTracker.thermalLevel(null))
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun recordSample(s: PerfSample): Boolean {
        // A sample whose context key changed while it ran is discarded, for example after a
        // network switch or a 2D/3D toggle.
        if (!AppContext.initialized || buildKey() != s.key) return false
        val dur = (SystemClock.elapsedRealtime() - s.startMs) / 1000.0
        // Map screens are measured on their own frame list.
        val isMap = s.key.startsWith("map:")
        val frames = if (isMap) s.mapFrames else s.frames
        val minSec = if (isMap) 2 else 5
        val minN = if (isMap) 20 else 10
        val secs = frames.sum()
        // A sample that is too short or sparse adds nothing. A map sample needs 5 s of wall time,
        // 20 intervals and 2 s of frame time; any other sample needs 5 s, 10 intervals and 5 s.
        if (dur < 5 || frames.size < minN || secs < minSec) return false
        val sorted = frames.sorted()
        fun pct(q: Double): Double {
            // Nearest-rank index: 150 intervals at q = 0.99 give index 148.
            val i = minOf(sorted.size - 1, (sorted.size * q).toInt())
            return sorted[i]
        }
        // Clamp to physically possible values.
        val fps = minOf(sorted.size / maxOf(0.001, secs), 240.0)
        val p99 = pct(0.99)
        // The 1% low is the rate of the 99th-percentile interval, so an interval of 0.05 s gives
        // 20.
        val low1 = if (p99 > 0) minOf(1 / p99, 240.0) else 0.0
        // "Jank": frame intervals clearly above 2×deadline (a missed frame),
        // normalized to per minute.
        val deadline = 1.0 / refreshRate()
        // At 60 Hz an interval counts as missed above 2 × 1/60 × 1.05 = 0.035 s. Three missed
        // frames in 10 s of frames give 18 per minute.
        val missed = frames.count { it > 2 * deadline * 1.05 }
        val jankPerMin = missed / maxOf(secs, 1.0) * 60
        val stats = statsByContext.getOrPut(s.key) { ContextStats() }
        stats.count++
        stats.fpsSum += fps
        stats.low1Sum += low1
        stats.jankSum += minOf(jankPerMin, 10_000.0)
        val cpuEnd = readCpuTime()
        val cpuStart = s.cpuStart
        if (cpuStart != null && cpuEnd != null && cpuEnd >= cpuStart) {
            // CPU is given as a percent of one core: 1.5 s of CPU over 10 s is 15. It is skipped
            // when either reading is null or the count went backwards.
            stats.cpuSum += minOf((cpuEnd - cpuStart) / dur * 100, 1000.0)
            stats.cpuSamples++
        }
        // Memory: VmRSS and VmHWM from /proc/self/status, kB → MiB.
        // Without a VmRSS value the sample adds no memory data.
        runCatching {
            var rssMb = 0.0; var peakMb = 0.0
            File("/proc/self/status").forEachLine { line ->
                when {
                    // Keeps only the digits, so "VmRSS:  123456 kB" gives 123456 kB, about 120.6
                    // MiB.
                    line.startsWith("VmRSS:") -> rssMb = (line.filter { it.isDigit() }.toDoubleOrNull() ?: 0.0) / 1024
                    line.startsWith("VmHWM:") -> peakMb = (line.filter { it.isDigit() }.toDoubleOrNull() ?: 0.0) / 1024
                }
            }
            if (rssMb > 0) rssMb to peakMb else null
        }.getOrNull()?.let { (rssMb, peakMb) ->
            stats.memSum += rssMb
            stats.memSamples++
            stats.memPeak = maxOf(stats.memPeak, maxOf(peakMb, rssMb))
        }
        // Thermal: worst level seen.
        stats.thermal = maxOf(stats.thermal, maxOf(s.thermal, EnergyTracker.thermalLevel(null)))
        // Overwritten with the latest battery percentage, not summed.
        stats.batteryChange = EnergyTracker.readBatteryState().pct
        if (lastFlushHour == null)
            lastFlushHour = (System.currentTimeMillis() / 1000) / 3600 * 3600
        return true
    }

    fun buildKey(): String? {
        val state = screenState ?: return null
        val src = state.screenName()
        // Keys look like "map:3d:wifi". Screens other than map get "-", and any network type other
        // than cell or none counts as wifi.
        val mode = if (src == "map") if (state.is3d()) "3d" else "2d" else "-"
        val net = when (Telemetry.networkType()) { "cell" -> "cell"; "none" -> "none"; else -> "wifi" }
        return "$src:$mode:$net"
    }

    /** CPU time of own process, seconds (user+sys). */
    fun readCpuTime(): Double? = runCatching {
        val s = File("/proc/self/stat").readText()
        // Splitting after the last ')' skips the process name, which may contain spaces. f[11] and
        // f[12] are then utime and stime in clock ticks, divided by ticks per second (100 if
        // sysconf fails). If parsing fails, elapsed CPU milliseconds are used instead, and the
        // result is null if both fail.
        val f = s.substring(s.lastIndexOf(')') + 2).split(' ')
        val hz = Os.sysconf(OsConstants._SC_CLK_TCK).takeIf { it > 0 } ?: 100L
        (f[11].toLong() + f[12].toLong()).toDouble() / hz
    }.getOrElse { runCatching { android.os.Process.getElapsedCpuTime() / 1000.0 }.getOrNull() }

    fun flushStats() {
        val ctxHour = lastFlushHour
        val snapshot = HashMap(statsByContext)
        // The aggregates and the hour clock are reset before the early returns, so they are
        // dropped even when nothing is sent.
        statsByContext.clear(); lastFlushHour = null
        if (snapshot.isEmpty() || ctxHour == null) return
        // Group by context with aggregates; number of contexts capped.
        val blobs = snapshot.entries.sortedByDescending { it.value.count }.take(24).map { (ctx, st) ->
            val o = JSONObject().put("ctx", ctx)
                .put("n", minOf(st.count, 1000))
                .put("fps", round1(st.fpsSum / st.count))
                .put("low1", round1(st.low1Sum / st.count))
                .put("jank_pm", round1(st.jankSum / st.count))
                .put("therm", listOf("nominal", "fair", "serious", "critical")[st.thermal.coerceIn(0, 3)])
                .put("chg", st.batteryChange)
            if (st.cpuSamples > 0) o.put("cpu", round1(st.cpuSum / st.cpuSamples))
            if (st.memSamples > 0) {
                o.put("mem_mb", (st.memSum / st.memSamples).roundToInt())
                o.put("mem_peak", st.memPeak.roundToInt())
            }
            o
        }
        // Drop contexts from the tail until the payload fits in 1850 bytes.
        var rest = blobs
        var blob: JSONObject? = null
        // Contexts are sorted by sample count, so the least sampled are dropped first. If even one
        // context exceeds 1850 bytes, blob stays null and nothing is sent.
        while (rest.isNotEmpty()) {
            val candidate = JSONObject()
                .put("app", "0.8.2239")
                .put("build", "2246")
                .put("os", Build.VERSION.RELEASE ?: "")
                .put("model", Build.MODEL ?: "")
                .put("hz", refreshRate())
                .put("hour", ctxHour)
                .put("b", JSONArray(rest))
            if (candidate.toString().toByteArray().size <= 1850) {
                blob = candidate
                break
            }
            rest = rest.dropLast(1)
        }
        blob ?: return
        val t = System.currentTimeMillis() / 1000.0
        if (Telemetry.enabled && Telemetry.perfOn) {
            val event = JSONObject().put("k", "perf").put("t", t).put("app", "0.8.2239")
            // The blob's keys are merged into a flat event beside k, t and app, and an event over
            // 2048 bytes is dropped.
            for (key in blob.keys()) {
                event.put(key, blob.get(key))
            }
            val body = event.toString()
            if (body.toByteArray().size > 2048) return
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val day = format.format(Date())
            // Daily cap on perf events, counted per UTC day.
            synchronized(Telemetry.lock) {
                val prefs: SharedPreferences = AppContext.prefs
                // The counter restarts at 0 when the stored UTC day differs from today. At the
                // limit the event is dropped; the check and the increment share Telemetry.lock.
                val sentToday = if (prefs.getString("tele.perf_day", null) == day) prefs.getInt("tele.perf_n", 0) else 0
                if (sentToday >= Telemetry.perfDailyLimit) return
                prefs.edit().putString("tele.perf_day", day).putInt("tele.perf_n", sentToday + 1).apply()
            }
            Telemetry.enqueue(TelemetryEvent(t, body), true)
        }
    }

    fun round1(v: Double) = (v * 10).roundToInt() / 10.0

    fun refreshRate(): Int = runCatching {
        val dm = AppContext.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // A 59.94 Hz display reports 60. Failures also give 60, and results are held to 30–240.
        dm.getDisplay(Display.DEFAULT_DISPLAY).refreshRate.roundToInt()
    }.getOrDefault(60).coerceIn(30, 240)
}
