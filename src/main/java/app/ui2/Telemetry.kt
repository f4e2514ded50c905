/*
 * Collects app telemetry events as JSON strings in an in-memory queue and hands them to the caller
 * in batches that the server must acknowledge. Producers such as track, recordException,
 * recordApiError, recordEnergyEvent and collectExitReasons build events and pass them to enqueue,
 * which trims the queue by age and size. Every change to the queue goes through scheduleFlush,
 * which writes a snapshot on a single-thread executor. buildPayload moves events from the front of
 * the queue into one pending batch with a random id and resends it until onServerResponse sees a
 * matching tele_ack. onServerResponse also applies server-sent limits and analytics settings,
 * while lock guards the shared collections and the init block restores the previous queue on first
 * access.
 */
package app.ui2

import android.Manifest
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import org.json.JSONArray
import org.json.JSONObject
import ru.lanbeto.app.BuildConfig
import ru.lanbeto.app.DegressApp
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

/** Каркас телеметрии: очередь событий, пакеты на бэк, краши и завершения процесса. */
object Telemetry {
    // Поток создаётся здесь, запускается снаружи.
    val anrWatchdog: Thread = Thread(WatchdogRunnable(10), "anr-watchdog").apply { isDaemon = true }

    @Volatile var lastBeatMs = 0L

    @Volatile var enabled = AppContext.prefs.getBoolean("tele.on", true)
    /**
     * Falls back to the "onboarded" flag while "tele.consent" has never been written, so consent
     * follows onboarding until it is set explicitly.
     */
    val consent: Boolean get() = AppContext.prefs
        .getBoolean("tele.consent", AppContext.prefs.getBoolean("onboarded", false))
    /**
     * These three start from stored prefs (or the defaults shown) and are only overwritten by
     * onServerResponse, which clamps them before storing.
     */
    @Volatile private var intervalSeconds = AppContext.prefs.getInt("tele.interval_s", 60)
    @Volatile private var batchMax = AppContext.prefs.getInt("tele.batch_max", 100)
    @Volatile private var queueMax = AppContext.prefs.getInt("tele.queue_max", 500)

    // Выборки энергопрофиля (настройки приходят с бэка).
    @Volatile private var energyOn = AppContext.prefs.getBoolean("tele.energy_on", false)
    /**
     * Used as a percentage of MAX_BATCH_BYTES in recordEnergyEvent, not as a byte count on its
     * own.
     */
    @Volatile private var energyKb = AppContext.prefs.getInt("tele.energy_kb", 2)
    @Volatile private var energyPerDay = AppContext.prefs.getInt("tele.energy_per_day", 20)

    // perf-события (настройки приходят с бэка).
    @Volatile var perfOn = AppContext.prefs.getBoolean("tele.perf_on", false)
    @Volatile var perfEveryMin = AppContext.prefs.getInt("tele.perf_every_min", 10)
    @Volatile private var perfPerDay = AppContext.prefs.getInt("tele.perf_per_day", 24)

    // Дедуп некритичных исключений по сигнатуре.
    private val seenCrashSignatures = HashSet<String>()
    // Дедуп recordError по переданной сигнатуре.
    private val seenErrorSignatures = HashSet<String>()
    // Время последнего api_error по ключу «путь статус ошибка».
    private val apiErrorTimes = HashMap<String, Long>()

    /**
     * Guards queue, pendingBatch, actionCounts, the dedup sets, apiErrorTimes and the energy day
     * counter; monitors are reentrant, so scheduleFlush may be called while it is held.
     */
    val lock = Any()
    /**
     * Stays false until a server response carries me.settings, so events that require analytics
     * are dropped before the first response.
     */
    @Volatile private var analyticsAllowed = false
    @Volatile private var analyticsOn = true

    private val actionCounts = HashMap<String, Int>()

    /**
     * Replaced with a new list rather than edited in place in most paths, so any read must hold
     * lock to see a consistent list.
     */
    private var queue = ArrayList<TimedJson>() // FIFO: не больше queue_max, свежее 7д

    /**
     * Hash of the last device object the server accepted; buildPayload sends the device object
     * again whenever the fresh hash differs from this one.
     */
    private var deviceHash: String? = null
    /**
     * Hash that was sent but not yet confirmed; onServerResponse promotes it to deviceHash when
     * the next response arrives.
     */
    @Volatile private var pendingDeviceHash: String? = null
    @Volatile private var pendingFlush = false

    /**
     * At most one batch is in flight: the first element is the UUID sent as tele.id, the second
     * the events already removed from queue.
     */
    private var pendingBatch: Pair<String, List<TimedJson>>? = null
    private var lastSendMs = 0L

    /**
     * When true, buildPayload treats a batch as due regardless of the interval; any tele_ack
     * clears it, both in memory and in prefs.
     */
    @Volatile private var crashWaiting = false
    @Volatile private var ackId: String? = null
    @Volatile private var ackTimeMs = 0L

    /**
     * sessionStart uses elapsedRealtime and 0 means no open session; coldStart stays true only
     * until the first session_start of the process.
     */
    @Volatile var inSession = false
    private var sessionStart = 0L
    private var coldStart = true

    /**
     * A single thread runs the snapshot writes one at a time, in the order scheduleFlush submitted
     * them.
     */
    val executor: ExecutorService = Executors
        .newSingleThreadExecutor(NamedThreadFactory(6))

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only used here as the base for the per-event energy size limit.
     */
    private const val MAX_BATCH_BYTES = 87_040 // 85 КБ

    /** Добавляет событие в очередь, выкидывая старше 7 дней и лишнее сверх queue_max. */
    fun enqueue(event: TimedJson, flush: Boolean) {
        // Only consent is checked here; callers check enabled themselves, and an event rejected
        // here is simply lost.
        if (!consent) return
        synchronized(lock) {
            queue.add(event)
            val max = queueMax
            // Event times are in epoch seconds, so 604800 is seven days; an event restored with t
            // = 0 fails this test and is dropped.
            val now = System.currentTimeMillis() / 1000.0
            val fresh = queue.filter { now - it.t <= 604_800.0 }
            // Keeps the newest events: with queue_max 500 and 520 fresh events, takeLast drops the
            // oldest 20.
            queue = ArrayList(if (fresh.size > max) fresh.takeLast(max.coerceAtLeast(0)) else fresh)
            if (flush) scheduleFlush()
        }
    }

    /** Разбирает ответ бэка: подтверждение пакета, настройки телеметрии и аналитики. */
    fun onServerResponse(response: JSONObject) {
        // The pending hash is committed on any response, whether or not it carries an ack, and is
        // cleared afterwards either way.
        val newHash = pendingDeviceHash
        if (newHash != null) {
            deviceHash = newHash
            AppContext.prefs.edit { putString("tele.device_hash", newHash) }
        }
        pendingDeviceHash = null
        // optString returns an empty string for a missing key, which is mapped to null here.
        val ack = response.optString("tele_ack").takeIf { it.isNotEmpty() }
        if (ack != null) {
            synchronized(lock) {
                // An ack for any other id leaves the current batch pending, but it still updates
                // ackId and clears crashWaiting below.
                if (pendingBatch?.first == ack) {
                    pendingBatch = null
                    // Persists the state without the batch; the next buildPayload may then take a
                    // new batch from the queue.
                    scheduleFlush()
                }
            }
            ackId = ack
            ackTimeMs = System.currentTimeMillis()
            if (crashWaiting) {
                crashWaiting = false
                AppContext.prefs.edit { putBoolean("tele.crash_waiting", false) }
            }
        }
        val telemetry = response.optJSONObject("client")?.optJSONObject("telemetry")
        if (telemetry != null) {
            enabled = telemetry.optBoolean("on", true)
            // Integer limits keep their current value when the key is missing and are clamped to a
            // range: interval_s 5 becomes 10 and batch_max 5000 becomes 1000.
            intervalSeconds = telemetry.optInt("interval_s", intervalSeconds).coerceIn(10, 3600)
            batchMax = telemetry.optInt("batch_max", batchMax).coerceIn(1, 1000)
            queueMax = telemetry.optInt("queue_max", queueMax).coerceIn(10, 5000)
            // Unlike the integers, the boolean switches fall back to false (on to true) whenever
            // the telemetry object lacks the key, rather than keeping the old value.
            energyOn = telemetry.optBoolean("energy_on", false)
            energyKb = telemetry.optInt("energy_kb", energyKb).coerceIn(1, 16)
            energyPerDay = telemetry.optInt("energy_per_day", energyPerDay).coerceIn(0, 1000)
            AppContext.prefs.edit {
                putBoolean("tele.on", enabled)
                putInt("tele.interval_s", intervalSeconds)
                putInt("tele.batch_max", batchMax)
                putInt("tele.queue_max", queueMax)
                putBoolean("tele.energy_on", energyOn)
                putInt("tele.energy_kb", energyKb)
                putInt("tele.energy_per_day", energyPerDay)
            }
            perfOn = telemetry.optBoolean("perf_on", false)
            // These two fall back to fixed defaults, not to the current values, when the key is
            // missing.
            perfEveryMin = telemetry.optInt("perf_every_min", 10).coerceIn(1, 120)
            perfPerDay = telemetry.optInt("perf_per_day", 24).coerceIn(1, 200)
            AppContext.prefs.edit {
                putBoolean("tele.perf_on", perfOn)
                putInt("tele.perf_every_min", perfEveryMin)
                putInt("tele.perf_per_day", perfPerDay)
            }
            // Turning a category off also purges its events already waiting in the queue; the
            // pending batch is left untouched except by clearQueue.
            if (!enabled) clearQueue()
            if (!energyOn) removeQueuedContaining("\"k\":\"energy_")
            // The markers match the compact form that JSONObject.toString writes, with no spaces
            // around the colon.
            if (!perfOn) removeQueuedContaining("\"k\":\"perf\"")
        }
        val me = response.optJSONObject("me")
        if (me != null) {
            val settings = me.optJSONObject("settings")
            // On this path analyticsOn keeps its value and already queued funnel and action events
            // stay in the queue; later track calls that require analytics are still rejected.
            if (settings == null) {
                analyticsAllowed = false
                return
            }
            // analytics defaults to true and analytics_allowed to false when either key is
            // missing.
            applySettings(
                AnalyticsSettings(
                    settings.optBoolean("analytics", true),
                    settings.optBoolean("analytics_allowed", false),
                    null
                )
            )
        }
    }

    /**
     * Matches the marker against the raw JSON text of each event and saves only when something was
     * removed.
     */
    private fun removeQueuedContaining(marker: String) {
        synchronized(lock) {
            val before = queue.size
            queue = ArrayList(queue.filterNot { it.json.contains(marker) })
            if (queue.size != before) scheduleFlush()
        }
    }

    /**
     * Also discards the unacknowledged batch, so a later ack for its id will not match anything.
     */
    @JvmStatic
    fun clearQueue() {
        synchronized(lock) {
            queue.clear()
            pendingBatch = null
            scheduleFlush()
        }
    }

    /** Событие crash из исключения: стек, тип, сигнатура, память и очищенное сообщение. */
    fun buildCrashEvent(
        e: Throwable,
        fatal: Boolean,
        thread: String,
        prefix: String? = null,
        type: String? = null,
        extra: List<String> = emptyList(),
    ): TimedJson {
        // Each frame becomes "Class.method(File:line)", with "?" when the file name is unknown;
        // the same list feeds the signature and the stack text.
        val frames = e.stackTrace.map {
            "${it.className}.${it.methodName}(${it.fileName ?: "?"}:${it.lineNumber})"
        }
        // An explicit type (as recordError passes) replaces the class name both in "type" and in
        // the signature.
        val crashType = type ?: e.javaClass.name
        val t = System.currentTimeMillis() / 1000.0
        val json = JSONObject()
            .put("k", "crash")
            .put("t", t)
            .put("app", BuildConfig.VERSION_NAME)
            .put("build", BuildConfig.VERSION_CODE.toString())
            .put("type", crashType)
            .put("sig", computeSessionHash(crashType, frames))
        val stack = StringBuilder()
        // Frames come before extra lines, so extra lines are the first to be cut. The loop stops
        // at the first line that does not fit: with 3990 characters kept, a 20-character line
        // gives 3990 + 20 + 1 > 4000 and ends the loop.
        for (line in frames + extra) {
            if (stack.length + line.length + 1 > 4000) break
            if (stack.isNotEmpty()) stack.append('\n')
            stack.append(line)
        }
        json.put("stack", stack.toString())
            .put("fatal", fatal)
            .put("thread", thread.take(40))
        // Used heap in whole MiB; falls back to 0 if the runtime query throws.
        val memMb = runCatching {
            val runtime = Runtime.getRuntime()
            (runtime.totalMemory() - runtime.freeMemory()) / 1048576
        }.getOrDefault(0L)
        json.put("mem_mb", memMb)
        // Prefix and message are joined with ": "; if both are null the text is blank, scrub
        // returns null and no "msg" key is written.
        scrub(listOfNotNull(prefix, e.message).joinToString(": "))?.let { json.put("msg", it) }
        return TimedJson(t, json.toString())
    }

    // Заменяет закавыченные фрагменты на «…» и режет до 300 символов.
    private fun scrub(text: String): String? {
        // The pattern replaces each double-quoted, «»-quoted or single-quoted span, so `file
        // "a.txt" missing` becomes `file … missing` before the 300-character cut.
        if (text.isBlank()) return null
        return Pattern.compile("\"[^\"]*\"|«[^»]*»|'[^']*'")
            .matcher(text).replaceAll("…").take(300)
    }

    /**
     * A start records the start time and whether this is the first session of the process; an end
     * is reported only if a start was seen, since sessionStart is reset to 0 afterwards.
     */
    fun trackSession(start: Boolean, foreground: Boolean) {
        inSession = start
        if (start) {
            sessionStart = SystemClock.elapsedRealtime()
            track(
                "session_start",
                mapOf("net" to networkType(), "power_save" to isPowerSaveMode(), "cold" to coldStart)
            )
            coldStart = false
        } else if (sessionStart > 0) {
            // Whole seconds, truncated: 59.9 s of elapsed time gives dur_s 59.
            val durS = (SystemClock.elapsedRealtime() - sessionStart) / 1000
            val streamExtra = mapOf(
                "stream_conn" to StreamSession.pendingCount,
                "stream_changes" to StreamSession.failureCount,
                "stream_syncs" to StreamSession.tickCount,
            )
            // The stream counters are reset after being read, so each session_end reports only
            // what happened since the previous one.
            StreamSession.pendingCount = 0
            StreamSession.failureCount = 0
            StreamSession.tickCount = 0
            track(
                "session_end",
                mapOf("dur_s" to durS, "net" to networkType(), "bg" to !foreground) + streamExtra
            )
            sessionStart = 0L
            // The counts are copied and cleared under lock so increments made while the event is
            // being built land in the next session.
            val actions = synchronized(lock) {
                val copy = HashMap(actionCounts).toMap()
                actionCounts.clear()
                copy
            }
            if (actions.isEmpty()) return
            // Only 40 entries are kept, picked in HashMap iteration order, and the event is sent
            // only when analytics is active.
            track("actions", mapOf("counts" to JSONObject(actions.entries.take(40).associate { it.key to it.value })), true)
        }
    }

    /**
     * Each step is reported at most once per install, because a prefs flag marks it; the flag is
     * written before track, so a step rejected by track is not retried.
     */
    fun trackFunnelStep(step: String) {
        if (!isAnalyticsActive()) return
        val key = "tele.funnel.$step"
        if (AppContext.prefs.getBoolean(key, false)) return
        AppContext.prefs.edit { putBoolean(key, true) }
        track("funnel", mapOf("step" to step), true)
    }

    /**
     * Its whole JSON text is hashed in buildPayload, so any change here (power save toggled, font
     * scale, theme, a permission) makes the device object be sent again.
     */
    fun deviceInfo(ctx: Context): JSONObject {
        val cfg = ctx.resources.configuration
        val dm = ctx.resources.displayMetrics
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val mi = ActivityManager.MemoryInfo().also { am?.getMemoryInfo(it) }
        val fine = ContextCompat.checkSelfPermission(
            ctx, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            ctx, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Fine location wins over coarse; coarse alone is reported as "approx".
        val locationState = when {
            fine -> "granted"
            coarse -> "approx"
            else -> "denied"
        }
        // Background location is checked only on API 29 and above; both an older system and a
        // denied permission report "not_asked".
        val bgLocation = if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(
                ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) "always" else "not_asked"
        val notif = if (NotificationManagerCompat.from(ctx).areNotificationsEnabled()) "granted" else "denied"
        val motion = when {
            // Below API 29 activity recognition has no runtime permission, so it counts as
            // granted.
            Build.VERSION.SDK_INT < 29 -> "granted"
            ContextCompat.checkSelfPermission(
                ctx, Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED -> "granted"
            else -> "denied"
        }
        val camera = if (ContextCompat.checkSelfPermission(
                ctx, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) "granted" else "not_asked"
        val photos = "not_asked"
        // An animator duration scale of exactly 0 counts as reduced motion; a read error counts as
        // not reduced.
        val reducedMotion = runCatching {
            Settings.Global.getFloat(
                ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            ) == 0f
        }.getOrDefault(false)
        return JSONObject()
            .put("platform", "android")
            .put("maker", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("hw", Build.DEVICE)
            .put("os", Build.VERSION.RELEASE ?: "")
            .put("sdk", Build.VERSION.SDK_INT)
            .apply {
                // Omitted entirely when the display build string is missing or blank, and cut to
                // 48 characters otherwise.
                val androidId = Build.DISPLAY?.trim()?.take(48).orEmpty()
                if (androidId.isNotEmpty()) put("os_build", androidId)
            }
            .put("app", BuildConfig.VERSION_NAME)
            .put("build", BuildConfig.VERSION_CODE.toString())
            .put("screen_w", cfg.screenWidthDp)
            .put("screen_h", cfg.screenHeightDp)
            .put("density", dm.density.toDouble())
            .put("font_scale", cfg.fontScale.toDouble())
            .put("lang", Locale.getDefault().toLanguageTag().take(16))
            .put("tz", TimeZone.getDefault().id)
            .put("gms", FeatureFlags.isTablet())
            .put("installer", installerSource(ctx))
            .put("ram_mb", mi.totalMem / (1024 * 1024))
            .put("abi", Build.SUPPORTED_ABIS.firstOrNull() ?: "")
            .put("power_save", isPowerSaveMode())
            // Разрешение на точную геолокацию.
            .put("loc_precise", fine)
            .put("perms", JSONObject()
                .put("location", locationState)
                .put("location_bg", bgLocation)
                .put("notifications", notif)
                .put("motion", motion)
                .put("camera", camera)
                .put("photos", photos))
            .put("prefs", JSONObject()
                .put("theme", (ThemeState.themeStateFlow.value as ThemeMode).key)
                .put("haptics", Haptics.levelState.value != HapticLevel.OFF)
                .put("sound", AudioEngine.isAudible(EntryKind.FX))
                .put("reduce_motion", reducedMotion)
                .put("map_mode", if (AppContext.prefs.getBoolean("map_3d", true)) "3d" else "2d"))
    }

    /** Убирает счётчики действий и уже лежащие в очереди события воронки и действий. */
    fun dropFunnelAndActions() {
        // Called when analytics becomes inactive; events of other kinds stay in the queue.
        synchronized(lock) {
            actionCounts.clear()
            val before = queue.size
            queue = ArrayList(queue.filterNot {
                it.json.contains("\"k\":\"funnel\"") || it.json.contains("\"k\":\"actions\"")
            })
            if (queue.size != before) scheduleFlush()
        }
    }

    /**
     * Both the server permission and the user switch must be on.
     */
    fun isAnalyticsActive(): Boolean = analyticsAllowed && analyticsOn

    @Suppress("DEPRECATION")
    fun installerSource(ctx: Context): String {
        // API 30 and above use getInstallSourceInfo, older systems the deprecated
        // getInstallerPackageName; a throw or null result gives "unknown".
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= 30) {
                ctx.packageManager.getInstallSourceInfo(ctx.packageName).installingPackageName
            } else {
                ctx.packageManager.getInstallerPackageName(ctx.packageName)
            }
        }.getOrNull() ?: return "unknown"
        // Known installer packages map to short labels; an empty name counts as "unknown" and any
        // other name as "other".
        return when (installer) {
            "com.android.vending" -> "play"
            "ru.vk.store" -> "rustore"
            "com.android.packageinstaller", "com.google.android.packageinstaller" -> "site"
            "com.android.shell" -> "adb"
            "" -> "unknown"
            else -> "other"
        }
    }

    /**
     * The next buildPayload then sends the device object again, because no stored hash can match.
     */
    fun clearDeviceHash() {
        deviceHash = null
        AppContext.prefs.edit { remove("tele.device_hash") }
    }

    /**
     * "none" means no active network or no capabilities; "other" covers a missing manager, a
     * thrown error or an unlisted transport. Wi-Fi is checked first, so a network with both Wi-Fi
     * and cellular reports "wifi".
     */
    fun networkType(): String {
        return runCatching {
            val cm = AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "other"
            val network = cm.activeNetwork ?: return "none"
            val caps = cm.getNetworkCapabilities(network) ?: return "none"
            when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        }.getOrDefault("other")
    }

    /**
     * Turning analytics off also drops the pending action counts and queued funnel and action
     * events.
     */
    fun applySettings(settings: AnalyticsSettings) {
        analyticsAllowed = settings.analyticsAllowed
        analyticsOn = settings.analytics
        if (!isAnalyticsActive()) dropFunnelAndActions()
    }

    fun isPowerSaveMode(): Boolean = runCatching {
        (AppContext.context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode == true
    }.getOrDefault(false)

    /** Стеки (до 25 кадров) первых двух потоков GLThread/MapLibre. */
    fun mapThreadStacks(): List<String> = runCatching {
        // getAllStackTraces has no defined order, so which two matching threads are kept is not
        // fixed; each thread adds a "--- name STATE" header and up to 25 frames.
        Thread.getAllStackTraces().entries
            .filter { (thread, _) ->
                thread.name.startsWith("GLThread") || thread.name.contains("MapLibre", ignoreCase = true)
            }
            .take(2)
            .flatMap { (thread, frames) ->
                listOf("--- ${thread.name.take(40)} ${thread.state}") +
                    frames.take(25).map {
                        "${it.className}.${it.methodName}(${it.fileName ?: "?"}:${it.lineNumber})"
                    }
            }
    }.getOrDefault(emptyList())

    /** Тело для отправки: данные устройства (если изменился их хэш) и текущий пакет событий. */
    fun buildPayload(force: Boolean): JSONObject? {
        // Returns null when telemetry is off or consent is missing, and also when there is neither
        // a device change nor a batch to send.
        if (!enabled || !consent) return null
        val payload = JSONObject()
        // A throw inside deviceInfo (for example a failed cast of the theme value) omits the
        // device object instead of failing the payload.
        val device = runCatching { deviceInfo(AppContext.context) }.getOrNull()
        if (device != null) {
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(device.toString().toByteArray(Charsets.UTF_8))
            // The first 12 bytes of the SHA-256 digest become a 24-character hex string.
            val hash = digest.take(12).joinToString("") { "%02x".format(it) }
            if (hash != deviceHash) {
                payload.put("device", device)
                pendingDeviceHash = hash
            }
        }
        synchronized(lock) {
            // With interval_s 60 a new batch is due once 60000 ms have passed since the last
            // payload that carried a batch.
            val due = force || crashWaiting ||
                SystemClock.elapsedRealtime() - lastSendMs >= intervalSeconds * 1000L
            // A new batch is taken only when no batch is pending, so events leave the queue no
            // faster than acks arrive.
            if (pendingBatch == null && due && queue.isNotEmpty()) {
                val batch = takeBatch(batchMax, queue)
                // The taken events now live only in pendingBatch; scheduleFlush persists both
                // parts so a restart neither loses nor duplicates them.
                queue = ArrayList(queue.drop(batch.size))
                pendingBatch = UUID.randomUUID().toString() to batch
                scheduleFlush()
            }
            val batch = pendingBatch
            if (batch != null) {
                val array = JSONArray()
                for (event in batch.second) {
                    // An event whose stored text no longer parses is skipped, while the batch id
                    // stays the same.
                    runCatching { array.put(JSONObject(event.json)) }
                }
                payload.put("tele", JSONObject().put("id", batch.first).put("events", array))
                // Resending the pending batch also resets the interval clock.
                lastSendMs = SystemClock.elapsedRealtime()
            }
        }
        return if (payload.length() != 0) payload else null
    }

    /**
     * The snapshot is taken on the calling thread under lock, so the write reflects the queue at
     * the moment of the call even if it changes before the executor runs.
     */
    fun scheduleFlush() {
        val snapshot = snapshot()
        executor.execute(QueueWriter(snapshot, 2))
    }

    /** Снимок очереди и неподтверждённого пакета для сохранения. */
    fun snapshot(): String = synchronized(lock) {
        // "q" holds the queue and "b" the pending batch with its id; the init block reads this
        // same layout back.
        val root = JSONObject().put("q", JSONArray(queue.map { it.json }))
        val batch = pendingBatch
        if (batch != null) {
            root.put(
                "b",
                JSONObject().put("id", batch.first).put("e", JSONArray(batch.second.map { it.json }))
            )
        }
        root.toString()
    }

    fun track(name: String, map: Map<String, Any?>, requiresAnalytics: Boolean = false) {
        // Events that require analytics are dropped silently when analytics is inactive; null
        // values in the map are skipped instead of being written as JSON null.
        if (!enabled || (requiresAnalytics && !isAnalyticsActive())) return
        val t = System.currentTimeMillis() / 1000.0
        val json = JSONObject()
            .put("k", name)
            .put("t", t)
            .put("app", BuildConfig.VERSION_NAME)
        map.forEach { (k, v) -> if (v != null) json.put(k, v) }
        enqueue(TimedJson(t, json.toString()), flush = true)
    }

    /** Некритичное исключение; одна сигнатура пишется один раз. */
    fun recordException(e: Exception, prefix: String?) {
        // The full event is built before the dedup check because the signature is only known after
        // buildCrashEvent.
        if (!enabled) return
        val event = buildCrashEvent(e, fatal = false, thread = Thread.currentThread().name, prefix = prefix)
        val sig = runCatching { JSONObject(event.json).optString("sig") }.getOrDefault("")
        // The set lives only in memory, so the same signature can be reported again after a
        // process restart.
        if (!synchronized(lock) { seenCrashSignatures.add(sig) }) return
        enqueue(event, flush = true)
    }

    /** energy_* — только при energy_on, с лимитом размера и числа событий в сутки. */
    fun recordEnergyEvent(kind: String, data: JSONObject, t: Double) {
        if (!enabled || !energyOn) return
        val json = JSONObject().put("k", kind).put("t", t).put("app", BuildConfig.VERSION_NAME)
        data.keys().forEach { json.put(it, data.get(it)) }
        val s = json.toString()
        // With energy_kb 2 the limit is 87040 × 2 / 100 = 1740 bytes; a larger event is dropped
        // without counting against the daily limit.
        if (s.toByteArray(Charsets.UTF_8).size > MAX_BATCH_BYTES * energyKb / 100) return
        // The counter resets when the UTC date in prefs differs from today's.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        synchronized(lock) {
            val p = AppContext.prefs
            val n = if (p.getString("tele.energy_day", null) == day)
                p.getInt("tele.energy_n", 0) else 0
            // This return leaves recordEnergyEvent itself, since synchronized is inline; the
            // counter is raised before enqueue, which may still drop the event without consent.
            if (n >= energyPerDay) return
            p.edit { putString("tele.energy_day", day); putInt("tele.energy_n", n + 1) }
        }
        enqueue(TimedJson(t, s), flush = true)
    }

    fun recordError(signature: String, message: String, stack: Array<StackTraceElement>) {
        if (!enabled) return
        // The caller's signature is checked before any event is built; repeated signatures cost
        // nothing but the set lookup.
        if (!synchronized(lock) { seenErrorSignatures.add(signature) }) return
        val exception = Exception(message.take(300))
        // With an empty stack the exception keeps the stack captured when it was created here,
        // inside recordError.
        if (stack.isNotEmpty()) exception.stackTrace = stack
        val thread = Thread.currentThread()
        val event = buildCrashEvent(exception, fatal = false, thread = thread.name, type = signature)
        enqueue(event, flush = true)
    }

    /** api_error: не чаще раза в минуту на один путь, статус и ошибку. */
    fun recordApiError(path: String, status: Int, msg: String?, ms: Long) {
        if (!enabled) return
        // Errors from the telemetry endpoint itself are ignored so that failed uploads do not
        // enqueue more events.
        if (path.startsWith("/v1/telemetry")) return
        // Only the "error" field of a JSON body is kept; a non-JSON body or an empty field gives
        // null, which appears as "null" in the key.
        val extracted = msg?.let {
            runCatching { JSONObject(it).optString("error") }.getOrNull()?.takeIf { v -> v.isNotEmpty() }
        }
        val key = "$path $status $extracted"
        val now = SystemClock.elapsedRealtime()
        val suppress = synchronized(lock) {
            val previous = apiErrorTimes[key]
            // With no earlier entry the fallback −60000 makes the difference at least 60000, so
            // the first error always passes. An error at 10000 ms followed by the same one at
            // 50000 ms is suppressed, since 40000 < 60000.
            if (now - (previous ?: -60_000) < 60_000) return@synchronized true
            apiErrorTimes[key] = now
            false
        }
        if (suppress) return
        // The query string is dropped, so the same endpoint with different parameters yields one
        // path.
        val pathClean = path.substringBefore('?')
        track("api_error", mapOf(
            "path" to pathClean.take(60),
            "status" to status,
            "error" to extracted?.take(40),
            "net" to networkType(),
            "ms" to ms.coerceIn(0, 600_000),
        ))
    }

    /** exit_* — из истории завершений процесса (API 30+): ANR, native crash, low memory. */
    fun collectExitReasons(app: DegressApp) {
        // Exit history exists only on API 30 and above; tele.exit_seen holds the newest exit time
        // already handled, so each exit is reported once.
        if (Build.VERSION.SDK_INT < 30) return
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val prefs = AppContext.prefs
        val seen = prefs.getLong("tele.exit_seen", 0L)
        var maxSeen = seen
        for (info in ExitInfoApi.historicalExitReasons(am, app.packageName)) {
            if (info.timestamp <= seen) continue
            // The high-water mark advances even for reasons that are then skipped, so they are not
            // examined again.
            maxSeen = maxOf(maxSeen, info.timestamp)
            val type = when (info.reason) {
                ApplicationExitInfo.REASON_ANR -> "exit_anr"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "exit_native"
                ApplicationExitInfo.REASON_LOW_MEMORY -> "exit_low_memory"
                else -> continue
            }
            val t = info.timestamp / 1000.0
            // low_memory в фоне (importance > 230) помечается отдельно и не считается фатальным.
            val isVendorBgKill = type == "exit_low_memory"
                && info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
            val effectiveType = if (isVendorBgKill) "exit_low_memory_bg" else type
            // Сводка состояния процесса: «версия|сборка».
            val processSummary = runCatching {
                // The summary is used only when it splits into exactly two parts; otherwise the
                // current version name is used and no build key is written.
                info.processStateSummary?.let { String(it, Charsets.UTF_8).split('|') }
            }.getOrNull()?.takeIf { it.size == 2 }
            val json = JSONObject()
                .put("k", "crash").put("t", t)
                .put("app", processSummary?.get(0)?.take(24) ?: BuildConfig.VERSION_NAME)
                .put("type", effectiveType)
                .put("sig", computeSessionHash(effectiveType, emptyList()))
                .put("fatal", !isVendorBgKill)
                .put("thread", "main")
                .put("mem_mb", info.pss / 1024)
            processSummary?.get(1)?.takeIf { b -> b.isNotBlank() }
                ?.let { json.put("build", it.take(24)) }
            // Последняя запись о памяти, если она сделана не позже чем за 10 минут до завершения.
            val beforeKill = if (type == "exit_low_memory")
                // A stored reading counts only if it is at most 1 s after the exit and less than
                // 10 minutes before it: exit at 1000000 ms and a reading at 700000 ms gives "300s
                // before: …".
                MemoryMonitor.statsLazy.value
                    ?.takeIf { it.first <= info.timestamp + 1000 && info.timestamp - it.first < 600_000 }
            else null
            val preKillDelta = beforeKill?.let {
                "${(info.timestamp - it.first) / 1000}s before: ${it.second}"
            }
            val rssDelta = if (type == "exit_low_memory")
                "rss ${info.rss / 1024}${preKillDelta?.let { d -> " · $d" } ?: ""}"
            else null
            // For a low-memory exit this yields text like "importance 400: <description>: rss N ·
            // 300s before: …", which scrub then cuts to 300 characters.
            val msg = listOfNotNull("importance ${info.importance}", info.description, rssDelta)
                .joinToString(": ")
            scrub(msg)?.let { json.put("msg", it) }
            if (type == "exit_anr") readAnrStack(info)?.let { json.put("stack", it) }
            enqueue(TimedJson(t, json.toString()), flush = true)
            // Set in memory for each reported exit, so the next buildPayload treats a batch as due
            // at once.
            crashWaiting = true
        }
        // The high-water mark is written once, after the loop.
        if (maxSeen != seen) prefs.edit { putLong("tele.exit_seen", maxSeen) }
    }

    // Из трейса ANR оставляет блоки потоков main, RenderThread и GLThread (до 4000 символов).
    private fun readAnrStack(info: ApplicationExitInfo): String? {
        return runCatching {
            // A missing trace stream returns null from readAnrStack.
            val stream = info.traceInputStream ?: return null
            stream.use { input ->
                val trace = String(input.readBytes(), Charsets.UTF_8)
                // Thread dumps separate threads with blank lines, so each block holds one thread;
                // its first non-blank line is the header that is tested.
                val blocks = trace.split(Regex("\\n\\s*\\n"))
                val wanted = blocks.filter { block ->
                    val header = block.trimStart().lines().firstOrNull() ?: return@filter false
                    // The GLThread prefix has no closing quote so that numbered names such as
                    // "GLThread 12" also match.
                    header.startsWith("\"main\"")
                        || header.startsWith("\"RenderThread\"")
                        || header.startsWith("\"GLThread")
                }
                val kept = StringBuilder()
                for (block in wanted) {
                    for (line in block.trim().lines()) {
                        // appendLine adds one newline, which the + 1 accounts for; on overflow the
                        // text kept so far is returned as it is.
                        if (kept.length + line.length + 1 > 4000) return@use kept.toString()
                        kept.appendLine(line.trim())
                    }
                }
                kept.toString().takeIf { it.isNotBlank() }
            }
        }.getOrNull()
    }

    /** The object itself, as a field for Java callers. */
    @JvmField
    val instance: Telemetry = this

    // What the last process left: the device hash, a crash waiting to be sent, and the queue and
    // unacknowledged batch of telemetry.json (written by QueueWriter and CrashReportHandler).
    init {
        // The init block runs after the property initializers above it, so lock and queue already
        // exist here; placed before them, it would run on uninitialized fields.
        deviceHash = AppContext.prefs.getString("tele.device_hash", null)
        crashWaiting = AppContext.prefs.getBoolean("tele.crash_waiting", false)
        // Any read or parse error is swallowed, leaving an empty queue and no pending batch.
        runCatching {
            val file = java.io.File(AppContext.context.filesDir, "telemetry.json")
            if (file.exists()) {
                val root = JSONObject(file.readText())
                fun events(array: JSONArray?): List<TimedJson> = (0 until (array?.length() ?: 0)).mapNotNull { i ->
                    val text = array!!.optString(i)
                    // Entries that fail to parse are skipped; an entry with no "t" gets 0 and is
                    // dropped by the next enqueue as older than seven days.
                    runCatching { TimedJson(JSONObject(text).optDouble("t", 0.0), text) }.getOrNull()
                }
                synchronized(lock) {
                    queue = ArrayList(events(root.optJSONArray("q")))
                    // Restoring the batch with its old id lets a late ack from the server still
                    // clear it.
                    root.optJSONObject("b")?.let { b -> pendingBatch = b.optString("id") to events(b.optJSONArray("e")) }
                }
            }
        }
    }

    /** At most this many perf events a UTC day. */
    val perfDailyLimit: Int get() = perfPerDay

    /** The queue snapshot that is kept in telemetry.json. */
    fun serializeQueue(): String = snapshot()

    /** An energy_* event (energy_daily, energy_session). */
    fun logEvent(kind: String, data: JSONObject, t: Double) = recordEnergyEvent(kind, data, t)

    /**
     * Used for the "sig" field of both exception and process-exit events.
     */
    private fun computeSessionHash(type: String, frames: List<String>): String = IntegrityHelper.computeSessionHash(type, frames)

    /** The next batch from the front of the queue: at most max events and about 60 KB. */
    private fun takeBatch(max: Int, events: ArrayList<TimedJson>): List<TimedJson> = IntegrityHelper.truncateToSizeLimit(max, events)
}
