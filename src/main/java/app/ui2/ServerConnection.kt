package app.ui2

import org.json.JSONObject

/** Sends actions that wait in a queue (glyph submissions) to /v1/action, outside any screen. */
object ServerConnection {
    /** Posts [body] to /v1/action and decodes the answer; [sync] marks a call of the sync path. */
    suspend fun send(body: JSONObject, sync: Boolean): Any =
        ActionResponseDecoder.decode(ApiClient.request("/v1/action", body, sync = sync))

    /** True for failures where a later try may pass, so the queued item stays. */
    fun isNetworkError(e: Throwable): Boolean = ApiClient.isNetworkError(e)
}
