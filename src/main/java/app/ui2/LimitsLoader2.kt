/*
 * Runs the portal submit through the view model's retry wrapper, passes the parsed "limits" object
 * to SubmitQueue's status, and returns the full response.
 */
package app.ui2

import org.json.JSONObject

class LimitsLoader2(
    private val viewModel: GameViewModel,
    private val prefs: ValueMapper2
) {
    suspend fun load(data: JSONObject): JSONObject {
        val response = viewModel.retryOnScreenCall(SubmitPortalCoroutine(data, prefs), true) as JSONObject
        SubmitQueue.setStatus(
            SubmitRulesParser.parse(
                JsonUtils.optJsonObjectOrNull(
                    "limits",
                    response
                )
            )
        )
        return response
    }
}
