/*
 * Tracks foreground energy use per screen across a session: sample() adds elapsed wall time,
 * process CPU time, battery drop and event-counter deltas to the current screen's ScreenEnergy,
 * while accumulateThermal and accumulateGps add time spent at each thermal level and GPS mode.
 * Each accumulator subtracts a last-value baseline field from the new reading, clamps at zero,
 * then moves the baseline, so baselines must be set before a session's first call. Sessions
 * round-trip through a compact JSON form (sessionToJson and sessionFromJson) that saveOpenSession
 * keeps in preferences. reportSession turns a finished session into a rounded telemetry report,
 * and the shared lock guards the calls made by noteState and the thermal listener.
 */
package app.ui2

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLongArray
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import org.json.JSONArray
import org.json.JSONObject

/**
 * A singleton, so the session and every baseline below are shared process-wide by whichever caller
 * runs the accumulators.
 */
object EnergyTracker {
    /**
     * Null when no session is running: every accumulator returns early on null, and
     * saveOpenSession points it at a copy while it samples.
     */
    var session: EnergySession? = null
    /**
     * Millisecond baselines; lastCpuTime is in process CPU milliseconds from getElapsedCpuTime,
     * and the others are compared with the now passed to each accumulator.
     */
    var lastSampleTime: Long = 0L
    var lastCpuTime: Long = 0L
    var lastThermalTime: Long = 0L
    /**
     * Thermal level (0 to 3) in effect since lastThermalTime; its elapsed time is credited only
     * when accumulateThermal next runs.
     */
    var lastThermalLevel: Int = 0
    var lastGpsTime: Long = 0L
    /**
     * noteState saves again once now minus this reaches 60000 ms.
     */
    var lastSaveTime: Long = 0L
    var thermalListener: PowerManager.OnThermalStatusChangedListener? = null

    /**
     * Only these names survive sessionFromJson; other screen keys in stored JSON are dropped.
     */
    val SCREENS: List<String> = listOf("map", "ranets", "glyph", "portal", "profile", "other")

    // Event counters, indexed as in the "sub" report: dl, loc, head, sync, map_f, metal_f, audio, haptics
    val counters = AtomicLongArray(8)
    /**
     * Counter values seen at the last sample; sample() adds the difference to the screen and
     * copies the new value here, so the atomic counters themselves are never reset.
     */
    val lastCounters = LongArray(8)
    @JvmField
    val lock = Any()
    var currentScreen: String = "map"
    /**
     * -1.0 means no usable previous reading, so the next sample credits no battery drop.
     */
    var lastBatteryPct: Double = -1.0
    /**
     * Empty means no GPS mode is active; accumulateGps then only moves lastGpsTime.
     */
    var gpsMode: String = ""

    /**
     * Registering a null receiver returns the last sticky battery intent without subscribing; a
     * missing intent or any exception yields all-null and not charging.
     */
    fun readBattery(): BatteryState {
        return runCatching {
            val intent = AppContext.context().registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
            if (intent == null) {
                BatteryState(null, null, false)
            } else {
                val level = intent.getIntExtra("level", -1)
                val scale = intent.getIntExtra("scale", -1)
                val status = intent.getIntExtra("status", -1)
                val temperature = intent.getIntExtra("temperature", Int.MIN_VALUE)
                // Example: level 45 with scale 50 gives 90.0 percent; a missing level or a zero
                // scale gives null.
                val pct = if (level >= 0 && scale > 0) level * 100.0 / scale else null
                // 2 = charging, 5 = full
                val charging = status == 2 || status == 5
                val celsius: Double?
                if (temperature != Int.MIN_VALUE) {
                    // The extra is divided by 10, so 315 becomes 31.5; results outside -40 to 100
                    // are treated as unreadable and become null.
                    val value = temperature / 10.0
                    celsius = if (-40.0 <= value && value <= 100.0) value else null
                } else {
                    celsius = null
                }
                BatteryState(pct, celsius, charging)
            }
        }.getOrElse { BatteryState(null, null, false) }
    }

    /**
     * Deep-copies a session so saveOpenSession can sample into the copy without touching the live
     * one; each ScreenEnergy gets its own arrays, and copying into them requires a fresh
     * ScreenEnergy's arrays to be at least as long as the source's.
     */
    fun copySession(source: EnergySession): EnergySession {
        val copy = EnergySession(source.start, source.app, source.os)
        copy.updated = source.updated
        for ((name, stats) in source.screens) {
            val screens = copy.screens
            val statsCopy = ScreenEnergy()
            statsCopy.seconds = stats.seconds
            statsCopy.cpuSeconds = stats.cpuSeconds
            statsCopy.batteryUsed = stats.batteryUsed
            statsCopy.thermalMax = stats.thermalMax
            stats.thermalSeconds.copyInto(statsCopy.thermalSeconds)
            val counts = stats.counts
            System.arraycopy(counts, 0, statsCopy.counts, 0, counts.size)
            screens[name] = statsCopy
        }
        copy.batteryStart = source.batteryStart
        copy.batteryEnd = source.batteryEnd
        copy.charging = source.charging
        copy.maxTemp = source.maxTemp
        copy.lowPowerMode = source.lowPowerMode
        copy.mapHz = source.mapHz
        copy.gpsTime.putAll(source.gpsTime)
        return copy
    }

    /**
     * Uses an atomic add and needs no lock; sample() later picks up the increase as a delta, and
     * an index outside 0 to 7 throws.
     */
    fun increment(index: Int) {
        counters.addAndGet(index, 1L)
    }

    /**
     * Credits the interval since lastGpsTime to the mode that was active during it, so it must run
     * before gpsMode changes, as noteState does. Example: mode X, lastGpsTime 1000, now 4500 adds
     * 3.5 seconds to X.
     */
    fun accumulateGps(now: Long) {
        val current = session ?: return
        if (gpsMode.length > 0) {
            val gps = current.gpsTime
            val mode = gpsMode
            val previous = gps[mode] ?: 0.0
            gps[mode] = max(0L, now - lastGpsTime) / 1000.0 + previous
        }
        lastGpsTime = now
    }

    /**
     * The elapsed interval belongs to the previous level, not the new one: level 0 time is not
     * stored, levels 1 to 3 go to thermalSeconds slots 0 to 2, and the time lands on
     * currentScreen. Example: previous level 2 from 10000 to 13000 adds 3.0 seconds to slot 1.
     */
    fun accumulateThermal(now: Long, level: Int) {
        val current = session ?: return
        val elapsed = max(0L, now - lastThermalTime) / 1000.0
        val stats = current.screens.getOrPut(currentScreen) { ScreenEnergy() }
        // thermalMax keeps the highest of the stored value, the previous level and the new level.
        stats.thermalMax = max(stats.thermalMax, max(lastThermalLevel, level))
        val previousLevel = lastThermalLevel
        if (previousLevel > 0) {
            stats.thermalSeconds[previousLevel - 1] += elapsed
        }
        lastThermalTime = now
        lastThermalLevel = level
    }

    /**
     * Null if the service is missing or is not a PowerManager.
     */
    fun powerManager(): PowerManager? {
        return AppContext.context().getSystemService("power") as? PowerManager
    }

    /**
     * Rounds half up to one decimal: 12.34 becomes 123.4, then 123, then 12.3; 12.36 becomes 12.4.
     */
    fun round1(value: Double): Double {
        return (value * 10).roundToLong() / 10.0
    }

    /**
     * Reverses sessionToJson; only start is required, since getDouble throws without it, while
     * every other field falls back to a default, with updated falling back to start.
     */
    fun sessionFromJson(obj: JSONObject): EnergySession {
        val start = obj.getDouble("start")
        val app = obj.optString("app", "?")
        val os = obj.optString("os", "")
        val session = EnergySession(start, app, os)
        session.updated = obj.optDouble("upd", start)
        val screensJson = obj.optJSONObject("screens")
        if (screensJson != null) {
            for (name in screensJson.keys()) {
                if (SCREENS.contains(name)) {
                    // Non-object entries are skipped as well as unknown names.
                    val screenJson = screensJson.optJSONObject(name) ?: continue
                    val screens = session.screens
                    val stats = ScreenEnergy()
                    stats.seconds = screenJson.optDouble("s", 0.0)
                    stats.cpuSeconds = screenJson.optDouble("cpu", 0.0)
                    stats.batteryUsed = screenJson.optDouble("battery", 0.0)
                    stats.thermalMax = screenJson.optInt("tmax", 0)
                    val thermal = stats.thermalSeconds
                    thermal[0] = screenJson.optDouble("t0", 0.0)
                    thermal[1] = screenJson.optDouble("t1", 0.0)
                    thermal[2] = screenJson.optDouble("t2", 0.0)
                    val counts = screenJson.optJSONArray("n")
                    if (counts != null) {
                        // At most 8 counts are read; a shorter array leaves the remaining counts
                        // at their defaults.
                        val size = min(8, counts.length())
                        for (i in 0 until size) {
                            stats.counts[i] = counts.optLong(i, 0L)
                        }
                    }
                    screens[name] = stats
                }
            }
        }
        session.charging = obj.optBoolean("charging", false)
        session.lowPowerMode = obj.optBoolean("lpm", false)
        session.mapHz = obj.optInt("hz", 0)
        val gpsJson = obj.optJSONObject("gps")
        if (gpsJson != null) {
            for (mode in gpsJson.keys()) {
                session.gpsTime[mode] = gpsJson.optDouble(mode, 0.0)
            }
        }
        // has() keeps an absent value null instead of turning it into a number.
        if (obj.has("b0")) {
            session.batteryStart = obj.optDouble("b0")
        }
        if (obj.has("b1")) {
            session.batteryEnd = obj.optDouble("b1")
        }
        if (obj.has("temp")) {
            session.maxTemp = obj.optDouble("temp")
        }
        return session
    }

    fun reportSession(session: EnergySession) {
        // Sessions shorter than 10 (updated minus start) are dropped without touching the daily
        // totals.
        val duration = session.updated - session.start
        if (duration < 10.0) {
            return
        }
        val screens = session.screens
        var cpu = 0.0
        for (stats in screens.values) {
            cpu += stats.cpuSeconds
        }
        val prefs = AppContext.prefs()
        // Adds this session's duration and summed CPU seconds to running totals in preferences
        // before the report is built.
        prefs.edit().putFloat("energy_daily_fg", prefs.getFloat("energy_daily_fg", 0.0f) + duration.toFloat())
            .putFloat("energy_daily_cpu", prefs.getFloat("energy_daily_cpu", 0.0f) + cpu.toFloat()).apply()
        val screensJson = JSONObject()
        for ((name, stats) in screens) {
            // Screens under half a second are left out; the negated comparison also keeps a NaN
            // value.
            if (!(stats.seconds < 0.5)) {
                val screenJson = JSONObject().put("s", round1(stats.seconds)).put("cpu_s", round1(stats.cpuSeconds))
                    .put("thermal_max", listOf("nominal", "fair", "serious", "critical")[stats.thermalMax.coerceIn(0, 3)])
                val thermalJson = JSONObject()
                // Slots 0 to 2 map to fair, serious and critical, matching accumulateThermal's
                // level minus one.
                listOf("fair", "serious", "critical").forEachIndexed { i, label ->
                    val seconds = stats.thermalSeconds[i]
                    if (seconds >= 0.5) {
                        thermalJson.put(label, round1(seconds))
                    }
                }
                if (thermalJson.length() > 0) {
                    screenJson.put("thermal_s", thermalJson)
                }
                val battery = stats.batteryUsed
                if (battery > 0.0) {
                    // Battery use is capped at 100 before rounding.
                    screenJson.put("battery_pct", round1(min(100.0, battery)))
                }
                val counts = stats.counts
                // Counts 6 and 7 are scaled with integer division: 9375 audio blocks give
                // 9375*512/48000 = 100 audio_s, and 2500 haptic units give 2 hap_s.
                screenJson.put(
                    "sub",
                    JSONObject().put("dl", counts[0]).put("loc", counts[1]).put("head", counts[2]).put("sync", counts[3])
                        .put("map_f", counts[4]).put("metal_f", counts[5]).put("audio_s", counts[6] * 512 / 48000L)
                        .put("hap_s", counts[7] / 1000L)
                )
                screensJson.put(name, screenJson)
            }
        }
        val batteryJson = JSONObject().put("charging", session.charging)
        val batteryStart = session.batteryStart
        if (batteryStart != null) {
            batteryJson.put("start_pct", round1(batteryStart))
        }
        val batteryEnd = session.batteryEnd
        if (batteryEnd != null) {
            batteryJson.put("end_pct", round1(batteryEnd))
        }
        val maxTemp = session.maxTemp
        if (maxTemp != null) {
            batteryJson.put("temp_c_max", round1(maxTemp))
        }
        val model = Build.MODEL
        // Strings are cut to 24, 32 and 60 characters and map_hz is clamped to 0 to 240 before
        // sending.
        val report = JSONObject().put("app_version", session.app.take(24)).put("os", session.os.take(32))
            .put("device_model", (model ?: "").take(60)).put("dur_s", round1(duration))
            .put("screens", screensJson).put("battery", batteryJson).put("lpm", session.lowPowerMode)
            .put("map_hz", session.mapHz.coerceIn(0, 240))
        // Only the GPS mode that ran longest is reported
        val gps = session.gpsTime.entries.maxByOrNull { it.value }?.takeIf { it.value >= 0.5 }
        if (gps != null) {
            report.put("gps", JSONObject().put("mode", gps.key).put("s", round1(gps.value)))
        }
        // Stamped with the session's updated time instead of the current time.
        Analytics.track("energy_session", report, session.updated)
    }

    /**
     * Stores raw, unrounded values under the short keys that sessionFromJson reads back; unlike
     * reportSession it keeps every screen, including those with no time.
     */
    fun sessionToJson(session: EnergySession): JSONObject {
        val screensJson = JSONObject()
        for ((name, stats) in session.screens) {
            val thermal = stats.thermalSeconds
            val screenJson = JSONObject().put("s", stats.seconds).put("cpu", stats.cpuSeconds)
                .put("battery", stats.batteryUsed).put("tmax", stats.thermalMax)
                .put("t0", thermal[0]).put("t1", thermal[1]).put("t2", thermal[2])
            // Every count in the array is stored, while sessionFromJson reads back at most 8.
            screensJson.put(name, screenJson.put("n", JSONArray(stats.counts.toList())))
        }
        val json = JSONObject().put("start", session.start).put("upd", session.updated).put("app", session.app)
            .put("os", session.os).put("screens", screensJson).put("charging", session.charging)
            .put("lpm", session.lowPowerMode).put("hz", session.mapHz)
            .put("gps", JSONObject(session.gpsTime.mapValues { it.value }))
        val batteryStart = session.batteryStart
        if (batteryStart != null) {
            json.put("b0", batteryStart)
        }
        val batteryEnd = session.batteryEnd
        if (batteryEnd != null) {
            json.put("b1", batteryEnd)
        }
        val maxTemp = session.maxTemp
        if (maxTemp != null) {
            json.put("temp", maxTemp)
        }
        return json
    }

    /** Adds the time since the last update to the current thermal level's total (accumulateThermal). */
    @JvmStatic
    fun accumulateScreenTime(now: Long, level: Int) = accumulateThermal(now, level)

    // Maps PowerManager thermal status to 0 = nominal, 1 = fair, 2 = serious, 3 = critical
    @JvmStatic
    fun thermalLevel(status: Int?): Int {
        var level = 0
        // Below API 29 the level stays 0; a null status falls back to the PowerManager's current
        // status, and if that is unavailable too, 0 is returned.
        if (Build.VERSION.SDK_INT >= 29) {
            val value = status
                ?: runCatching { powerManager()?.currentThermalStatus }.getOrNull()
                ?: return level
            // Trace: 1 or 2 give 1, 3 gives 2, and any other non-zero status gives 3.
            if (value != 0) {
                level = 1
                if (value != 1 && value != 2) {
                    level = 3
                    if (value == 3) {
                        level = 2
                    }
                }
            }
        }
        return level
    }

    /**
     * Under lock, it closes the GPS interval for the old mode before switching, keeps the highest
     * map rate, latches low-power mode once seen, and saves a snapshot when 60000 ms of
     * elapsedRealtime have passed since the last save.
     */
    fun noteState(mapHz: Int, mode: String, lowPowerMode: Boolean) {
        synchronized(lock) {
            val current = session ?: return
            val now = SystemClock.elapsedRealtime()
            if (mode != gpsMode) {
                accumulateGps(now)
                gpsMode = mode
            }
            if (mapHz > current.mapHz) {
                current.mapHz = mapHz
            }
            if (lowPowerMode) {
                current.lowPowerMode = true
            }
            if (now - lastSaveTime >= 60000L) {
                saveOpenSession(now)
            }
        }
    }

    fun sample(now: Long) {
        val current = session ?: return
        // The thermal level is refreshed first so thermal time is also cut at now.
        accumulateThermal(now, thermalLevel(null))
        val cpuTime = android.os.Process.getElapsedCpuTime()
        val battery = readBattery()
        val stats = current.screens.getOrPut(currentScreen) { ScreenEnergy() }
        stats.seconds += max(0L, now - lastSampleTime) / 1000.0
        stats.cpuSeconds += max(0L, cpuTime - lastCpuTime) / 1000.0
        // Adds each counter's increase since the previous sample to this screen, then stores the
        // value read as the new baseline.
        for (i in 0 until 8) {
            val count = counters.get(i)
            stats.counts[i] += max(0L, count - lastCounters[i])
            lastCounters[i] = count
        }
        val previousPct = lastBatteryPct
        val charging = battery.charging
        val level = battery.level
        // A drop is counted only when a previous reading exists and the current one has a level
        // and is not charging; a rise counts as zero. Example: 80.0 then 79.5 adds 0.5.
        if (previousPct >= 0.0 && level != null && !charging) {
            stats.batteryUsed += max(0.0, previousPct - level)
        }
        val temperature = battery.temperature
        if (temperature != null) {
            // The first reading seeds maxTemp.
            current.maxTemp = max(current.maxTemp ?: temperature, temperature)
        }
        if (charging) {
            current.charging = true
        }
        lastSampleTime = now
        lastCpuTime = cpuTime
        // A missing level resets the baseline to -1, so the next sample skips the battery delta.
        lastBatteryPct = level ?: -1.0
    }

    /**
     * On API 29 and later with a PowerManager, any registered listener is removed before a new one
     * is optionally added, so repeated enabling does not stack listeners; exceptions are swallowed
     * by runCatching.
     */
    fun setThermalListening(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= 29) {
            val manager = powerManager()
            if (manager != null) {
                runCatching {
                    val previous = thermalListener
                    if (previous != null) {
                        manager.removeThermalStatusListener(previous)
                        thermalListener = null
                    }
                    if (enabled) {
                        val listener = PowerManager.OnThermalStatusChangedListener { status ->
                            synchronized(lock) {
                                // Callbacks take the lock, then credit the time so far to the
                                // previous level before recording the new one.
                                accumulateThermal(SystemClock.elapsedRealtime(), thermalLevel(status))
                            }
                        }
                        manager.addThermalStatusListener(listener)
                        thermalListener = listener
                    }
                }
            }
        }
    }

    // Persists a snapshot of the running session without disturbing the live sampling state
    fun saveOpenSession(now: Long) {
        // lastSaveTime moves even when there is no session.
        lastSaveTime = now
        val current = session ?: return
        // The session is swapped to a copy, and sample and accumulateGps run against it so the
        // copy includes time up to now; then session and every baseline those calls moved are
        // restored, so the live session receives the same interval on its next sample. If any step
        // throws, nothing is written.
        val json = runCatching {
            val savedSampleTime = lastSampleTime
            val savedCpuTime = lastCpuTime
            val savedBatteryPct = lastBatteryPct
            val savedCounters = lastCounters.copyOf()
            val savedThermalTime = lastThermalTime
            val savedThermalLevel = lastThermalLevel
            val savedGpsTime = lastGpsTime
            val copy = copySession(current)
            session = copy
            sample(now)
            accumulateGps(now)
            // updated uses wall-clock seconds, unlike the millisecond baselines.
            copy.updated = System.currentTimeMillis() / 1000.0
            copy.batteryEnd = readBattery().level
            session = current
            lastSampleTime = savedSampleTime
            lastCpuTime = savedCpuTime
            lastBatteryPct = savedBatteryPct
            System.arraycopy(savedCounters, 0, lastCounters, 0, savedCounters.size)
            lastThermalTime = savedThermalTime
            lastThermalLevel = savedThermalLevel
            lastGpsTime = savedGpsTime
            sessionToJson(copy)
        }.getOrNull()
        if (json != null) {
            // Kept under a single key, so each save replaces the previous snapshot.
            AppContext.prefs().edit().putString("energy_session_open", json.toString()).apply()
        }
    }
    // The names LifecycleHandler uses for the session and its baselines.
    var currentSession: EnergySession?
        get() = session
        set(value) { session = value }
    val SCREEN_NAMES: List<String> get() = SCREENS
    val eventCounts: AtomicLongArray get() = counters
    val lastEventCounts: LongArray get() = lastCounters
    /**
     * Each of these properties reads and writes the backing field named in its getter, so a write
     * moves that field's accumulator baseline.
     */
    var lastTimeMs: Long
        get() = lastThermalTime
        set(value) { lastThermalTime = value }
    var lastScreenTime: Long
        get() = lastGpsTime
        set(value) { lastGpsTime = value }
    var lastFlushTime: Long
        get() = lastSaveTime
        set(value) { lastSaveTime = value }
    /**
     * Reads and writes the thermal level that accumulateThermal credits next.
     */
    var startSnapshot: Int
        get() = lastThermalLevel
        set(value) { lastThermalLevel = value }
    var currentApp: String
        get() = gpsMode
        set(value) { gpsMode = value }

    /**
     * Plain forwards with no extra behavior.
     */
    fun readBatteryState(): BatteryState = readBattery()
    fun getPowerManager(): PowerManager? = powerManager()
    fun roundToTenth(value: Double): Double = round1(value)
    fun parseSession(obj: JSONObject): EnergySession = sessionFromJson(obj)
    fun takeSnapshot(status: Int?): Int = thermalLevel(status)
    fun sampleEnergy(now: Long) = sample(now)
    fun accumulateAppTime(now: Long) = accumulateGps(now)

    /** Counts one event of the counter at index (6: a 512-frame audio block). */
    @JvmStatic
    fun countEvent(index: Int) = increment(index)

    private fun AppContext.context(): Context = context

    private fun AppContext.prefs(): SharedPreferences = prefs
    /** Energy reports go to telemetry as energy events. */
    private object Analytics {
        fun track(kind: String, data: JSONObject, t: Double) = Telemetry.recordEnergyEvent(kind, data, t)
    }
}
