/*
 * Loads a player profile through the view model's callApi and publishes either the profile or a
 * localized error message into Compose state. Cancellation is rethrown rather than shown as an
 * error. Other failures are logged. An ApiException whose body holds a non-empty "error" code
 * becomes an ErrorInfo, and the code "player" selects the unavailable-player message, while
 * everything else gets the generic text.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import logging.LogHelper
import model.ErrorInfo
import org.json.JSONObject

class PlayerLoader(
    val player: GameViewModel,
    val errorState: MutableState<String?>,
    val query: PlayerQuery,
    val profileState: MutableState<PlayerProfile?>,
) {
    suspend fun load() {
        // Cleared up front so a message from an earlier attempt never stays visible during or
        // after a new one.
        errorState.value = null
        try {
            val profile = player.callApi({ query.fetch() }, false)
            profileState.value = profile
        } catch (e: CancellationException) {
            // Rethrown so cancelling the coroutine ends it quietly instead of setting an error
            // message.
            throw e
        } catch (e: Exception) {
            LogHelper.logPrefixed("player: ", GameViewModel.describeError(e), player)
            // The server reports the failure reason in the "error" field of a JSON body.
            var errorInfo: ErrorInfo? = null
            if (e is ApiException) {
                // A body that is not valid JSON gives null here, and the generic message is used.
                val json = try {
                    JSONObject(e.body)
                } catch (ex: Exception) {
                    null
                }
                if (json != null) {
                    val code = json.optString("error", "")
                    if (code.isNotEmpty()) {
                        errorInfo = ErrorInfo(14, code, json, false)
                    }
                }
            }
            val message = if (errorInfo?.code == "player") {
                LocalizedText.localize("Игрок недоступен.", "This player isn't available.")
            } else {
                Texts.genericError()
            }
            // profileState is not touched on failure, so it keeps whatever profile it held before.
            errorState.value = message
        }
    }
}
