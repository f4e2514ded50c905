/*
 * Posts an empty JSON object to "/v1/board" through ApiClient.
 */
package app.ui2

import org.json.JSONObject

suspend fun fetchBoard() = ApiClient.post("/v1/board", JSONObject())
