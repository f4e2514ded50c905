/*
 * Posts the payload to the endpoint named by token, with retries off and action as the completion
 * message.
 */
package app.ui2

import org.json.JSONObject

suspend fun sendJsonRequest(
    token: String,
    payload: JSONObject,
    action: String
): Any? {
    return ApiClient.post(
        endpoint = token,
        body = payload,
        completionMessage = action,
        retry = false
    )
}
