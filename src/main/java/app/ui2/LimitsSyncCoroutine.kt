/*
 * Fetches limits only when none are held yet, parses the response's "limits" object into rules and
 * passes them to SubmitQueue.setStatus.
 */
package app.ui2

import org.json.JSONObject

internal suspend fun limitsSyncCoroutine(
    limits: Map<String, Int>?,
    game: GameViewModel
) {
    if (limits != null) return
    // runCatching turns a thrown error or a result that is not a JSONObject into a failure, and in
    // that case nothing is stored.
    val fresh: Result<JSONObject> = runCatching {
        game.retryOnScreenCall(LimitsRequest(1, null), refreshAuth = false) as JSONObject
    }
    fresh.getOrNull()?.let { body ->
        val ruleMap = SubmitRulesParser.parse(
            JsonUtils.optJsonObjectOrNull("limits", body)
        )
        SubmitQueue.setStatus(ruleMap)
    }
}
