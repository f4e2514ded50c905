/*
 * Posts an empty JSON object to the faction cancel path and returns ApiClient.post's result.
 */
package app.ui2

import org.json.JSONObject

suspend fun factionCancelCoroutine(): Any? = ApiClient.post("/v1/me/faction/cancel", JSONObject())
