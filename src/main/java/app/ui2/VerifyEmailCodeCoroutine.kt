/*
 * Checks an emailed sign-in code with the server and updates the form from the outcome. Device
 * attestation runs first, and only then is the code sent through the store's retrying call. A
 * successful AuthResponse is linked as an email account and handed to the flow. HTTP failures map
 * to form states by error code and status, and anything else becomes a connection message.
 */
package app.ui2

import java.util.concurrent.CancellationException
import org.json.JSONObject

internal class VerifyEmailCodeCoroutine(
    private val viewModel: EmailFormState,
    private val resend: Boolean,
    private val email: String,
    private val sessionId: String,
) {

    suspend operator fun invoke() {
        // A non-null result is the error text to show, and the request is not sent.
        val attestError = viewModel.store.attest()
        if (attestError != null) {
            viewModel.setLoading(false)
            viewModel.setError(attestError)
            return Unit
        }
        try {
            // If the result is not an AuthResponse, the cast throws and the generic Exception
            // branch below handles it.
            val response = viewModel.store.retryOnScreenCall(
                block = DataLoader(email, sessionId, resend, null),
                enqueueOnFailure = true,
            ) as AuthResponse

            val parsed = viewModel.store.linkAccount("email", response)
            val next = parsed
            viewModel.setLoading(false)
            viewModel.reset()
            viewModel.flow.handle(next, ProviderActions(viewModel, 0))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being shown as a
            // connection error by the catch-all below.
            throw e
        } catch (e: HttpException) {
            viewModel.setLoading(false)

            // A reason that is not valid JSON becomes an empty object instead of throwing.
            val parsedError = runCatching { JSONObject(e.reason) }.getOrElse { JSONObject() }

            // сервер разделяет «код не подошёл» (bad_code) и «срок истёк» (410 / code_expired)
            if (GameScreens4.extractError(e) == "bad_code") {
                // Clearing the code lets the user retype it. For example, tries_left 2 shows
                // "Tries left: 2.", while 0 or less asks for a new code.
                viewModel.setCode("")
                val triesLeft = JsonUtils.optInteger("tries_left", parsedError)
                viewModel.setError(
                    if (AppLocale.isEnglish()) {
                        when {
                            triesLeft == null -> "Wrong code. Check the digits in the email."
                            triesLeft > 0 -> "Wrong code. Tries left: $triesLeft."
                            else -> "Wrong code. Request a new one."
                        }
                    } else {
                        when {
                            triesLeft == null -> tl("Код не подошёл. Проверь цифры в письме.",
                                "Wrong code. Check the digits in the email.")
                            triesLeft > 0 -> tl("Код не подошёл. Осталось попыток: $triesLeft.",
                                "Wrong code. Tries left: $triesLeft.")
                            else -> tl("Код не подошёл. Запроси новый.",
                                "Wrong code. Request a new one.")
                        }
                    },
                )
                return Unit
            }
            // Checked after bad_code, so a 410 carrying bad_code still gets the wrong-code
            // message.
            if (e.statusCode == 410 || GameScreens4.extractError(e) == "code_expired") {
                viewModel.setCode("")
                // The resend countdown is restarted with zero along with clearing the stale code.
                viewModel.resendTimer.startCountdown(0L)
                viewModel.setError(tl("Код устарел. Запроси новый.", "This code has expired. Request a new one."))
                return Unit
            }
            // bad_email: сервер не принял адрес → возвращаем на этап ввода адреса.
            if (GameScreens4.extractError(e) == "bad_email") {
                viewModel.setCodeSent(false)
                viewModel.setCode("")
                viewModel.setError(tl("Проверь адрес: в нём должны быть @ и точка.",
                    "Check the address: it needs an @ and a dot."))
                return Unit
            }
            // Loading is already off and the entered code is kept, so only the wait message
            // changes.
            if (e.statusCode == 429) {
                val retryAfterSeconds =
                    GameScreens3.parseRetryAfter(e)
                viewModel.setError(Messages.getRetryMessage(retryAfterSeconds))
                return Unit
            }

            // Other failures go through the store's auth parser, and a non-null result is handed
            // to the flow to act on.
            val parsed = viewModel.store.parseAuthResponse("email", e, "", null)
            val next = parsed
            if (next != null) {
                viewModel.isVerified.value = false
                if (next is FailedResult) {
                    viewModel.reset()
                }
                viewModel.flow.handle(next, LambdaAction(viewModel, 3, sessionId))
                return Unit
            }
            // Reached when the parser returns null; the detail carries the status and a truncated
            // reason.
            viewModel.setError(
                viewModel.store.errorMessage(
                    base = Messages.signInFailedMessage(),
                    detail = "email/verify: HTTP ${e.statusCode} ${StringUtils.truncate(120, e.reason)}",
                ),
            )
        } catch (e: Exception) {
            viewModel.setLoading(false)
            // Non-HTTP failures are logged and shown as a connection problem.
            AppLog.log("email/verify: ", GameViewModel.describeError(e), viewModel.store)
            viewModel.setError(
                viewModel.store.errorMessage(
                    base = Messages.noConnectionMessage(),
                    detail = GameViewModel.describeError(e),
                ),
            )
        }
    }
}
