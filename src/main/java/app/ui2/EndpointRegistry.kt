/*
 * Keeps the current API and tile base URLs, picks them from a versioned endpoint list, and moves
 * traffic to another domain when one fails. The list comes from a bundled resource or from a newer
 * saved JSON, and valid API answers can replace it through applyEndpoints. A refresh fetches the
 * endpoint path from all candidates at once, plain entries before flagged ones, and the winner
 * becomes current and is stored in preferences. On the request path, proceedWithFailover counts
 * failures per domain prefix under lock, cools a domain down past a threshold and rewrites the
 * request onto the replacement. Failures seen during refresh races are buffered and reported in
 * bulk, while request-path failovers are reported at once.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.module.http.HttpRequestUtil
import org.maplibre.android.offline.OfflineManager
import ru.lanbeto.app.R

/**
 * State is shared across threads: the URL and config fields are volatile, the per-kind arrays are
 * indexed by EndpointKind ordinal, and the cooldown and failure maps are guarded by lock.
 */
object EndpointRegistry {
    /**
     * Returns early when the URL is unchanged; otherwise it stores the URL and saves it under
     * "endpoints.win.<kind>", which init reads back on the next start.
     */
    fun setCurrentUrl(url: String, kind: EndpointKind) {
        if (url == if (kind == EndpointKind.API) apiUrl else tilesUrl) return
        if (kind == EndpointKind.API) apiUrl = url else tilesUrl = url
        AppContext.prefs.edit().putString("endpoints.win." + kind.kind, url).apply()
        if (kind == EndpointKind.TILES) {
            // For tiles only, and only once map networking is initialized, the MapLibre ambient
            // cache is cleared from the main dispatcher.
            if (MapNetworkConfig.initialized) scope.launch(Dispatchers.Main) { suspendCancellableCoroutine<Unit> { OfflineManager.getInstance(AppContext.context).clearAmbientCache(TileClearCallback(it)) } }
        }
    }

    @Volatile
    lateinit var apiUrl: String
    @Volatile
    lateinit var tilesUrl: String
    @Volatile
    var ioListener: okhttp3.Callback? = null
    val probeFirst = TileCacheInterceptor(0)
    val probeSecond = TileCacheInterceptor(1)
    val probeThird = TileCacheInterceptor(2)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * One flag per kind; launchRefresh uses it so that at most one refresh per kind runs at a
     * time.
     */
    internal val refreshRunning = Array(EndpointKind.entries.size) { AtomicBoolean(false) }
    /**
     * Counts consecutive refreshes that found no winner; a winner resets it to 0, and so does
     * resetAll.
     */
    internal val failStreaks = IntArray(EndpointKind.entries.size)
    internal val refreshJobs = arrayOfNulls<Job>(EndpointKind.entries.size)
    /**
     * Guarded by its own monitor rather than lock; keyed by URL, kind, stage and code.
     */
    private val failStats = HashMap<LoadFailure, Int>()
    /**
     * Last race winner per kind, sent as ok_url in the race reports.
     */
    internal val okUrls = arrayOfNulls<String>(EndpointKind.entries.size)
    @Volatile
    lateinit var config: EndpointConfig
    @Volatile
    lateinit var knownHosts: Set<String>
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards the cooldown and failure maps, and the URL switches made by applyEndpoints and
     * reportFailure.
     */
    internal val lock = Any()
    /** Cooldown deadline (elapsedRealtime) per failed domain. */
    val cooldowns = HashMap<String, Long>()
    /** Failure count per domain since its last good response or failover. */
    private val failCounts = HashMap<String, Int>()
    /** Domains that answered properly since their last failover; they get one extra failure before failover. */
    private val suspectUrls = HashSet<String>()

    init {
        // A saved config replaces the bundled one only with a strictly higher version.
        val c = lazy { ResourceProvider(R.raw.snap)() as EndpointConfig }
        val saved = loadSavedConfig()
        config = if (saved != null && saved.version > c.value.version) saved else c.value
        // Hosts from both the bundled and the saved config are known, whichever one won, plus the
        // two default hosts.
        val wired = c.value.collectNames() + loadSavedConfig()?.collectNames().orEmpty()
        knownHosts = wired + listOfNotNull("api.mapapp.example", hostOf("https://map.mapapp.example/tiles"))
        // config and knownHosts must already be set here, because candidateUrls reads both; a
        // saved winner that is no longer a candidate falls back to the default.
        val savedApi = AppContext.prefs.getString("endpoints.win." + EndpointKind.API.kind, null)
        apiUrl = if (savedApi != null && savedApi in candidateUrls(EndpointKind.API)) savedApi
        else defaultUrl(EndpointKind.API)
        val savedTiles = AppContext.prefs.getString("endpoints.win." + EndpointKind.TILES.kind, null)
        tilesUrl = if (savedTiles != null && savedTiles in candidateUrls(EndpointKind.TILES)) savedTiles
        else defaultUrl(EndpointKind.TILES)
    }

    /** Config saved by the last accepted update, if it still parses. */
    private fun loadSavedConfig(): EndpointConfig? =
        AppContext.prefs.getString("endpoints.list", null)?.let {
            // Bad JSON or a failed parse yields null, so a damaged saved list falls back to the
            // bundled one.
            runCatching { parseConfig(JSONObject(it)) }.getOrNull()
        }

    /**
     * Only a strictly newer version is accepted: with the current ver at 5, an answer with ver 5
     * is ignored and one with ver 6 replaces it.
     */
    fun applyEndpoints(json: JSONObject) {
        val next = parseConfig(json) ?: return
        if (next.version <= config.version) return
        val add = next.collectNames() - knownHosts
        // knownHosts only grows; the MapLibre client is rebuilt when new hosts appear, and any
        // error from the rebuild is ignored.
        if (add.isNotEmpty()) {
            knownHosts = knownHosts + add
            if (MapNetworkConfig.initialized) try {
                HttpRequestUtil.setOkHttpClient(MapNetworkConfig.buildHttpClient())
            } catch (_: Throwable) { }
        }
        config = next
        AppContext.prefs.edit().putString("endpoints.list", json.toString()).apply()
        // Under lock, a current URL that the new list no longer contains is moved to that kind's
        // default.
        EndpointKind.entries.forEach { kind ->
            synchronized(lock) {
                if ((if (kind == EndpointKind.API) apiUrl else tilesUrl) !in candidateUrls(kind)) {
                    setCurrentUrl(defaultUrl(kind), kind)
                }
            }
        }
    }

    /** Schedules a refresh of [kind] after a random delay of up to 3 s. */
    fun onIoFailure(kind: EndpointKind, e: IOException) {
        // Random.nextLong(3001) gives 0 to 3000 ms inclusive; if a refresh for this kind is
        // already running, launchRefresh drops this request.
        if (!NetworkState.enabled) return
        launchRefresh(kind, Random.nextLong(3001L))
    }

    /** Resets the failure streaks and refreshes every kind right away. */
    fun resetAll() {
        // Jobs are cancelled and flags cleared first; otherwise a running refresh would make the
        // compareAndSet in launchRefresh fail and the new launch would be skipped.
        EndpointKind.entries.forEach { failStreaks[it.ordinal] = 0
            refreshJobs[it.ordinal]?.cancel()
            refreshRunning[it.ordinal].set(false)
        }
        EndpointKind.entries.forEach { launchRefresh(it, 0L) }
    }

    fun launchRefresh(kind: EndpointKind, delayMs: Long) {
        if (!NetworkState.enabled) return
        // Concurrent callers lose the compareAndSet and return; the finally block clears the flag
        // even when the job is cancelled.
        if (!refreshRunning[kind.ordinal].compareAndSet(false, true)) return
        refreshJobs[kind.ordinal]?.cancel()
        refreshJobs[kind.ordinal] = scope.launch {
            try {
                delay(delayMs)
                val winner = selectUrl(kind)
                if (winner != null) setCurrentUrl(winner, kind)
                failStreaks[kind.ordinal] = if (winner != null) 0 else failStreaks[kind.ordinal] + 1
                // Each refresh ends by reporting the failures its races counted.
                flushFailStats()
            } finally {
                refreshRunning[kind.ordinal].set(false)
            }
        }
    }

    @JvmStatic
    suspend fun selectUrl(kind: EndpointKind): String? {
        val ordered =
            orderedUrls(if (kind == EndpointKind.API) apiUrl else tilesUrl, kind)
        // Entries without the flag are raced first.
        val plainUrls = ordered.filter { !it.secure }
        if (plainUrls.isNotEmpty()) {
            val plain = raceUrls(plainUrls, kind)
            if (plain != null) return plain
        }
        // Only when none of them answered are the flagged entries tried.
        val tlsUrls = ordered.filter { it.secure }
        if (tlsUrls.isEmpty()) return null
        return raceUrls(tlsUrls, kind)
    }

    /** Fetches the endpoint lists from all [links] at once; the first in order that answered wins. */
    private suspend fun raceUrls(links: List<LinkInfo>, kind: EndpointKind): String? = coroutineScope {
        // All fetches start together, but firstNotNullOfOrNull awaits them in list order. An
        // earlier URL that answers beats a faster later one, and a slow earlier one holds back the
        // result.
        val attempts = links.map { link -> async { link.url.takeIf { fetchEndpoints(link.url, kind) } } }
        val winner = attempts.firstNotNullOfOrNull { it.await() }
        // Cancels the fetches still running; their calls end up cancelled, so fetchEndpoints does
        // not count them as failures.
        coroutineContext.cancelChildren()
        if (winner != null) okUrls[kind.ordinal] = winner
        winner
    }

    /** [fetchEndpoints] for one staggered attempt (staggeredRequest), outside the race above. */
    internal suspend fun fetchEndpointsOnce(base: String, kind: EndpointKind): Boolean = fetchEndpoints(base, kind)

    /** GETs [base]/v1/endpoints (or [base]/catalog for tiles) and checks the JSON answer. */
    @JvmStatic
    suspend fun fetchEndpoints(base: String, kind: EndpointKind): Boolean {
        val path = if (kind == EndpointKind.API) "/v1/endpoints" else "/catalog"
        val url = (base.trimEnd('/') + path).toHttpUrlOrNull() ?: return false
        val client = HttpClients.bundle().client
        // no-cache asks for a fresh answer rather than a cached one.
        val request = Request.Builder().url(url).get().header("Cache-Control", "no-cache").build()
        val call = client.newCall(request)
        val (status, body) = try {
            awaitResponse(call).use { response ->
                val contentType = response.header("Content-Type")?.lowercase(Locale.ROOT)
                val isHtml = contentType?.contains("text/html") == true
                // The body is read only for a 200 that is not HTML; anything else gives null and
                // is counted below as an "http" failure with its status.
                response.code to if (response.code == 200 && !isHtml) response.body?.string() else null
            }
        } catch (e: IOException) {
            // Losing racers cancelled by raceUrls are not counted.
            if (!call.isCanceled()) countFailure(base, kind, classifyError(e), 0)
            return false
        } catch (e: CancellationException) {
            call.cancel()
            throw e
        }
        val json = body?.let { text -> runCatching { JSONObject(text) }.getOrNull() }
        // For tiles any JSON answer counts; the API answer must also parse as a config.
        val parsedConfig = json != null && (kind == EndpointKind.TILES || parseConfig(json) != null)
        // A valid API answer doubles as a config update, and applyEndpoints drops it unless its
        // version is higher.
        if (parsedConfig && json != null && kind == EndpointKind.API) applyEndpoints(json)
        if (!parsedConfig) countFailure(base, kind, "http", status)
        return parsedConfig
    }

    /**
     * Bridges enqueue to a suspend call; if the coroutine is already cancelled when the response
     * arrives, the resume handler closes the response.
     */
    private suspend fun awaitResponse(call: Call): Response =
        suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : okhttp3.Callback {
                override fun onResponse(call: Call, response: Response) { cont.resume(response) { response.close() } }
                override fun onFailure(call: Call, e: IOException) { cont.resumeWithException(e) }
            })
        }

    /**
     * The first entry that is ordered with no current URL, i.e. the lowest-code plain entry that
     * is not cooling down.
     */
    private fun defaultUrl(kind: EndpointKind): String =
        orderedUrls(null, kind).firstOrNull()?.url
            ?: if (kind == EndpointKind.API) "https://api.mapapp.example" else "https://map.mapapp.example/tiles"

    /**
     * Example: with current B (code 2) and A (code 1), both plain, the order is B then A, because
     * the first sort key puts the current URL ahead. Flagged entries, extra names and cooling-down
     * domains follow, each added once.
     */
    private fun orderedUrls(current: String?, kind: EndpointKind): ArrayList<LinkInfo> {
        synchronized(lock) {
            val now = SystemClock.elapsedRealtime()
            val base = (if (kind == EndpointKind.API) config.apiLinks else config.tileLinks)
                .filter { isKnownHost(it.url) }
                .filter { !isCoolingDown(now, it.url) }
            // Unflagged entries lead, the current URL first, then by priority;
            // flagged entries, extra names and cooling-down domains follow without duplicates.
            val plain = ArrayList<LinkInfo>(base.filter { !it.secure }
                .sortedWith(compareBy<LinkInfo>({ it.url != current }, { it.code })))
            base.filter { it.secure }.forEach { addIfAbsent(it.url, plain) }
            extraUrls(kind).forEach { addIfAbsent(it, plain) }
            (if (kind == EndpointKind.API) config.apiLinks else config.tileLinks)
                .filter { isKnownHost(it.url) && isCoolingDown(now, it.url) }
                .sortedBy { it.code }.forEach { addIfAbsent(it.url, plain) }
            return plain
        }
    }

    /**
     * Entries added here get priority Int.MAX_VALUE and the flag set, so selectUrl tries them only
     * in its second race, whatever their config flag says.
     */
    private fun addIfAbsent(url: String, list: ArrayList<LinkInfo>) { if (list.none { it.url == url }) list.add(LinkInfo(Int.MAX_VALUE, url, true)) }

    /**
     * For tiles, only extra names that also appear in tileLinks are used; for the API, one name is
     * used. Both results are filtered to known hosts.
     */
    private fun extraUrls(kind: EndpointKind): List<String> =
        (if (kind == EndpointKind.API) listOf(config.fallbackNames.firstOrNull() ?: "https://api.mapapp.example")
        else config.extraNames.filter { fb -> config.tileLinks.any { it.url == fb } })
            .filter { isKnownHost(it) }

    /**
     * A missing "ver" reads as 0.
     */
    fun parseConfig(json: JSONObject): EndpointConfig? {
        val api = parseEndpoints(json.optJSONArray("api"))
        if (api.isEmpty()) return null   // the essential section is missing
        val canon = json.optJSONObject("canon")
        return EndpointConfig(json.optInt("ver", 0), api, parseEndpoints(json.optJSONArray("tiles")),
            parseUrlStrings(canon?.optJSONArray("api")), parseUrlStrings(canon?.optJSONArray("tiles")))
    }

    private fun parseEndpoints(arr: JSONArray?): List<LinkInfo> {
        if (arr == null) return emptyList()
        val out = ArrayList<LinkInfo>()
        for (i in 0 until arr.length()) {
            // A plain string entry takes its index as priority and is unflagged; an object
            // supplies url, prio (default: index) and the "down" flag. Other element types are
            // skipped.
            val (rawUrl, prio, secure) = when (val el = arr.opt(i)) {
                is String -> Triple(el, i, false)
                is JSONObject -> Triple(el.optString("url"), el.optInt("prio", i), el.optBoolean("down", false))
                else -> continue
            }
            val url = rawUrl.trim().trimEnd('/')
            if (url.startsWith("https://") && url.toHttpUrlOrNull() != null) out += LinkInfo(prio, url, secure)
        }
        return out
    }

    private fun parseUrlStrings(arr: JSONArray?): List<String> {
        if (arr == null) return emptyList()
        val out = ArrayList<String>()
        for (i in 0 until arr.length()) {
            val url = arr.optString(i).trim().trimEnd('/')
            if (url.startsWith("https://")) out += url
        }
        return out
    }

    /**
     * A server error (5xx) or an HTML page in place of content counts as a failed domain;
     * HTML answers with 413 or 429 do not.
     */
    fun isBadResponse(r: Response): Boolean = when {
        // Examples: a 503 is bad, a 200 text/html is bad, a 429 text/html is not, and a 404 with a
        // JSON body is not.
        r.code >= 500 -> true
        r.header("Content-Type")?.lowercase(Locale.ROOT)?.contains("text/html") == true ->
            r.code != 413 && r.code != 429
        else -> false
    }

    /** Whether an I/O error counts against the domain. */
    fun shouldFailover(call: Call, e: IOException): Boolean = NetworkState.enabled &&
        when (call.isCanceled()) {
            // A canceled call counts only when it was ended by its timeout.
            true -> e is InterruptedIOException && e.message == "timeout"
            // Socket errors count only when the connection could not be made.
            else -> e !is SocketException || e is ConnectException ||
                e is NoRouteToHostException || e is PortUnreachableException
        }

    /** Counts a failed fetch for the next [flushFailStats] report, capped at 10000. */
    private fun countFailure(url: String, kind: EndpointKind, stage: String, code: Int) {
        synchronized(failStats) {
            val key = LoadFailure(url, kind, stage, code)
            failStats[key] = minOf(10000, (failStats[key] ?: 0) + 1)
        }
    }

    /** Records a good response from the domain serving [url]. */
    fun markSuspect(url: String, kind: EndpointKind) {
        // A URL that matches no candidate prefix changes nothing.
        synchronized(lock) { longestMatch(url, kind)?.let { failCounts.remove(it); suspectUrls.add(it) } }
    }

    fun longestMatch(url: String, kind: EndpointKind): String? =
        candidateUrls(kind).filter { url.isUrlPrefix(it) }.maxByOrNull { it.length }

    /** Proceeds with [request], retrying on another API domain after a failure, at most three times. */
    fun proceedWithFailover(chain: Interceptor.Chain, request: Request, attempt: Int): Response {
        val kind = EndpointKind.API
        val call = chain.call()
        val url = request.url.toString()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            val retry = retryRequest(request, url,
                if (shouldFailover(call, e)) reportFailure(url, kind, classifyError(e), 0) else null, attempt, call)
                ?: throw e
            return proceedWithFailover(chain, retry, attempt + 1)
        }
        if (!isBadResponse(response)) {
            markSuspect(url, kind)
            return response
        }
        val retry = retryRequest(request, url, reportFailure(url, kind, "http", response.code), attempt, call)
            ?: return response
        // The bad response is closed before retrying, which releases its connection.
        response.close()
        return proceedWithFailover(chain, retry, attempt + 1)
    }

    /**
     * UnknownHostException and SSLException are checked first; any other InterruptedIOException
     * also reads as "timeout".
     */
    fun classifyError(e: IOException): String = when (e) {
        is UnknownHostException -> "dns"
        is SSLException -> "tls"
        is SocketTimeoutException, is InterruptedIOException -> "timeout"
        is ConnectException, is NoRouteToHostException, is PortUnreachableException -> "tcp"
        else -> "other"
    }

    /** True when [prefix] starts this URL and ends at a path or query boundary. */
    fun String.isUrlPrefix(prefix: String): Boolean =
        startsWith(prefix) && (length == prefix.length || this[prefix.length] == '/' || this[prefix.length] == '?')

    /**
     * Counts a failure of the domain serving [url]; past the threshold the domain cools down for
     * 10 minutes and the current URL moves on. Returns the failed prefix and the URL to use instead.
     */
    fun reportFailure(url: String, kind: EndpointKind, stage: String, code: Int): Pair<String, String>? {
        // Thresholds: tiles cool down on the 3rd failure, an API domain marked by markSuspect on
        // the 2nd, any other API domain on the 1st. A domain that is already cooling down is not
        // counted again.
        var swap: Pair<String, String>? = null
        var event: LinkedHashMap<String, Any>? = null
        synchronized(lock) {
            // A URL with no matching prefix leaves swap null, so no retry follows.
            val prefix = longestMatch(url, kind) ?: return@synchronized
            val now = SystemClock.elapsedRealtime()
            var coolingDown = isCoolingDown(now, prefix)
            if (!coolingDown) {
                val count = (failCounts[prefix] ?: 0) + 1
                if (count >= if (kind == EndpointKind.TILES) 3 else if (prefix in suspectUrls) 2 else 1) {
                    failCounts.remove(prefix)
                    suspectUrls.remove(prefix)
                    cooldowns[prefix] = now + 600000L
                    event = linkedMapOf<String, Any>("url" to prefix, "kind" to kind.kind, "stage" to stage,
                        "n" to count, "code" to code, "net" to networkType(), "via" to "work")
                    coolingDown = true
                } else {
                    failCounts[prefix] = count
                }
            }
            val current = if (kind == EndpointKind.API) apiUrl else tilesUrl
            // If another URL is already current, the retry goes there even when the failed domain
            // has not reached its threshold.
            if (current != prefix) {
                event?.put("ok_url", current)
                swap = prefix to current
            } else if (coolingDown) {
                val next = orderedUrls(null, kind).firstOrNull { it.url != prefix }?.url
                if (next != null) {
                    setCurrentUrl(next, kind)
                    event?.put("ok_url", next)
                    swap = prefix to next
                }
            }
        }
        // event is set only when a threshold trips, and it is reported outside the lock.
        event?.let { Telemetry.track("net_fail", it, false) }
        return swap
    }

    /** Reports and clears the failures counted during races. */
    fun flushFailStats() {
        // The map is copied and cleared in one step, so failures counted meanwhile are reported in
        // the next flush.
        val snapshot = synchronized(failStats) { failStats.toMap().also { failStats.clear() } }
        if (snapshot.isEmpty()) return
        val net = networkType()
        for ((key, count) in snapshot) {
            Telemetry.track("net_fail", mapOf(
                "url" to key.attemptedUrl,
                "kind" to key.endpointKind.kind,
                "stage" to key.loadStage,
                "n" to count,
                "code" to key.errorCode,
                "ok_url" to okUrls[key.endpointKind.ordinal],
                "net" to net,
                "via" to "race"
            ), false)
        }
    }

    @JvmStatic
    fun hostOf(url: String): String? = url.toHttpUrlOrNull()?.host?.lowercase(Locale.ROOT)

    /**
     * A domain with no entry reads as 0 and is not cooling down; entries are never removed and
     * simply expire.
     */
    private fun isCoolingDown(now: Long, url: String): Boolean = (cooldowns[url] ?: 0L) > now

    /**
     * Unlike orderedUrls, this includes domains that are cooling down; it serves membership checks
     * and longestMatch.
     */
    fun candidateUrls(kind: EndpointKind): List<String> =
        (if (kind == EndpointKind.API) config.apiLinks else config.tileLinks)
            .filter { isKnownHost(it.url) }
            .map { it.url } + extraUrls(kind)

    /** Rewrites [request] from the failed prefix of [swap] to its replacement. */
    private fun retryRequest(request: Request, url: String, swap: Pair<String, String>?, attempt: Int, call: Call): Request? {
        if (swap != null && attempt < 3 && !call.isCanceled() && url.startsWith(swap.first)) {
            val target = (swap.second + url.substring(swap.first.length)).toHttpUrlOrNull()
            if (target != null) return request.newBuilder().url(target).build()
        }
        return null
    }

    private fun networkType(): String {
        val type = NetworkState.status
        // Matched by substring in this order, so a status containing both "wifi" and "cell" reads
        // as wifi.
        return when {
            type == "none" -> "none"
            type.contains("wifi") -> "wifi"
            type.contains("cell") -> "cell"
            type.contains("eth") -> "ethernet"
            else -> "other"
        }
    }

    /**
     * Only the lowercased host is compared, so scheme and path are ignored; an unparsable URL is
     * never known.
     */
    fun isKnownHost(url: String): Boolean {
        val host = hostOf(url)
        return host != null && host in knownHosts
    }
}
