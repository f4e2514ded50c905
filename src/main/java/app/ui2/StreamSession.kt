@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import okhttp3.internal.connection.RealCall

/**
 * SSE-поток `/v1/stream` с сервера.
 *
 * Держит одно соединение: берёт бумажку с `/v1/stream/token`, открывает поток
 * и по причине обрыва решает, что дальше — сразу переподключиться, подождать
 * с растущим backoff, взять свежую бумажку, переждать занятость или остановиться.
 */
object StreamSession {
    /** Владелец потока (последний, кто вызвал [attach]). */
    var owner: GameViewModel? = null

    /**
     * Loop job; attach starts a new one only when this is null or no longer active.
     */
    var fetchJob: Job? = null

    @Volatile
    var connection: okhttp3.Call? = null

    @Volatile
    var active = false

    @Volatile
    var revision: Int? = null

    /** Бумажка с `/v1/stream/token`. */
    var token: String? = null

    /** elapsedRealtime, когда бумажка перестаёт быть пригодной. */
    var tokenExpiryMillis: Long = 0

    /** Путь потока; сервер может отдать свой вместе с бумажкой. */
    var streamPath: String = "/v1/stream"

    /** Сбрасывается перед каждым подключением; если к обрыву снова поднят — backoff начинается заново. */
    @Volatile
    var fastRetry = false

    var started = false
    var lastStartMillis: Long = 0

    @Volatile
    var pendingCount: Int = 0

    /** Stream changes and syncs of the running session, for telemetry's session_end. */
    @JvmField
    @Volatile
    var failureCount: Int = 0

    @Volatile
    var tickCount: Int = 0

    @Volatile
    var unreadCount: Int = 0

    @Volatile
    var badgeCount: Int = 0

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Основной цикл: бумажка → поток → пауза по причине обрыва.
     * Backoff растёт вдвое до 30 с.
     */
    @JvmStatic
    suspend fun streamLoop(g: GameViewModel) {
        // Backoff in seconds, starting at 1 and doubling up to 30 after each failure.
        var backoff = 1.0
        while (coroutineContext.isActive) {
            // Until the client is configured, this polls every 2 s and leaves backoff as it is.
            if (!ApiClient.isConfigured()) {
                delay(2000L)
                continue
            }
            // Бумажку перевыпускаем, если её нет или до конца меньше минуты.
            if (token == null || tokenExpiryMillis - SystemClock.elapsedRealtime() < 60_000L) {
                try {
                    val answer = ApiClient.postJson("/v1/stream/token", JSONObject())
                    val t = JsonUtils.optStringOrNull("token", answer)
                    // A missing or empty token ends the loop; only a new attach restarts it.
                    if (t.isNullOrEmpty()) {
                        token = null
                        return
                    }
                    token = t
                    // Срок отсчитывается от elapsedRealtime; не меньше минуты, по умолчанию 600 с.
                    tokenExpiryMillis = SystemClock.elapsedRealtime() +
                        (maxOf(60.0, JsonUtils.optFiniteDouble("expires_in", answer) ?: 600.0) * 1000).toLong()
                    val path = JsonUtils.optStringOrNull("path", answer)
                    if (path != null && path.startsWith("/")) streamPath = path
                    // Only the first token answer sets revision; later answers never overwrite it.
                    if (revision == null) revision = JsonUtils.optInteger("rev", answer)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: HttpException) {
                    // 404 or 503 means the stream is off, so the loop ends without retrying.
                    if (e.httpStatus == 404 || e.httpStatus == 503) return
                    delay(backoffMillis(backoff))
                    backoff = minOf(30.0, backoff * 2)
                    continue
                } catch (e: Exception) {
                    delay(backoffMillis(backoff))
                    backoff = minOf(30.0, backoff * 2)
                    continue
                }
            }
            // Cleared before connecting so that only a set made during this connection resets
            // backoff.
            fastRetry = false
            val reason = resolveStatus(g)
            active = false
            if (fastRetry) backoff = 1.0
            when (reason) {
                // A clean close reconnects at once with the same token.
                StreamEndReason.CLOSED -> {}
                StreamEndReason.DROPPED -> {
                    delay(backoffMillis(backoff))
                    backoff = minOf(30.0, backoff * 2)
                }
                StreamEndReason.TOKEN -> {
                    // Dropping the token makes the next pass fetch a fresh one after about 1 s.
                    token = null
                    delay(backoffMillis(1.0))
                }
                // Waits 42 to 78 s when the server is busy.
                StreamEndReason.BUSY -> delay(backoffMillis(60.0))
                StreamEndReason.OFF -> {
                    token = null
                    return
                }
            }
        }
    }

    /** Запуск с паузой не раньше 2,5 с от прошлого; повторные вызовы до срабатывания игнорируются. */
    fun startStream(g: GameViewModel, immediate: Boolean) {
        // This guard stops a second start from being scheduled while one is still pending.
        if (started) return
        started = true
        val delayMs = if (immediate) 0L
            else maxOf(0L, 2500L - (SystemClock.elapsedRealtime() - lastStartMillis))
        g.viewModelScope.launch {
            delay(delayMs)
            // Cleared before poke so a later call can schedule again.
            started = false
            lastStartMillis = SystemClock.elapsedRealtime()
            g.poke()
        }
    }

    /** A sync the stream asks for: [startStream] (immediate for a full resync). */
    @JvmStatic
    fun sync(g: GameViewModel, immediate: Boolean) = startStream(g, immediate)

    /** The stream's call as a [session.Connection], open while it is not cancelled; null without one. */
    @JvmStatic
    fun openConnection(): session.Connection? =
        connection?.let { call -> session.Connection { !call.isCanceled() } }

    /** Пауза в миллисекундах с разбросом ±30 %. */
    fun backoffMillis(seconds: Double): Long =
        (Random.nextDouble(0.7, 1.3) * seconds * 1000).toLong()

    /** Завести поток для владельца; идемпотентно, пока цикл жив. */
    fun attach(g: GameViewModel) {
        // The owner is replaced even when the running loop stays bound to an earlier g.
        owner = g
        val existing = fetchJob
        if (existing != null && existing.isActive) return
        fetchJob = g.viewModelScope.launch { streamLoop(g) }
    }

    fun stop() {
        fetchJob?.cancel()
        fetchJob = null
        (connection as RealCall?)?.cancel()
        connection = null
        active = false
        started = false
    }

    /**
     * Держит поток открытым, пока он не оборвётся, и переводит причину обрыва
     * в [StreamEndReason]: 401 — бумажку отозвали, 429 — занято, 404/503 — выключено,
     * остальное — сетевой сбой.
     */
    suspend fun resolveStatus(g: GameViewModel): StreamEndReason {
        // Without a token this returns TOKEN, so the loop fetches one.
        val t = token ?: return StreamEndReason.TOKEN
        var link: okhttp3.Call? = null
        return try {
            withContext(Dispatchers.IO) {
                listenStream(t, g) { source -> link = source }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            when (e.httpStatus) {
                401 -> StreamEndReason.TOKEN
                404 -> StreamEndReason.OFF
                429 -> StreamEndReason.BUSY
                503 -> StreamEndReason.OFF
                else -> StreamEndReason.DROPPED
            }
        } catch (e: Exception) {
            StreamEndReason.DROPPED
        } finally {
            // Cleared only if still this call's link, so a newer connection is kept.
            if (connection === link) connection = null
        }
    }
}
