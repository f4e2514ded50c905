/*
 * Posts the email as a JSON body to the email auth start endpoint and returns the reply.
 */
package app.ui2

import org.json.JSONObject

private suspend fun emailStartRequest(email: String): Any? {
    val body = JSONObject()
        .put("email", email)
    return ApiClient.post("/v1/auth/email/start", body)
}
