/*
 * Posts the given JSON payload through ApiClient to the mission submit path.
 */
package app.ui2

import org.json.JSONObject

private suspend fun SubmitMission(payload: JSONObject) = ApiClient.post("/v1/missions/submit", payload)
