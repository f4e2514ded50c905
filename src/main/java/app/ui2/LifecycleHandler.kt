/*
 * Starts and stops app-wide services as the main activity enters and leaves the foreground.
 * onStart keeps the screen on, marks the app foreground, matches the app language to the system
 * per-app language, and opens an energy session. It also sends the once-per-UTC-day energy totals
 * and starts performance sampling. onStop reverses this: it hands in-memory uploads to
 * WorkManager, schedules draft and photo sending, closes and reports the energy session, and stops
 * sampling. onResume reloads state and may resume the location flow. EnergyTracker fields are read
 * and written by both onStart and onStop under EnergyTracker.lock.
 */
package app.ui2

import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.Choreographer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.json.JSONObject
import ru.lanbeto.app.BgUploadWorker
import ru.lanbeto.app.MainActivity
import kotlin.ranges.coerceIn
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class LifecycleHandler(val activity: MainActivity) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        val viewModel = activity.viewModel
        // The notification settings, the pending work and the phone's own notices read (LoadCurrentCoroutine).
        viewModel.viewModelScope.launch(block = javaSuspendBlock(LoadCurrentCoroutine(viewModel, null)))
        // Resumes only when a resume is pending, location tracking is not already active, and at
        // least one of fine or coarse location permission is granted.
        if (viewModel.resumePending && !viewModel.locationState.active) {
            if (!AppHelpers.hasPermission("android.permission.ACCESS_FINE_LOCATION") && !AppHelpers.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                return
            }
            viewModel.resumeFlow()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Flag 128 is the window keep-screen-on flag; onStop clears it.
        activity.window.addFlags(128)
        AppContext.inForeground = true
        // Opens a window that ends 5000 ms after start.
        MapNetworkConfig.resumeGraceUntil = System.currentTimeMillis() + 5000
        FrameScheduler.scheduleFrame()
        activity.viewModel.onAppStarted()
        // Runs on the catalog's own scope, so onStart does not wait for loading.
        MedalCatalog.scope.launch { MedalCatalog.loadCatalog() }

        // Follow the per-app language chosen in the system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, the first system locale's language is matched to an AppLanguage
            // code. When it differs, it is saved under "app_lang" and pushed to the flow; a failed
            // pref write is ignored.
            val sys = AppLocale.getSystemLocales()
            val first = sys?.takeIf { it.size() > 0 }?.get(0)
            val syslang = first?.language?.lowercase()
            val saved = AppLanguage.all.find { it.code == syslang }
            if (saved != null && saved != AppLocale.languageStateFlow.value) {
                runCatching { AppContext.getPrefs().edit().putString("app_lang", saved.code).apply() }
                AppLocale.languageStateFlow.value = saved
            }
        }

        // Falls back to detection when no language is chosen; the events channel is recreated only
        // when the desired language differs from the applied one.
        val desired = AppLocale.languageStateFlow.value ?: AppLocale.detectLanguage(AppLocale.collectLocales())
        if (desired != AppLocale.getAppliedLanguage()) {
            AppLocale.languageState.value = desired
            EventsNotifications.context?.let { EventsNotifications.createEventsChannel(it) }
        }

        GlyphManager.refresh()
        EventsNotifications.refreshNotificationsEnabled()
        AudioEngine.setEnabled(true)
        Telemetry.trackSession(true, false)

        val sid = activity.viewModel.getSessionId()
        val counter = PerfStats.getCounter()
        synchronized(EnergyTracker.lock) {
            // Screen ids not in SCREEN_NAMES are grouped as "other".
            EnergyTracker.currentScreen = if (EnergyTracker.SCREEN_NAMES.contains(sid)) sid else "other"
            // A stored "energy_session_open" entry is a session that was never closed. It is
            // removed before parsing, so JSON that fails to parse is dropped rather than retried
            // on every start.
            val saved = AppContext.getPrefs().getString("energy_session_open", null)
            if (saved != null) {
                AppContext.getPrefs().edit().remove("energy_session_open").apply()
                val old = runCatching { EnergyTracker.parseSession(JSONObject(saved)) }.getOrNull()
                if (old != null) EnergyTracker.reportSession(old)
            }
            // A new session opens only if none is open and telemetry is on, so a second onStart
            // without onStop keeps the existing session.
            if (EnergyTracker.currentSession == null && Telemetry.enabled) {
                val now = SystemClock.elapsedRealtime()
                val session = ClientInfo(
                    episodeTs = System.currentTimeMillis() / 1000.0,
                    appVersion = "0.8.2239",
                    releaseNo = "Android ${Build.VERSION.RELEASE ?: ""}"
                )
                val bat = EnergyTracker.readBatteryState()
                // Through the aliases below, this sets batteryStart, charging, maxTemp (the
                // starting temperature), lowPowerMode and mapHz.
                session.maxValue = bat.level
                session.started = bat.charging
                session.lastValue = bat.temperature
                // A failed or null power-save read counts as false.
                session.ended = runCatching {
                    EnergyTracker.getPowerManager()?.isPowerSaveMode
                }.getOrNull() ?: false
                session.steps = counter
                EnergyTracker.currentSession = session
                EnergyTracker.lastTimeMs = now
                EnergyTracker.lastScreenTime = now
                // Baselines for later deltas: the snapshot, process CPU time, the 8 event counters
                // and the battery percent, which is -1.0 when the level is unknown.
                EnergyTracker.startSnapshot = EnergyTracker.takeSnapshot(null)
                EnergyTracker.lastCpuTime = android.os.Process.getElapsedCpuTime()
                for (j in 0 until 8) {
                    EnergyTracker.lastEventCounts[j] = EnergyTracker.eventCounts[j]
                }
                EnergyTracker.lastBatteryPct = bat.level ?: -1.0
                EnergyTracker.currentApp = ""
                EnergyTracker.lastSampleTime = now
                EnergyTracker.lastFlushTime = now
                EnergyTracker.setThermalListening(true)
            }
        }

        // Once per UTC day, report the totals collected since the previous report
        if (Telemetry.enabled) {
            val prefs = AppContext.getPrefs()
            // Locale.US and UTC make the day key, such as 2024-01-31, the same on every device.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val today = sdf.format(Date())
            val stored = prefs.getString("energy_daily_day", null)
            // Runs on the first start of a new UTC day. With no stored day, or no start time,
            // nothing is sent, but the counters are still reset.
            if (stored != today) {
                val now2 = System.currentTimeMillis() / 1000.0
                val since = prefs.getFloat("energy_daily_since", 0f).toDouble()
                if (stored != null && since > 0) {
                    // Strings are cut to 24, 32 and 60 characters. The period is clamped to 0 to
                    // 691200 s and the foreground and CPU totals to 0 to 1e7 s, then rounded to a
                    // tenth; for example, since 1000.0 and now 91000.0 gives a period of 90000.0.
                    val org = JSONObject()
                        .put("app_version", ("0.8.2239").take(0x18))
                        .put("os", ("Android ${Build.VERSION.RELEASE ?: ""}").take(0x20))
                        .put("device_model", (Build.MODEL ?: "").take(0x3c))
                        .put("period_s", EnergyTracker.roundToTenth((now2 - since).coerceIn(0.0, 691200.0)))
                        .put("foreground_s", EnergyTracker.roundToTenth(prefs.getFloat("energy_daily_fg", 0f).toDouble().coerceIn(0.0, 1e7)))
                        .put("cpu_s", EnergyTracker.roundToTenth(prefs.getFloat("energy_daily_cpu", 0f).toDouble().coerceIn(0.0, 1e7)))
                    val exits = ExitInfo.collectExitReasons()
                    // Exit reasons are attached only when the list is non-empty.
                    if (exits != null && exits.length() > 0) org.put("exits", exits)
                    Telemetry.logEvent("energy_daily", org, now2)
                } else {
                    ExitInfo.collectExitReasons()
                }
                // Starts the next period from now, with zeroed foreground and CPU totals.
                prefs.edit()
                    .putString("energy_daily_day", today)
                    .putFloat("energy_daily_since", now2.toFloat())
                    .putFloat("energy_daily_fg", 0f)
                    .putFloat("energy_daily_cpu", 0f)
                    .apply()
            }
        }

        // Sampling is set up only when disabled, so repeated starts do not post the task twice.
        // The first sample is due in 60 s, and the task runs after 5 s.
        PerfTelemetry.screenState = activity.viewModel
        if (!PerfTelemetry.enabled) {
            PerfTelemetry.enabled = true
            PerfTelemetry.nextSampleAt = SystemClock.elapsedRealtime() + 60000L
            PerfStats.frameListener = SemanticsCallbacks(18)
            PerfTelemetry.mainHandler.postDelayed(PerfTelemetry.task, 5000L)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Undoes the keep-screen-on flag set in onStart.
        activity.window.clearFlags(128)
        AppContext.inForeground = false

        // Hand pending uploads over to background work
        for ((uid, pmap) in UploadTracker.activeUploads) {
            pmap as PayloadHolder
            uid as String
            // Skips uploads for which getValidUploadTag returns a tag.
            if (UploadTracker.getValidUploadTag(uid) != null) continue
            try {
                val file = UploadTracker.getUploadFile(uid)
                // Bytes are written to a .tmp sibling and then renamed, so a partial write is left
                // under the .tmp name instead of the upload file; an existing file is reused.
                if (!file.exists()) {
                    val tmp = File("${file.path}.tmp")
                    tmp.writeBytes(pmap.bytes)
                    tmp.renameTo(file)
                }
                val worker = OneTimeWorkRequest.Builder(BgUploadWorker::class.java)
                // The work waits for a connected network; the other requirements are off, there
                // are no content-trigger delays and no triggers.
                val constraints = Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, LinkedHashSet<Constraints.ContentUriTrigger>().toSet())
                worker.setConstraints(constraints)
                val dataMap = mapOf(
                    "id" to uid,
                    "url" to pmap.url,
                    "ctype" to pmap.contentType
                )
                val data = Data.Builder()
                for ((k, v) in dataMap) {
                    data.put(k, v)
                }
                worker.setInputData(data.build())
                val req = worker.build()
                // The work name comes from the upload id, and KEEP leaves an already queued job in
                // place, so repeated onStop calls do not queue duplicates.
                WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork(UploadTracker.getPrefKey(uid), ExistingWorkPolicy.KEEP, Collections.singletonList(req))
                val sha = SubmitQueue.sha256Hex(pmap.bytes)
                val sendRes = SubmitQueue.findDraft(pmap.draftId)
                // The draft is relinked to this upload and its SHA-256 only when it names a
                // different upload.
                if (sendRes != null && sendRes.uploadId != uid) {
                    SubmitQueue.saveDraft(sendRes.copy(uploadId = uid, payloadSha = sha))
                }
            } catch (e: Exception) {
                // One failed upload is logged, and the loop moves on to the rest.
                Log.w("Degress", "bg upload: ${e.javaClass.simpleName}")
            }
        }
        // One waiting draft is enough to schedule submit work once.
        for (draft in SubmitQueue.getDrafts()) {
            if (draft.status != "waiting") continue
            AppHelpers.scheduleSubmitWork()
            break
        }
        for (item in PhotoQueue.getItems()) {
            // Photo work is queued once if any item is waiting or still sending.
            if (item.status != "waiting" && item.status != "sending") continue
            PhotoWork.enqueuePhotoSendWork()
            break
        }

        activity.viewModel.onAppStopped()
        AudioEngine.setEnabled(false)

        synchronized(EnergyTracker.lock) {
            // With no open session, the whole energy block is skipped.
            val session = EnergyTracker.currentSession ?: return@synchronized
            val now = SystemClock.elapsedRealtime()
            EnergyTracker.sampleEnergy(now)
            EnergyTracker.accumulateAppTime(now)
            val bat = EnergyTracker.readBatteryState()
            session.minValue = bat.level
            // The session counts as charging if the device was charging at start or at stop.
            if (bat.charging) session.started = true
            // Keeps the higher of the start and stop temperatures; for example, 31.0 at start and
            // 33.5 at stop gives 33.5.
            bat.temperature?.toDouble()?.let { temp -> session.lastValue = maxOf(session.lastValue ?: temp, temp) }
            session.elapsed = System.currentTimeMillis() / 1000.0
            EnergyTracker.reportSession(session)
            EnergyTracker.currentSession = null
            EnergyTracker.setThermalListening(false)
            // The session is reported here, so the open marker is removed and the next onStart
            // will not report it again.
            AppContext.getPrefs().edit().remove("energy_session_open").apply()
        }

        // Stops every sampling path that onStart set up; a failure while flushing stats is
        // ignored.
        PerfTelemetry.enabled = false
        PerfStats.frameListener = null
        PerfTelemetry.mainHandler.removeCallbacks(PerfTelemetry.task)
        Choreographer.getInstance().removeFrameCallback(PerfTelemetry.choreographerCallback)
        PerfTelemetry.currentSample = null
        runCatching { PerfTelemetry.flushStats() }
        // isFinishing tells the session tracker whether the activity is ending instead of just
        // leaving view.
        Telemetry.trackSession(false, activity.isFinishing)
        activity.viewModel.flushPending()
    }
}

/** A new energy session of the app version [appVersion] on [releaseNo], started at [episodeTs] s. */
private fun ClientInfo(episodeTs: Double, appVersion: String, releaseNo: String): EnergySession =
    EnergySession(episodeTs, appVersion, releaseNo)

// The names this file gives the fields of an EnergySession.
private var EnergySession.maxValue: Double?
    get() = batteryStart
    set(value) { batteryStart = value }
/**
 * Set only in onStop, as the battery level at the session's end.
 */
private var EnergySession.minValue: Double?
    get() = batteryEnd
    set(value) { batteryEnd = value }
private var EnergySession.started: Boolean
    get() = charging
    set(value) { charging = value }
/**
 * Holds the start temperature, then the maximum seen at stop.
 */
private var EnergySession.lastValue: Double?
    get() = maxTemp
    set(value) { maxTemp = value }
private var EnergySession.ended: Boolean
    get() = lowPowerMode
    set(value) { lowPowerMode = value }
private var EnergySession.steps: Int
    get() = mapHz
    set(value) { mapHz = value }
/**
 * Set at stop to the end time in epoch seconds.
 */
private var EnergySession.elapsed: Double
    get() = updated
    set(value) { updated = value }
