/*
 * Posts the mission id as JSON to the abandon endpoint, returning ApiClient's result.
 */
package app.ui2

import org.json.JSONObject

suspend fun abandonMission(id: Int): Any? {
    return ApiClient.post(
        path = "/v1/missions/abandon",
        json = JSONObject().put("id", id),
    )
}
