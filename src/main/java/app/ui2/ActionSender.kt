/*
 * Sends body and token to the "/v1/action" path through ApiClient.request and returns its result
 * unchanged.
 */
package app.ui2

import org.json.JSONObject

suspend fun sendAction(body: JSONObject, token: String): Any? {
    return ApiClient.request("/v1/action", body, null, null, token, false)
}
