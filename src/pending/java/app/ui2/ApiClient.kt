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
