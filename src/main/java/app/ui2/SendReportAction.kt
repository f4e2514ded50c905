package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The SEND button of the cheating report: posts `/v1/player/report` `{id, kind: "cheat", text}` for
 * the player [playerId]. A second press while sending does nothing; success thanks the player
 * and closes the dialog, a failure shows its text under the form.
 */
class SendReportAction(
    private val scope: CoroutineScope,
    private val sending: MutableState<*>,
    private val error: MutableState<*>,
    private val model: GameViewModel,
    private val onClose: Function1<*, *>,
    private val playerId: Int,
    private val comment: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val sendingState = sending as MutableState<Any?>
        if (sendingState.value == true) return
        sendingState.value = true
        (error as MutableState<Any?>).value = null
        scope.launch {
            val text = (comment.value as String?).orEmpty().trim()
            val failure = accountCall(model, "player/report") {
                ApiClient.request("/v1/player/report", JSONObject().put("id", playerId).put("kind", "cheat").put("text", text))
            }
            sendingState.value = false
            if (failure == null) {
                model.recordPlace(LocalizedText.localize("\u0416\u0430\u043b\u043e\u0431\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0430. \u0421\u043f\u0430\u0441\u0438\u0431\u043e.", "Report sent. Thanks!"), ThemeColors.currentTheme().success, 2200L)
                (onClose as (Any?) -> Any?).invoke(null)
            } else {
                error.value = failure
            }
        }
    }
}
