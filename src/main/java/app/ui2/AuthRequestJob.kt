/*
 * Sends one request and handles its parsed JSON body in a fixed order: nonce first, then
 * endpoints, then the session refresh, then the token save.
 */
package app.ui2

import org.json.JSONObject

/** Sends one API request, keeps a returned nonce and endpoints, and refreshes the session after auth and faction calls. */
internal class AuthRequestJob(private val callback: ((Float) -> Unit)?, private val method: String, private val value: String, private val payload: JSONObject?) {
    suspend fun run(): JSONObject {
        // The second argument is true only when no progress callback was given.
        val response = ApiClient.call(method, callback == null) { ApiClient.send(method, value, payload, callback) } as String
        val payloadJson = ApiClient.parseBody(response)
        optNonEmptyString("nonce", payloadJson)?.let { ApiClient.nonce = it }
        (payloadJson.optJSONObject("me") ?: payloadJson.optJSONObject("player"))?.optJSONObject("endpoints")?.let { EndpointStore.observe(it) }
        if (method.startsWith("/v1/auth/") || method == "/v1/me/faction" || method == "/v1/me/faction/change") ApiClient.onSessionChanged()
        // This runs after the session refresh above, and logout responses are never unpacked for a
        // token.
        if (method.startsWith("/v1/auth/") && method != "/v1/auth/logout") payloadJson.unpack()?.let { saveToken(it) }
        return payloadJson
    }
}
