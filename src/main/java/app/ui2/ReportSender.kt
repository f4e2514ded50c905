/*
 * Sends a report through retryOnScreenCall and shows the reply, or a default thank-you text, then
 * plays a pulse and calls onSent; on failure it logs the error and sets report to an error text.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * Отправляет жалобу на игрока и показывает результат.
 * При ошибке сервера показывает его текст ошибки, если он есть.
 */
private suspend fun ReportSender(game: GameViewModel, reportType: Int, onSent: (Any?) -> Unit, busy: MutableState<Boolean>, report: MutableState<String?>, sent: MutableState<Boolean>) {
    try {
        val reply = game.retryOnScreenCall(ReportRequest(reportType, busy, null), false)
            ?.takeIf { it.isNotEmpty() } ?: LocalizedText.localize(
            "Жалоба отправлена. Спасибо.", "Report sent. Thanks!"
        )
        game.recordPlace(reply, ThemeColors.currentTheme().success, 2200L)
        Haptics.playAmbientPulse()
        onSent(null)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not turned into an error message.
        throw e
    } catch (e: Exception) {
        game.logMessage("player/report: ${GameViewModel.describeError(e)}")
        val fail = (e as? HttpException)?.let { reason ->
            val body = try {
                JSONObject(reason.reason)
            } catch (_: Exception) {
                null
            }
            // A server message is shown only for an HttpException whose reason parses as JSON with
            // a non-empty error string; anything else shows the no-connection text.
            body?.optString("error", "")?.takeIf { it.isNotEmpty() }?.let { ErrorReply(14, it, body, false) }
        }
        report.value = fail?.error?.let { Messages.errorMessage(it) } ?: Messages.noConnectionMessage()
    } finally {
        sent.value = false
    }
}
