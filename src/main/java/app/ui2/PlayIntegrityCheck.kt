/*
 * Asks for an integrity token for a pending request, then sends either the token or the error code
 * to the server and logs the status it returns. Cancellation is rethrown so the coroutine still
 * stops. Any other failure is only logged. The finally block resets game.attesting on every way
 * out, including cancellation.
 */
package app.ui2

import java.util.concurrent.CancellationException

class PlayIntegrityCheck(
    private val request: PlayAskRequest,
    private val game: GameViewModel,
) {

    suspend fun run() {
        try {
            val token = IntegrityHelper.requestIntegrityToken(
                request.cloudProjectNumber,
                request.requestHash,
            )
            val answer: PlayAnswer = when (token) {
                is IntegrityOutcome.IntegrityToken ->
                    ApiClient.submitIntegrityResult(token.value, null)
                is IntegrityOutcome.IntegrityError -> {
                    game.logMessage("play integrity: ${token.code} (${token.message})")
                    ApiClient.submitIntegrityResult(null, error = token.code)
                }
            }
            // lastAction is set only after the server has answered, so a failed submission leaves
            // it unchanged.
            game.lastAction = request.requestHash
            game.logMessage("play integrity: ${answer.status ?: "?"} ${answer.code ?: ""}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            game.logMessage("play integrity post: ${GameViewModel.describeError(e)}")
        } finally {
            game.attesting = false
        }
    }
}
