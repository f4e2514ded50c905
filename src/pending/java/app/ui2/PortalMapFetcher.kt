package app.ui2

import org.json.JSONObject

/**
 * Загружает JSON портала с сервера.
 */
suspend fun PortalMapFetcher(portalId: Int): JSONObject {
    val builder = RequestBuilder(8)
    builder.J("${EndpointRegistry.apiUrl}/map/portal/$portalId")
    builder.o()
    val request = builder.i()
    return ApiClient.execute("/map/portal", true, ProfileLoadContinuation2(request, null)).use { response ->
        val body = response.S?.k().orEmpty()
        val code = response.P
        // Any status outside 2xx throws with the body already read, so the error keeps the server
        // text.
        if (code < 200 || code >= 300) throw HttpException(code, body)
        ApiClient.parseJson(body)
    }
}
