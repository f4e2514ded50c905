/*
 * Builds a periodic snapshot of app and device health and publishes it as a Snap in statsState for
 * Compose to observe. Each collectSample call reads and clears the frame counters that other code
 * adds to under lock. It derives CPU load and battery drain from values kept from earlier calls,
 * so the first call leaves those fields null. PSS and battery temperature and charging state are
 * refreshed at most every 5 seconds. Battery level and current, thermal status, system RAM and
 * PerfStats frame drops are read on every call.
 */
package app.ui2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import app.compat.ThermalApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object DeviceStats {
  val sampleScope by lazy { CoroutineScope(Dispatchers.Default) }
  val statsState  = mutableStateOf<Snap?>(null)

  /**
   * Guards the five counters below, so code adding to them must hold this lock too.
   */
  val lock = Any()
  /**
   * Counts since the last sample; collectSample zeroes all five on each call.
   */
  var frameCount     = 0
  var droppedFrames  = 0
  var renderTimeNs   = 0L
  var idleTimeNs     = 0L
  var errorCount     = 0

  /**
   * -1 means no earlier sample, so the first call gets a null CPU percent.
   */
  var   lastCpuTime     = -1L
  var   lastSampleRealtime = 0L
  /**
   * 0 means PSS has never been read, which forces a refresh on the first call.
   */
  var   lastPssTime     = 0L
  var pssMegabytes: Double? = null
  // (не используется, температура °C, заряжается)
  var batteryState: Triple<Any?, Double?, Boolean?> = Triple(null, null, null)
  /**
   * Battery percent and elapsedRealtime at the start of the current discharge window; null while
   * charging.
   */
  var drainSample: Pair<Int, Long>? = null

  fun collectSample(context: Context) {
    val now = SystemClock.elapsedRealtime()
    // Reading and clearing in one locked block means no count added between the read and the reset
    // is lost.
    val (fc, dc, rt, it, ec) = synchronized(lock) {
      val snap = listOf(
        frameCount.toLong(), droppedFrames.toLong(), renderTimeNs, idleTimeNs, errorCount.toLong()
      )
      frameCount=0; droppedFrames=0; renderTimeNs=0L; idleTimeNs=0L; errorCount=0
      snap
    }

    val totalCpuMs = Process.getElapsedCpuTime()
    // The CPU milliseconds used since the last call, divided by the wall milliseconds elapsed: 300
    // ms of CPU over 1000 ms gives 30.0. The now > last check avoids dividing by zero.
    val cpuPct = if (lastCpuTime >= 0L && now > lastSampleRealtime)
      100.0 * (totalCpuMs - lastCpuTime) / (now - lastSampleRealtime) else null
    lastCpuTime = totalCpuMs; lastSampleRealtime = now

    // PSS и данные батареи обновляются не чаще раза в 5 секунд.
    if (now - lastPssTime >= 5000L || lastPssTime == 0L) {
      lastPssTime    = now
      // Debug.getPss reports KB, so dividing by 1024 gives MB; any failure stores null.
      pssMegabytes   = runCatching { Debug.getPss() / 1024.0 }.getOrNull()
      batteryState   = runCatching {
        // Passing a null receiver returns the sticky battery intent without registering anything.
        val bat = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // The temperature is in tenths of a degree, so 312 becomes 31.2; Int.MIN_VALUE marks it as
        // missing.
        val tRaw = bat?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
            ?.takeIf { it != Int.MIN_VALUE }
        val tVal = tRaw?.let { it / 10.0 }
        // Counts FULL as charging; a missing status (-1) gives false, and a missing intent gives
        // null.
        val charging = bat?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            ?.let { it == BatteryManager.BATTERY_STATUS_CHARGING
                  || it == BatteryManager.BATTERY_STATUS_FULL }
        Triple(null, tVal, charging)
      }.getOrElse { Triple(null, null, null) }
    }

    // Уровень заряда (%) и ток (мА; значения в мкА переводятся в мА).
    val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    // Discards values outside 0..100, such as error codes from unsupported devices.
    val batLevelPct: Int? = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        ?.takeIf { it in 0..100 }
    // Zero and MIN_VALUE count as unknown. Magnitudes of 10000 or more are treated as µA: -450000
    // becomes -450, while 850 stays as is.
    val batCurrentMa: Int? = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        ?.takeIf { it != Int.MIN_VALUE && it != 0 }
        ?.let { raw -> if (kotlin.math.abs(raw) >= 10_000) raw / 1000 else raw }

    // Температурный статус (Android 10+) и признак перегрева (SEVERE и выше).
    val pmThermal = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
    val thermalStatus: Int? = if (Build.VERSION.SDK_INT >= 29 && pmThermal != null) {
      pmThermal.currentThermalStatus
    } else null
    val thermalLabel: String? = thermalStatus?.let {
      when (it) {
        PowerManager.THERMAL_STATUS_NONE       -> LocalizedText.localize("норма", "normal")
        PowerManager.THERMAL_STATUS_LIGHT      -> LocalizedText.localize("тёпл.", "warm")
        PowerManager.THERMAL_STATUS_MODERATE   -> LocalizedText.localize("горяч.", "hot")
        PowerManager.THERMAL_STATUS_SEVERE     -> LocalizedText.localize("сильно", "severe")
        PowerManager.THERMAL_STATUS_CRITICAL   -> LocalizedText.localize("критич.", "critical")
        PowerManager.THERMAL_STATUS_EMERGENCY  -> LocalizedText.localize("авар.", "emergency")
        PowerManager.THERMAL_STATUS_SHUTDOWN   -> LocalizedText.localize("отключ.", "shutdown")
        else                                   -> LocalizedText.localize("выкл.", "off")
      }
    }
    val thermalHot = thermalStatus != null && thermalStatus >= PowerManager.THERMAL_STATUS_SEVERE

    // Доступная ОЗУ всей системы (ActivityManager), МБ.
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val availMemMb = am?.let {
      val mi = ActivityManager.MemoryInfo(); it.getMemoryInfo(mi); mi.availMem / 1048576.0
    }

    // Скорость разряда (%/ч) от запомненной точки; на зарядке точка сбрасывается.
    val isCharging = batteryState.third == true
    // While charging the anchor is cleared. The first non-charging reading sets it, and later
    // readings keep it. The charging flag can be up to 5 s old.
    if (batLevelPct != null && (isCharging || drainSample == null))
      drainSample = if (isCharging) null else (batLevelPct to now)
    val drainPctPerHour = drainSample?.let { (startPct, startMs) ->
      val hours = (now - startMs) / 3_600_000.0
      // Needs at least one minute. From 80% down to 75% after 30 minutes: 5 / 0.5 = 10.0 %/h.
      if (hours >= 1.0 / 60 && batLevelPct != null) (startPct - batLevelPct) / hours else null
    }

    // Потерянные кадры и их доля, если данные PerfStats не старше секунды.
    val (dropped5s, dropPct5s) = synchronized(PerfStats.lock) {
      // Compares whole seconds, so data counts as fresh for up to about two real seconds.
      val fresh = System.currentTimeMillis() / 1000 - PerfStats.lastSampleSeconds <= 1
      if (fresh) PerfStats.cachedCount to PerfStats.cachedValue else 0 to 0.0
    }

    val thermalHeadroom: Double? = if (Build.VERSION.SDK_INT >= 30 && pmThermal != null) {
      val hr = ThermalApi.headroom(pmThermal)
      // A NaN or infinite headroom is reported as null.
      if (hr.isFinite()) hr else null
    } else null

    val rt2 = Runtime.getRuntime()
    // avgRenderMs is the total render ns over frames in ms: 48,000,000 ns over 3 frames gives
    // 16.0. heapMb is the used Java heap.
    statsState.value = Snap(
      frames      = fc.toInt(),
      janky       = dc.toInt(),
      avgRenderMs = if (fc > 0) rt / fc / 1_000_000.0 else 0.0,
      avgWaitMs   = if (ec > 0) it.toDouble() / ec / 1_000_000 else null,
      cpuPercent  = cpuPct,
      heapMb      = (rt2.totalMemory() - rt2.freeMemory()) / 1048576.0,
      nativeMb    = Debug.getNativeHeapAllocatedSize() / 1048576.0,
      pssMb       = pssMegabytes,
      batLevelPct = batLevelPct,
      batMa       = batCurrentMa,
      batTemp     = batteryState.second,
      batCharging = batteryState.third,
      thermal     = thermalLabel,
      thermalHeadroom = thermalHeadroom,
      fps         = PerfStats.fps,
      dropped5s   = dropped5s,
      dropPct5s   = dropPct5s,
      availMemMb  = availMemMb,
      drainPctH   = drainPctPerHour,
      tempHot     = thermalHot,
      powerSave   = pmThermal?.isPowerSaveMode == true,
    )
  }
}
