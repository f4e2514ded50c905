/*
 * Posts the payload to the sovet endpoint for sovetId through ApiClient.
 */
package app.ui2

import org.json.JSONObject

internal suspend fun adviceFetcher(sovetId: String, payload: JSONObject): Any? =
    ApiClient.post("/v1/sovet/$sovetId", payload)
