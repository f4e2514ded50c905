/*
 * Posts a confirmation to the recursion endpoint, sending mapType as req_id, and returns the
 * response.
 */
package app.ui2

import org.json.JSONObject

class ConfirmRecursionJob(
    private val mapType: String,
) {
    suspend fun run(): JSONObject {
        return ApiClient.post("/v1/recursion", JSONObject().put("req_id", mapType).put("confirm", true))
    }
}
