/*
 * Requests the recursion preview with an empty JSON body and returns the result.
 */
package app.ui2

import org.json.JSONObject

class RecursionPreviewCoroutine() {
    suspend fun run(): Any? { return ApiClient.request("/v1/recursion/preview", JSONObject()) }
}
