/*
 * Fetches one portal's data with a GET request and parses the body as JSON, throwing HttpException
 * with the status and body on any non-2xx reply.
 */
package app.ui2

import okhttp3.Request
import org.json.JSONObject

/**
 * Загружает JSON портала с сервера.
 */
suspend fun PortalMapFetcher(portalId: Int): JSONObject {
    val builder = Request.Builder()
    builder.url("${EndpointRegistry.apiUrl}/map/portal/$portalId")
    builder.get()
    val request = builder.build()
    // use closes the response after it is read.
    return ApiClient.execute("/map/portal", true) { request }.use { response ->
        val body = response.body?.string().orEmpty()
        val code = response.code
        if (code < 200 || code >= 300) throw HttpException(code, body)
        ApiClient.parseJson(body)
    }
}
