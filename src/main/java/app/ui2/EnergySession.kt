package app.ui2

/**
 * One foreground session's energy stats. start and updated are wall-clock seconds; app and os are
 * the app and OS versions it ran under.
 */
class EnergySession(val start: Double, val app: String, val os: String) {
    var updated: Double = start
    val screens = LinkedHashMap<String, ScreenEnergy>()
    var batteryStart: Double? = null
    var batteryEnd: Double? = null
    var charging = false
    var maxTemp: Double? = null
    var lowPowerMode = false
    var mapHz = 0
    /** Seconds per GPS mode. */
    val gpsTime = HashMap<String, Double>()
}

/**
 * Per-screen totals: time, CPU time and battery percent used, the highest thermal level with the
 * seconds spent at levels 1 to 3, and the event counters (see EnergyTracker.counters).
 */
class ScreenEnergy {
    var seconds = 0.0
    var cpuSeconds = 0.0
    var batteryUsed = 0.0
    var thermalMax = 0
    val thermalSeconds = DoubleArray(3)
    val counts = LongArray(8)
}

/** A battery reading: level in percent and temperature in °C, each null when unknown. */
data class BatteryState(val level: Double?, val temperature: Double?, val charging: Boolean)
