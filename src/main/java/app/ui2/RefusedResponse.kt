package app.ui2

import org.json.JSONObject

/** Server refused the request; keeps the server's code and response body. */
data class RefusedResponse(val code: String, val body: JSONObject) : AbstractOverlay()
