/*
 * Posts a portal JSON body to the submit endpoint, passing an ActionHandler(4) only when the body
 * has a photo field and null otherwise.
 */
package app.ui2

import app.ui.handlers.ActionHandler
import org.json.JSONObject

internal class PortalSubmitContinuation(
    private val body: JSONObject
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val handler = ActionHandler(4)
        return ApiClient.postJson(
            "/v1/portal/submit",
            body,
            if (body.has("photo")) handler else null
        )
    }
}
