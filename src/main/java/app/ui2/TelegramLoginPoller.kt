/*
 * Polls a Telegram login session every two seconds until it succeeds, is declined, times out,
 * fails, or the scope is cancelled. Each pass reads smsFlow.sessionState, checks the local
 * deadline, and waits. It then calls TelegramLogin.poll through the view model's retry wrapper and
 * branches on the returned status or HTTP error. Endings decided here clear pendingSession and the
 * current session before reporting through smsFlow.sink. If the session becomes null or is
 * replaced, it returns without a message. Only a 429 changes the next wait.
 */
package app.ui2

import android.os.SystemClock
import auth.SmsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject
import util.AppLog
import java.util.concurrent.CancellationException

class TelegramLoginPoller(private val smsFlow: SmsFlow) {

    suspend fun poll(scope: CoroutineScope) {
        var intervalMs = 2_000L
        while (scope.isActive) {
            // A null session means the flow was already cleared, so polling stops silently.
            val s = smsFlow.sessionState.value ?: return
            // deadline is compared with elapsedRealtime, so it must come from the same monotonic
            // clock.
            if (SystemClock.elapsedRealtime() > s.deadline) {
                smsFlow.pendingSession = null
                smsFlow.setCurrent(null)
                smsFlow.sink.setStatusMessage(
                    LocalizedText.localize("Время вышло — попробуй ещё раз.", "Time's up. Try again."),
                )
                return
            }
            delay(intervalMs)
            // The session is checked again after the wait. If it was replaced or cleared
            // meanwhile, this poller is stale and quits without touching the new state.
            if (smsFlow.sessionState.value != s) return
            intervalMs = 2_000L
            // serverRetry is set only by a 429 response. Without it, the next wait falls back to 2
            // seconds.
            var serverRetry: Long? = null
            // Set once "ok" has cleared the session: a failure after that ends the flow and is shown.
            var sessionCleared = false
            try {
                val poll: JSONObject = smsFlow.viewModel.retryOnScreenCall { TelegramLogin.poll(s.session) }
                // Any other status, including a missing one, keeps the session alive, and the loop
                // polls again.
                when (JsonUtils.optStringOrNull("status", poll)) {
                    "ok" -> {
                        smsFlow.pendingSession = null
                        smsFlow.setCurrent(null)
                        sessionCleared = true
                        // This throw happens after sessionCleared is set, so the failure ends the
                        // flow instead of polling a session that is already gone.
                        val me = JsonUtils.optJsonObjectOrNull("me", poll)
                            ?: throw GameScreens4.ApiDecodeError("decode: auth: no me")
                        val resp = AuthResponse(
                            nonce = JsonUtils.optStringOrNull("nonce", poll) ?: "",
                            me = JsonHelpers.parseProfile(me),
                            merged = JsonUtils.optBooleanOrNull("merged", poll),
                            via = JsonUtils.optStringOrNull("via", poll),
                            nick_suggest = JsonUtils.optStringOrNull("nick_suggest", poll),
                        )
                        val event = smsFlow.viewModel.linkAccount("telegram", resp)
                        smsFlow.sink.onAuthEvent(event, ActionRunner(smsFlow, 4))
                        return
                    }
                    "declined" -> {
                        smsFlow.pendingSession = null
                        smsFlow.setCurrent(null)
                        smsFlow.sink.setStatusMessage(
                            LocalizedText.localize(
                                "Вход отменён. Попробуй ещё раз или войди другим способом.",
                                "Sign-in canceled. Try again or sign in another way.",
                            ),
                        )
                        return
                    }
                    else -> { /* keep polling */ }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: HttpException) {
                val code = GameScreens4.extractError(e)
                when {
                    // A 410 or these error codes are handled like the local deadline: same
                    // clearing, same message.
                    e.statusCode == 410 || code == "login_expired" || code == "no_login" -> {
                        smsFlow.pendingSession = null
                        smsFlow.setCurrent(null)
                        smsFlow.sink.setStatusMessage(
                            LocalizedText.localize("Время вышло — попробуй ещё раз.", "Time's up. Try again."),
                        )
                        return
                    }
                    e.statusCode == 503 || code == "telegram_unavailable" -> {
                        smsFlow.pendingSession = null
                        smsFlow.setCurrent(null)
                        smsFlow.sink.setStatusMessage(
                            LocalizedText.localize(
                                "Telegram сейчас недоступен. Войди другим способом — прогресс не потеряется.",
                                "Telegram isn't available right now. Sign in another way. Your progress is safe.",
                            ),
                        )
                        return
                    }
                    e.statusCode == 429 -> {
                        val ra = GameScreens3.parseRetryAfter(e)
                        // Rate limiting keeps the session alive and waits at least 2 seconds.
                        // Retry-After 5 gives 5000 ms, 0.5 gives 500, which is raised to 2000, and
                        // a missing header becomes 2.0, which also gives 2000.
                        serverRetry = Math.max(2_000L, ((ra ?: 2.0) * 1000).toLong())
                    }
                    else -> {
                        smsFlow.pendingSession = null
                        smsFlow.setCurrent(null)
                        // authErrorResult may supply a specific result. Otherwise a generic error
                        // is shown with the HTTP status and the first 120 characters of the
                        // reason.
                        val content = smsFlow.viewModel.authErrorResult("telegram", e, "", null)
                            ?: FailedResult(
                                smsFlow.viewModel.appendDetail(
                                    Messages.genericError(),
                                    AppLog.statusLine(e.statusCode, "telegram/poll: HTTP ", " ", e.reason.take(120)),
                                ),
                            )
                        smsFlow.sink.onAuthEvent(content, ActionRunner(smsFlow, 5))
                        return
                    }
                }
            } catch (e: Exception) {
                AppLog.prefixed("telegram/poll: ", GameViewModel.describeError(e), smsFlow.viewModel)
                // Before success, non-HTTP errors are only logged and polling continues. Once "ok"
                // has cleared the session there is nothing left to poll, so the error is shown and
                // the flow ends.
                if (sessionCleared) {
                    smsFlow.sink.onAuthEvent(
                        FailedResult(smsFlow.viewModel.appendDetail(Messages.genericError(), "telegram/poll: " + GameViewModel.describeError(e))),
                        ActionRunner(smsFlow, 5),
                    )
                    return
                }
            }
            // Only a 429 stretches the next wait. Every other pass that gets here waits 2 seconds.
            intervalMs = serverRetry ?: 2_000L
        }
    }
}
