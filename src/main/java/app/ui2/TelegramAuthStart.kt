/*
 * Starts Telegram auth, adding "switch": true to the request body only when switching is enabled.
 */
package app.ui2

import org.json.JSONObject

class TelegramAuthStart(private val switchEnabled: Boolean) {
    suspend fun start() = ApiClient.request("/v1/auth/telegram/start", JSONObject().apply {
        if (switchEnabled) put("switch", true)
    })
}
