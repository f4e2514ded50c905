/*
 * Rewrites, fails over or monitors OkHttp requests against the endpoints in EndpointRegistry, with
 * kind choosing the behavior. Kind 0 maps a URL starting with a known API or tile prefix onto the
 * current base. Kind 1 hands the request to the registry's failover routine. Other kinds pass tile
 * GET requests through, reporting failures or marking the URL without changing the response.
 */
package app.ui2

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class TileCacheInterceptor(val kind: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        when (this.kind) {
            0 -> {
                val request = chain.request()
                val provider = request.url.toString()
                // Rewrite a known prefix onto the current base; the first matching prefix decides
                var targetPath: String? = null
                // Once an API prefix fits, matched skips the tile search, even when that prefix
                // already is the current base and nothing is rewritten.
                var matched = false
                val primaryBase = EndpointRegistry.apiUrl
                for (prefix in EndpointRegistry.candidateUrls(EndpointKind.API)) {
                    // isUrlPrefix is an extension declared inside EndpointRegistry, so it is
                    // reached through with.
                    if (with(EndpointRegistry) { provider.isUrlPrefix(prefix) }) {
                        if (prefix != primaryBase) {
                            // Keeps the text after the prefix. For example, prefix P with base B
                            // turns P followed by /v1/x into B followed by /v1/x.
                            targetPath = primaryBase + provider.substring(prefix.length)
                        }
                        matched = true
                        break
                    }
                }
                if (!matched) {
                    val secondaryBase = EndpointRegistry.tilesUrl
                    for (prefix in EndpointRegistry.candidateUrls(EndpointKind.TILES)) {
                        if (with(EndpointRegistry) { provider.isUrlPrefix(prefix) }) {
                            if (prefix != secondaryBase) {
                                targetPath = secondaryBase + provider.substring(prefix.length)
                            }
                            break
                        }
                    }
                }
                val switchRequest = targetPath ?: provider
                // If OkHttp cannot parse the rewritten string, the original request is sent
                // unchanged.
                val routedUrl = if (switchRequest != provider) switchRequest.toHttpUrlOrNull() else null
                val freshRequest = if (routedUrl != null) {
                    request.newBuilder().url(routedUrl).build()
                } else {
                    request
                }
                return chain.proceed(freshRequest)
            }
            1 -> {
                return EndpointRegistry.proceedWithFailover(chain, chain.request(), 0)
            }
            else -> {
                val request = chain.request()
                val string = request.url.toString()
                // Only GET requests whose URL matches a tile endpoint are observed; all others
                // proceed untouched.
                if (request.method == "GET") {
                    if (EndpointRegistry.longestMatch(string, EndpointKind.TILES) != null) {
                        val response: Response
                        try {
                            response = chain.proceed(request)
                        } catch (e: IOException) {
                            // A network error is reported only when shouldFailover accepts it for
                            // this call, and it is always rethrown.
                            if (EndpointRegistry.shouldFailover(chain.call(), e)) {
                                EndpointRegistry.reportFailure(string, EndpointKind.TILES, EndpointRegistry.classifyError(e), 0)
                            }
                            throw e
                        }
                        // A bad response is reported with its HTTP code and still returned.
                        val failed = EndpointRegistry.isBadResponse(response)
                        val code = response.code
                        if (failed) {
                            EndpointRegistry.reportFailure(string, EndpointKind.TILES, "http", code)
                            return response
                        }
                        // Codes other than 200, 204, 304 and 404 pass through unreported, while
                        // those four lead to markSuspect on the URL.
                        if (code != 200 && code != 204 && code != 304 && code != 404) {
                            return response
                        }
                        EndpointRegistry.markSuspect(string, EndpointKind.TILES)
                        return response
                    }
                }
                return chain.proceed(request)
            }
        }
    }
}
