/*
 * Forwards a request to ApiClient.request, setting the sync flag only when the path is exactly
 * /v1/sync.
 */
package app.ui2

import org.json.JSONObject

internal suspend fun syncRequestContinuation(
    path: String,
    body: JSONObject,
    callback: (Any?) -> Unit,
    token: String?,
): Any? {
    val sync = path == "/v1/sync"
    return ApiClient.request(path, body, callback, token = token, sync = sync)
}
