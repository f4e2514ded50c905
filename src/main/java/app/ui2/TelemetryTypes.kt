package app.ui2

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.os.Build
import androidx.annotation.RequiresApi
import org.json.JSONArray
import org.json.JSONObject

/** One queued telemetry event: its time [t] in seconds and its JSON text. */
class TimedJson(val t: Double, val json: String)

/** The analytics switches of the player's settings (`me.settings`). */
class AnalyticsSettings(val analytics: Boolean, val analyticsAllowed: Boolean, val source: String?)

/** The ANR watchdog is AudioTask's default job (a kind outside 0..9). */
typealias WatchdogRunnable = app.audio.AudioTask

/** Writes the queue snapshot to telemetry.json (StorageWriter's default mode). */
typealias QueueWriter = StorageWriter

/** Collects the exit reasons of earlier processes: [Telemetry.collectExitReasons]. */
typealias ExitReasonCollector = Telemetry

object ExitInfoApi {
    @RequiresApi(30)
    fun historicalExitReasons(am: ActivityManager, packageName: String): List<ApplicationExitInfo> =
        am.getHistoricalProcessExitReasons(packageName, 0, 0)
}

/** The process exits since the last daily energy report, for its `exits` list. */
object ExitInfo {
    /** Exits newer than the last call, newest first (at most 20), or null before API 30. */
    fun collectExitReasons(): JSONArray? {
        if (Build.VERSION.SDK_INT < 30) return null
        val am = AppContext.context.getSystemService(ActivityManager::class.java) ?: return null
        val prefs = AppContext.prefs
        val seen = prefs.getLong("energy_exit_seen", 0L)
        val list = runCatching { ExitInfoApi.historicalExitReasons(am, AppContext.context.packageName) }.getOrDefault(emptyList())
        val result = JSONArray()
        var newest = seen
        for (info in list) {
            if (info.timestamp <= seen) continue
            newest = maxOf(newest, info.timestamp)
            if (result.length() < 20) {
                result.put(JSONObject().put("t", info.timestamp / 1000.0).put("reason", info.reason).put("importance", info.importance))
            }
        }
        if (newest != seen) prefs.edit().putLong("energy_exit_seen", newest).apply()
        return result
    }
}

typealias UIOpenTracker = UiOpenTracker
