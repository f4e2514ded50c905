/*
 * Sends requestBody to the moderation path for modId and returns the untyped result.
 */
package app.ui2

import org.json.JSONObject

class ModerationRequestCoroutine(private val modId: String, private val requestBody: JSONObject) {
    suspend fun run(): Any? { return ApiClient.request("/v1/mod/" + modId, requestBody) }
}
