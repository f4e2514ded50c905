/*
 * Adds headers to OkHttp requests and, for map tiles, reroutes failing requests to other tile
 * servers, with behavior chosen by the integer kind. Kind 1 adds a user agent, the locale language
 * and a bearer token, kind 2 asks for an uncached event stream, kind 0 runs the tile logic and
 * other kinds only set a user agent. The tile path passes non-GET requests straight through.
 * Allowed hosts get one attempt whose outcome is reported to MapNetworkConfig and
 * EndpointRegistry. Requests to the host in lastRequestKey with a z/x/y path try an ordered list
 * of candidate servers, skipping hosts in cooldown, while counters shared in MapNetworkConfig are
 * updated under its lock.
 */
package app.ui2

import android.net.ConnectivityManager
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AppInterceptor(@JvmField val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = when (kind) {
        1 -> {
            val request = chain.request()
            val newRequest = request.newBuilder()
            newRequest.header("User-Agent", "Mapclient-Android/0.8.2239")
            newRequest.header("Accept-Language", AppLocale.current().code)
            // The Authorization header is added only when Session returns a non-null token.
            Session.token()?.let { newRequest.header("Authorization", "Bearer $it") }
            chain.proceed(newRequest.build())
        }
        2 -> {
            val request = chain.request()
            val newRequest = request.newBuilder()
            newRequest.header("Accept", "text/event-stream")
            newRequest.header("Cache-Control", "no-cache")
            chain.proceed(newRequest.build())
        }
        0 -> interceptTiles(chain)
        3, 4 -> throw UnsupportedOperationException()
        else -> chain.proceed(
            run {
                val newRequest = (chain.request()).newBuilder()
                newRequest.header("User-Agent", "Mapclient-Android/0.8.2239")
                newRequest
            }.build()
        )
    }

    /**
     * Shared instance with kind 0, so it always takes the tile path.
     */
    companion object {
        @JvmField
        val tileInterceptor: AppInterceptor = AppInterceptor(0)
    }
}

// Parses a URL string, returning null when it is not a valid HTTP(S) URL.
private fun String.parseUrlOrNull(): HttpUrl? =
    try {
        val builder = this.toHttpUrl().newBuilder()
        builder.build()
    } catch (e: IllegalArgumentException) {
        null
    }

private fun AppInterceptor.interceptTiles(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val requestUrl = request.url
    // Lowercased with Locale.ROOT so that matching against host sets does not depend on the device
    // locale.
    val host = requestUrl.host.lowercase(Locale.ROOT)

    val req = request.newBuilder()
    req.header("User-Agent", "Mapclient/0.8.2239 (Android; app.example.mapclient)")

    // request2 carries the tile user agent and is what the original URL is sent with.
    val request2 = req.build()

    if (request.method != "GET") {
        return chain.proceed(request2)
    }

    var skipCoolingDown = false
    // The allowed-host set is read under the shared lock.
    synchronized(MapNetworkConfig.lock) {
        skipCoolingDown = MapNetworkConfig.allowedHosts.contains(host)
    }

    if (skipCoolingDown) {
        try {
            val response = chain.proceed(request2)
            val code = response.code
            // A 404 counts as success here, as does 204.
            val success = code == 200 || code == 304 || code == 204 || code == 404
            MapNetworkConfig.recordTileResult(
                success = success,
                offlineNoNetwork = false,
                error = if (success) null else "http$code",
                cancelled = false
            )
            return response
        } catch (io: IOException) {
            // offlineNoNetwork is true only when the system reports no active network; if the
            // lookup throws, it is taken as false.
            val no_net = runCatching {
                (AppContext.context.getSystemService("connectivity") as ConnectivityManager).activeNetwork == null
            }.getOrDefault(false)
            MapNetworkConfig.recordTileResult(
                success = false,
                offlineNoNetwork = no_net,
                error = when (io) {
                    is SocketTimeoutException -> "timeout"
                    is UnknownHostException -> "dns"
                    is ConnectException -> "connect"
                    is SSLException -> "tls"
                    else -> "net:" + io::class.java.simpleName.take(24)
                },
                cancelled = chain.call().isCanceled()
            )
            // Cancelled calls are recorded but not reported to EndpointRegistry; the exception is
            // rethrown either way.
            if (!chain.call().isCanceled()) {
                EndpointRegistry.onIoFailure(EndpointKind.TILES, io)
            }
            throw io
        }
    }

    // Only requests to the host stored in lastRequestKey enter the failover logic; others are sent
    // once with no counters touched.
    val isConnectionRelated = host == MapNetworkConfig.lastRequestKey
    if (!isConnectionRelated) {
        return chain.proceed(request2)
    }

    synchronized(MapNetworkConfig.lock) {
        MapNetworkConfig.cancelledCount += 1
    }

    // Tile coordinates are taken from the last three path segments: z, x and y(.ext).
    val pathSegments = requestUrl.pathSegments
    // Example: a path ending 5/17/11.png gives (5, 17, 11); if z fails to parse, x and y are not
    // tried and the result is null.
    val parsed: Triple<Int, Int, Int>? = if (pathSegments.size >= 3) {
        val last = pathSegments.takeLast(3)
        val z = last[0].toIntOrNull()
        val x = if (z != null) last[1].toIntOrNull() else null
        val y = if (x != null) last[2].substringBefore('.').toIntOrNull() else null
        if (z != null && x != null && y != null) Triple(z, x, y) else null
    } else {
        null
    }

    if (parsed != null) {
        val (tileZ, tileX, tileY) = parsed

        val isRegistryHost = EndpointRegistry.knownHosts.contains(host.lowercase(Locale.ROOT)) || host.equals("mapclient.example") || host.endsWith(".mapclient.example")

        // Every fallback URL uses this path, e.g. /raster/5/17/11.png, whatever path the original
        // used.
        val key = buildString {
            append("/raster/")
            append(tileZ)
            append("/")
            append(tileX)
            append("/")
            append(tileY)
            append(".png")
        }

        // Each entry pairs a URL with true when it goes through this chain as a registry endpoint,
        // false when it goes through the separate client.
        val fallbackEndpoints = ArrayList<Pair<String, Boolean>>()

        if (isRegistryHost) {
            val registryLinks = ArrayList<LinkInfo>()
            for (element in EndpointRegistry.config.tileLinks) {
                val link = element as LinkInfo
                // Only links to known hosts that are not marked secure are used, ordered by
                // ascending code.
                if (EndpointRegistry.isKnownHost(link.url) && !link.secure) {
                    registryLinks.add(link)
                }
            }
            val sortedHttpLinks = registryLinks.sortedWith(compareBy<LinkInfo> { it.code })
            val hosts = ArrayList<String>()
            for (link in sortedHttpLinks) {
                val parsedUrl = link.url.parseUrlOrNull()
                val s = parsedUrl?.let {
                    val sc = it.scheme
                    val h = it.host
                    val p = it.port

                    // The port is dropped only when it is 443, so an http link on port 80 keeps
                    // ":80".
                    sc + "://" + h + (if (p != 443) ":$p" else "")
                }
                if (s != null) {
                    hosts.add(s)
                }
            }

            // Duplicate origins are removed, and an origin whose host equals the original host is
            // not added again.
            for (hostStr in hosts.distinct()) {
                val url = hostStr + key
                val targetHost = url.parseUrlOrNull()?.host?.lowercase(Locale.ROOT)
                if (targetHost != host) {
                    fallbackEndpoints.add(Pair(url, true))
                }
            }
        }

        // The public OpenStreetMap server is appended last unless it is already the original host.
        if (!host.equals("tile.openstreetmap.org")) {
            val osmUrl = "https://tile.openstreetmap.org/{z}/{x}/{y}.png"
                .replace("{z}", tileZ.toString())
                .replace("{x}", tileX.toString())
                .replace("{y}", tileY.toString())
            fallbackEndpoints.add(Pair(osmUrl, false))
        }

        val request3 = requestUrl.toString()
        // The original URL is always tried first, flagged as a registry endpoint only when its
        // host is a registry host.
        val allCooling = listOf(Pair(request3, isRegistryHost)) + fallbackEndpoints

        // Stays true when every parsable candidate host is cooling down; in that case no candidate
        // is skipped for cooldown.
        var allCoolingBool = true
        for (pair in allCooling) {
            val candidateHost = pair.first.parseUrlOrNull()?.host?.lowercase(Locale.ROOT)
            if (candidateHost != null && !MapNetworkConfig.isCoolingDown(candidateHost)) {
                allCoolingBool = false
                break
            }
        }

        var lastException: IOException? = null
        var index = 0
        var isLast = false
        val iter = allCooling.iterator()

        while (iter.hasNext()) {
            val pair = iter.next()
            index += 1
            // True when index equals the list size, i.e. the final candidate.
            isLast = index - 1 == allCooling.size - 1

            val url = pair.first
            val isRegistryEndpoint = pair.second

            // Cancellation is checked before each attempt so a cancelled call stops trying further
            // servers.
            if (chain.call().isCanceled()) {
                throw IOException("canceled")
            }

            val targetHost = url.parseUrlOrNull()?.host?.lowercase(Locale.ROOT) ?: continue

            // Hosts in cooldown are skipped unless every candidate is cooling down or this is the last one.
            if (!isLast && !allCoolingBool) {
                if (MapNetworkConfig.isCoolingDown(targetHost)) {
                    synchronized(MapNetworkConfig.lock) { }
                    continue
                }
            }

            // hitCount counts each attempt made on a candidate after the first.
            if (index > 1) {
                synchronized(MapNetworkConfig.lock) {
                    MapNetworkConfig.hitCount += 1
                }
            }

            try {
                // Fallbacks get a fresh request with only the user agent; external ones bypass the
                // rest of this chain by using MapNetworkConfig's own client.
                var response = if (index == 1) {
                    chain.proceed(request2)
                } else if (isRegistryEndpoint) {
                    val rb = Request.Builder()
                    rb.url(url)
                    rb.header("User-Agent", "Mapclient/0.8.2239 (Android; app.example.mapclient)")
                    chain.proceed(rb.build())
                } else {
                    val client = MapNetworkConfig.okHttpClient.value
                    val rb = Request.Builder()
                    rb.url(url)
                    rb.header("User-Agent", "Mapclient/0.8.2239 (Android; app.example.mapclient)")
                    client.newCall(rb.build()).execute()
                }

                // Precedence groups this as 403, 429, (5xx except 502) or 0, so a registry 502 is
                // accepted instead of retried.
                val shouldRetry = if (isRegistryEndpoint) {
                    val code = response.code
                    code == 403 || code == 429 || code >= 500 && code != 502 || code == 0
                } else {
                    val code = response.code
                    code == 403 || code == 429 || code >= 500 || code == 0
                }

                // A response is kept when it is not retryable, or when it is from the last
                // candidate even if retryable.
                if (!shouldRetry || isLast) {
                    if (!shouldRetry) {
                        synchronized(MapNetworkConfig.lock) {
                            // A non-retryable answer clears any cooldown on that host.
                            MapNetworkConfig.cooldownUntil.remove(targetHost)
                        }
                    }
                    if (isRegistryEndpoint) {
                        val code = response.code
                        // Registry 404 and 502 answers are closed and replaced by
                        // notFoundResponse.
                        if (code == 404 || code == 502) {
                            response.close()
                            response = MapNetworkConfig.notFoundResponse(response)
                        }
                    }

                    // retryCount grows for 200 or 304 and timeoutCount for any other kept status.
                    synchronized(MapNetworkConfig.lock) {
                        val code = response.code
                        if (code == 200 || code == 304) {
                            MapNetworkConfig.retryCount += 1
                        } else {
                            MapNetworkConfig.timeoutCount += 1
                        }
                    }

                    if (index == 1) {
                        return response
                    }

                    // A fallback response is relabelled with the caller's original request.
                    val nb = response.newBuilder()
                    nb.request(request)
                    return nb.build()
                }

                // A retryable response that is not from the last candidate puts its host into
                // cooldown and is closed before moving on.
                MapNetworkConfig.markCooldown(targetHost)
                response.close()
            } catch (io: IOException) {
                // The failure is kept for rethrowing later; a cancelled call rethrows at once
                // without marking cooldown.
                lastException = io
                if (chain.call().isCanceled()) {
                    throw io
                }
                MapNetworkConfig.markCooldown(targetHost)
            }
        }

        // Reached when no candidate produced a kept response, including when all were skipped; the
        // last IOException, or a generic one, is thrown.
        synchronized(MapNetworkConfig.lock) {
            MapNetworkConfig.timeoutCount += 1
        }
        throw lastException ?: IOException("tile failed")
    }

    // Reached when the path lacks z/x/y numbers: one plain attempt, counted like a kept failover
    // response.
    var result = chain.proceed(request2)

    var code = result.code
    var success = code == 200 || code == 304
    synchronized(MapNetworkConfig.lock) {
        if (success) {
            MapNetworkConfig.retryCount += 1
        } else {
            MapNetworkConfig.timeoutCount += 1
        }
    }
    return result
}
