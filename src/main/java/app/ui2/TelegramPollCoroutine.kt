/*
 * Polls the Telegram auth endpoint with the login id, uses that id as the cache key, and parses
 * the reply as a TelegramPollResult.
 */
package app.ui2

import org.json.JSONObject

private suspend fun TelegramPollCoroutine(

    loginRequest: TelegramLoginRequest,

): TelegramPollResult? =

    ApiClient.postJson(

        path =

            "/v1/auth/telegram/poll",

        cacheKey =

            "tg:${loginRequest.loginId}",

        body = JSONObject().put("login_id", loginRequest.loginId),

    ) { TelegramPollResult.fromJson(it) }
