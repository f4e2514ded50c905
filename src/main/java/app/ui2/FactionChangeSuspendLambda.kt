/*
 * Sends a faction change request by posting a JSON body with the faction and, when a non-blank
 * nickname is given, the trimmed nickname as nick_confirm.
 */
package app.ui2

import org.json.JSONObject

class FactionChangeSuspendLambda(
    private val faction: String,
    private val nickname: String?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val json = JSONObject().put("faction", faction)
        if (nickname != null && !nickname.isBlank()) {
            json.put("nick_confirm", nickname.trim())
        }
        return ApiClient.post("/v1/me/faction/change", json)
    }
}
