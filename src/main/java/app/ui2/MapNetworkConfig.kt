package app.ui2

import android.content.Context
import android.os.SystemClock
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.MapLibre
import org.maplibre.android.maps.Style
import org.maplibre.android.module.http.HttpRequestUtil

/** The map library's HTTP client and the tile counters and cooldowns that its requests keep. */
object MapNetworkConfig {
    @JvmField val lock = Any()
    @JvmField val stateLock = Any()
    @JvmField @Volatile var initialized = false
    /** Host of the raster tiles in use; only its requests get the fallback path. */
    @JvmField @Volatile var lastRequestKey: String? = null
    /** Hosts whose tile results are only recorded, never cooled down. */
    @JvmField val allowedHosts = HashSet<String>()
    // The tile hosts of the applied styles, and whether tiles are held back, under the names the map uses.
    val hosts: HashSet<String> get() = allowedHosts
    var blocked: Boolean
        get() = tilesStalled
        set(value) { tilesStalled = value }
    /** Cooldown deadline (elapsedRealtime) per tile host. */
    @JvmField val cooldownUntil = HashMap<String, Long>()
    @JvmField var cancelledCount = 0
    @JvmField var retryCount = 0
    @JvmField var timeoutCount = 0
    @JvmField var hitCount = 0
    @JvmField var vectorOk = 0
    @JvmField var vectorFail = 0
    @JvmField var failureCount = 0
    @JvmField var lastFailureAt = 0L
    @JvmField @Volatile var tilesStalled = false
    @JvmField @Volatile var lastError: String? = null
    @JvmField var pendingCount = 0
    @JvmField var lastRequestTime = 0L
    @JvmField @Volatile var resumeGraceUntil = 0L

    /** The client for tiles outside the registry. */
    @JvmField val okHttpClient: Lazy<OkHttpClient> = lazy { OkHttpClient.Builder().addInterceptor(AppInterceptor(5)).build() }

    /** The map library's client: tile fallbacks, the current tile base and outcome reports. */
    @JvmStatic
    fun buildHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(AppInterceptor.tileInterceptor)
        .addInterceptor(EndpointRegistry.probeFirst)
        .addInterceptor(EndpointRegistry.probeThird)
        .build()

    @JvmStatic
    fun initMapLibre(ctx: Context) {
        if (initialized) return
        MapLibre.getInstance(ctx)
        HttpRequestUtil.setOkHttpClient(buildHttpClient())
        initialized = true
    }

    /** The cached style, or an empty one until a style is loaded. */
    @JvmStatic
    fun currentStyle(): Style.Builder = Style.Builder().fromJson(
        (MapStyle.cachedJson() ?: JSONObject().put("version", 8).put("sources", JSONObject()).put("layers", JSONArray())).toString()
    )

    @JvmStatic
    fun isCoolingDown(host: String): Boolean = synchronized(lock) { (cooldownUntil[host] ?: 0L) > SystemClock.elapsedRealtime() }

    @JvmStatic
    fun isFailing(host: String): Boolean = isCoolingDown(host)

    @JvmStatic
    fun markCooldown(host: String) {
        synchronized(lock) { cooldownUntil[host] = SystemClock.elapsedRealtime() + 30000L }
    }

    @JvmStatic
    fun recordTileResult(success: Boolean, offlineNoNetwork: Boolean, error: String?, cancelled: Boolean) {
        synchronized(lock) {
            if (success) {
                vectorOk += 1
                failureCount = 0
            } else if (!cancelled && !offlineNoNetwork) {
                vectorFail += 1
                failureCount += 1
                lastFailureAt = System.currentTimeMillis()
                lastError = error
            }
            tilesStalled = failureCount >= 3
        }
    }

    /** The same answer as an empty 404, so the map treats the tile as missing. */
    @JvmStatic
    fun notFoundResponse(response: Response): Response =
        response.newBuilder().code(404).message("Not Found").body("".toResponseBody(null)).build()
}
