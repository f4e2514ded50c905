/*
 * Starts a Telegram sign-in. If the attestation check returns a message, that message is shown and
 * no request is sent. Otherwise the start request is made, the login id and url are checked, a
 * clamped expiry is turned into a WaitState deadline, and then the countdown is started and the
 * flow finished. Every path that returns normally or fails clears the busy flag and, on failure,
 * puts a localized status message on auth. Only coroutine cancellation is rethrown.
 */
package app.ui2

import android.os.SystemClock
import app.auth.SmsFlow
import java.util.concurrent.CancellationException
import kotlin.ranges.coerceIn

private suspend fun smsFlowStartAction(smsFlow: SmsFlow, switching: Boolean) {
    val vm = smsFlow.vm
    val auth = smsFlow.auth
    // A non-null result from attest is the message to show, and returning here skips the network
    // call.
    vm.attest()?.let {
        auth.setBusy(false)
        auth.setStatusMessage(it)
        return
    }
    try {
        val json = vm.retryOnScreenCall(TelegramAuthStart(switching), false)
        // An empty login_id is treated the same as a missing one.
        val loginId = JsonUtils.optStringOrNull("login_id", json)?.takeIf { it.isNotEmpty() }
        val baseUrl = JsonUtils.optStringOrNull("url", json)
        // The exception thrown here is handled by the catch clauses below, so the user sees a
        // status message rather than a crash.
        if (loginId == null || baseUrl.isNullOrEmpty()) {
            throw MalformedServerResponseException("decode: telegram/start: no login_id / url")
        }
        val ttlSec = JsonUtils.optFiniteDouble("expires_in", json)
        // Срок ожидания входа ограничен 30..900 с.
        val safeTtl = (ttlSec ?: 300.0).coerceIn(30.0, 900.0)
        smsFlow.setWait(
            WaitState(
                loginId = loginId,
                baseUrl = baseUrl,
                appUrl = JsonUtils.optStringOrNull("tg_url", json),
                deadlineMs = SystemClock.elapsedRealtime() + (safeTtl * 1000).toLong(),
                chain = switching,
            ),
        )
        auth.setBusy(false)
        vm.logMessage("telegram: start, ${safeTtl.toInt()} s")
        smsFlow.startCountdown()
        smsFlow.finish()
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        auth.setBusy(false)
        // A 503 status or a telegram_unavailable error code gets the unavailable text, a 429 gets
        // a retry message built from Retry-After, and any other code gets the generic failure with
        // the status code and up to 120 characters of the body.
        val line = if (e.httpCode == 503 || e.extractError() == "telegram_unavailable") {
            LocalizedText.localize(
                "Telegram \u0441\u0435\u0439\u0447\u0430\u0441 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d. \u0412\u043e\u0439\u0434\u0438 \u0434\u0440\u0443\u0433\u0438\u043c \u0441\u043f\u043e\u0441\u043e\u0431\u043e\u043c \u2014 \u043f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043d\u0435 \u043f\u043e\u0442\u0435\u0440\u044f\u0435\u0442\u0441\u044f.",
                "Telegram isn't available right now. Sign in another way. Your progress is safe.",
            )
        } else if (e.httpCode == 429) {
            Messages.getRetryMessage(e.parseRetryAfter())
        } else {
            vm.withGearSuffix(
                Messages.signInFailedMessage(),
                "telegram/start: HTTP ${e.httpCode} ${e.body.take(120)}",
            )
        }
        auth.setStatusMessage(line)
    } catch (e: Exception) {
        auth.setBusy(false)
        vm.logMessage("telegram/start: ${GameViewModel.describeError(e)}")
        auth.setStatusMessage(
            vm.withGearSuffix(Messages.noConnectionMessage(), GameViewModel.describeError(e)),
        )
    }
}

/** Starts the Telegram sign-in of [smsFlow]; [switching] links it to the signed-in account. */
suspend fun startTelegramLogin(smsFlow: SmsFlow, switching: Boolean) = smsFlowStartAction(smsFlow, switching)
