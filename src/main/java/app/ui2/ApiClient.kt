package app.ui2

import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/** Another name the callers use for [ApiClient]. */
typealias Api = ApiClient

/**
 * The game server's client. Every request goes to the current API base of EndpointRegistry
 * (ApiPostCall builds the URL, the interceptors of [HttpClients] fail over) and carries the token
 * of [Session].
 */
object ApiClient {
    @JvmField
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    @JvmField @Volatile
    var lastStatusCode = 0
    /** Calls in flight, so that they can be cancelled together. */
    @JvmField
    val activeCalls: MutableSet<Call> = Collections.newSetFromMap(ConcurrentHashMap())
    @JvmField @Volatile
    var activeCall: Call? = null
    @JvmField @Volatile
    var activeUpload: Call? = null
    /** The last non-empty nonce of an answer. */
    @Volatile
    var nonce: String = ""
    /** The Server-Timing header of the last answer per path. */
    val serverTimings = ConcurrentHashMap<String, String>()

    val instance: ApiClient get() = this

    val ready: Boolean get() = Session.token() != null

    @JvmStatic
    fun clients(): HttpClients = HttpClients.bundle()

    fun client(): HttpClients = HttpClients.bundle()

    fun http(): HttpClients = HttpClients.bundle()

    fun session(): HttpClients = HttpClients.bundle()

    /** The client that upload PUTs go through (UploadCoroutine). */
    @JvmStatic
    fun getSession(): UploadSession = UploadSession(clients().uploadClient)

    fun isConfigured(): Boolean = Session.token() != null

    fun isSignedIn(): Boolean = Session.token() != null

    fun isNetworkError(e: Throwable): Boolean = e is IOException

    /** Network errors and server errors (5xx) may pass on a retry. */
    fun isRecoverable(e: Throwable): Boolean = e is IOException || (e is HttpException && e.statusCode >= 500)

    @JvmStatic
    fun onResponse(response: Response, path: String) {
        response.header("Server-Timing")?.let { serverTimings[path] = it }
    }

    @JvmStatic
    fun checkResponse(response: Response, path: String) = onResponse(response, path)

    /** A changed session drops the stream token, so the stream asks for one of the new session. */
    fun onSessionChanged() {
        StreamSession.token = null
    }

    fun parseBody(text: String): JSONObject = JSONObject(text.ifEmpty { "{}" })

    fun parseJson(text: String): JSONObject = parseBody(text)

    suspend fun call(path: String, retry: Boolean, block: suspend () -> Any?): Any? = block()

    /** Sends [payload] to [path] with [method] and returns the body of a 2xx answer. */
    suspend fun send(path: String, method: String, payload: JSONObject?, callback: ((Float) -> Unit)?): String =
        withContext(Dispatchers.IO) { ApiPostCall(callback, path, method, payload ?: JSONObject()).send() }

    /** Posts [body] to [path]; keeps the nonce, endpoints and token of the answer. */
    suspend fun request(
        path: String,
        body: JSONObject,
        callback: ((Float) -> Unit)? = null,
        method: String? = null,
        token: String? = null,
        sync: Boolean = false,
    ): JSONObject = AuthRequestJob(callback, path, method ?: "POST", body).run()

    suspend fun post(path: String, json: JSONObject, onProgress: ((Float) -> Unit)? = null): JSONObject =
        request(path, json, onProgress)

    suspend fun postJson(path: String, body: JSONObject): JSONObject = request(path, body)

    suspend fun del(path: String): JSONObject = request(path, JSONObject(), method = "DELETE")

    suspend fun fetchSession(): JSONObject = request("/v1/auth/session", JSONObject())

    /** A photo as the random-photo call gives it: its id, picture and spot. */
    class Photo2(val id: Int, val url: String?, val portalId: Int?)

    /** A random photo for the job holding [token]: /v1/photos/random {token}. */
    suspend fun randomPhoto(token: String): Photo2 {
        val o = request("/v1/photos/random", JSONObject().put("token", token))
        return Photo2(o.optInt("id"), optNonEmptyString("url", o), if (o.has("portal_id")) o.optInt("portal_id") else null)
    }

    suspend fun fetchPortal(portalId: Int): JSONObject = PortalMapFetcher(portalId)

    /** Runs the request that [build] makes on the plain client; the caller closes the answer. */
    suspend fun execute(path: String, retry: Boolean, build: () -> Request): Response = withContext(Dispatchers.IO) {
        val call = clients().plainClient.newCall(build())
        activeCalls.add(call)
        try {
            call.execute().also {
                lastStatusCode = it.code
                onResponse(it, path)
            }
        } catch (e: IOException) {
            if (retry && !call.isCanceled()) EndpointRegistry.onIoFailure(EndpointKind.API, e)
            throw e
        } finally {
            activeCalls.remove(call)
        }
    }

    // ---- calls the Java suspend frames name (BContinuation, FetchContinuation2, ...) ----

    /** The plain client as a supplier, for callers that derive their own client from its builder. */
    @JvmField
    val baseClient: java.util.function.Supplier<UploadSession> =
        java.util.function.Supplier { UploadSession(clients().plainClient) }

    /** [path] with [body] (an empty one when null); the 2-argument form of [request]. */
    @JvmStatic
    suspend fun request(path: String, body: JSONObject?): JSONObject = request(path, body ?: JSONObject(), null)

    /** [request] for each of [paths] in turn, with the same body, method and token. */
    suspend fun fetchAll(
        paths: List<String>,
        body: JSONObject?,
        method: String?,
        token: String?,
        onProgress: ((Float) -> Unit)?,
    ): List<JSONObject> = paths.map { request(it, body ?: JSONObject(), onProgress, method, token) }

    /** One call to [path] with an empty body. */
    suspend fun fetchOne(path: String): JSONObject = request(path, JSONObject())

    /** A call to [path] with an empty body. */
    suspend fun fetch(path: String): JSONObject = request(path, JSONObject())

    /** A call to [path] with [body]. */
    suspend fun fetch(path: String, body: JSONObject?): JSONObject = request(path, body)

    /** A call to [path] with [body]; with [retry], a network or server error gets more attempts ([retry]). */
    suspend fun fetch(path: String, retry: Boolean, body: JSONObject?): JSONObject =
        if (retry) retry(0) { request(path, body) } else request(path, body)

    /** A call to [path] with [body], retried from attempt number [attempt] ([retry]). */
    suspend fun fetch(attempt: Int, path: String, body: JSONObject?): JSONObject = retry(attempt) { request(path, body) }

    /**
     * Runs [block]; a recoverable error ([isRecoverable]) is retried after 1, 2 s ... while fewer
     * than 3 attempts were made, counting from [attempt]. Other errors and the last one are thrown.
     */
    suspend fun <T> retry(attempt: Int, block: suspend () -> T): T {
        var n = attempt
        while (true) {
            try {
                return block()
            } catch (e: Exception) {
                if (n >= 2 || !isRecoverable(e)) throw e
                n++
                kotlinx.coroutines.delay(500L shl n)
            }
        }
    }

    /** Posts [body] to [url] with [method] (POST when null), reporting upload progress to [callback]. */
    suspend fun fetchData(url: String, body: JSONObject?, method: String?, callback: ((Float) -> Unit)?): JSONObject =
        request(url, body ?: JSONObject(), callback, method)

    /** [request] with its arguments in this order; with [retry], a recoverable error gets more attempts. */
    suspend fun sendJson(
        path: String,
        body: JSONObject?,
        callback: ((Float) -> Unit)?,
        method: String?,
        token: String?,
        sync: Boolean,
        retry: Boolean,
    ): JSONObject {
        val call: suspend () -> JSONObject = { request(path, body ?: JSONObject(), callback, method, token, sync) }
        return if (retry) retry(0, call) else call()
    }

    /** [request] with its arguments in this order. */
    suspend fun fetchJson(
        path: String,
        body: JSONObject?,
        method: String?,
        token: String?,
        callback: ((Float) -> Unit)?,
        sync: Boolean,
    ): JSONObject = request(path, body ?: JSONObject(), callback, method, token, sync)

    /**
     * Uploads an image: a ticket for [bytes] of [kind] (with [extra] in its body), then the PUT of the
     * bytes as [contentType] (image/jpeg when null). [onTicket] gets the upload id once it is known;
     * returns the upload id.
     */
    suspend fun uploadImage(
        kind: String,
        bytes: ByteArray,
        extra: JSONObject?,
        contentType: String?,
        onProgress: ((Float) -> Unit)?,
        onTicket: ((String) -> Unit)?,
    ): String {
        val id = uploadTicket(kind, bytes, extra)
        onTicket?.invoke(id)
        upload("/v1/upload/$id", contentType ?: "image/jpeg", onProgress, bytes)
        return id
    }

    /** Sends to [path] (POST, no body) and returns the answer's text; with [retry], recoverable errors get more attempts. */
    suspend fun send(path: String, retry: Boolean): String {
        return if (retry) retry(0) { send(path, "POST", null, null) } else send(path, "POST", null, null)
    }

    /** A call to [path] with an empty body. */
    suspend fun sendRequest(path: String): JSONObject = request(path, null)

    /** A call to [path] with [body]. */
    suspend fun sendRequest(path: String, body: JSONObject?): JSONObject = request(path, body)

    /**
     * A call to [path] with [body], [method] and [token] whose answer goes through [parser] (the
     * JSON itself when null) to [onSuccess]; a failure goes to [onError] and gives null.
     * Cancellation is passed on.
     */
    suspend fun sendRequest(
        path: String,
        body: JSONObject?,
        method: String?,
        token: String?,
        onProgress: ((Float) -> Unit)?,
        parser: ((JSONObject) -> Any?)?,
        onSuccess: ((Any?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
    ): Any? = try {
        val reply = request(path, body ?: JSONObject(), onProgress, method, token)
        val value = if (parser != null) parser(reply) else reply
        onSuccess?.invoke(value)
        value
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        onError?.invoke(e)
        null
    }

    /** The session of the signed-in player (/v1/auth/session). */
    suspend fun load(): JSONObject = fetchSession()

    /** The photo [photoId] (/v1/photos/{id}). */
    suspend fun load(photoId: Int): JSONObject = request("/v1/photos/$photoId", JSONObject())

    /** The portal [id] ([fetchPortal]). */
    suspend fun requestById(id: Int): JSONObject = fetchPortal(id)

    /** The game state ([loadState] without force), for the static callers. */
    @JvmStatic
    suspend fun loadState(): JSONObject = loadState(false)

    /** The game state again: a sync (/v1/sync). */
    suspend fun reload(): JSONObject = request("/v1/sync", JSONObject(), sync = true)

    /** Waits until no call of [activeCalls] is in flight. */
    suspend fun awaitPending() {
        while (activeCalls.isNotEmpty()) kotlinx.coroutines.delay(50L)
    }

    suspend fun sendTelemetry() {
        val payload = Telemetry.buildPayload(false) ?: return
        Telemetry.onServerResponse(post("/v1/telemetry", payload))
    }
}

/** The string under [key], or null when it is missing, null or empty. */
fun optNonEmptyString(key: String, json: JSONObject): String? =
    if (json.isNull(key)) null else json.optString(key).takeIf { it.isNotEmpty() }

/** The client of photo uploads, as a field for the Java callers. */
class UploadSession(@JvmField val client: okhttp3.OkHttpClient)
